package com.lorsavio.brivolio.project.jgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.jgs.placeorder.view.JgsPlaceOrderMainActivity;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J164: the jgs order placing lists the stores and the dealers; a store's or a dealer's row opens the order screen for it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp")
public class JgsPlaceOrderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        com.lorsavio.database.util.DbHelper.closeInstance();
        if (server != null) {
            server.stop();
        }
    }

    private static JSONObject row(String... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** The row of the tab's list (0 stores, 1 dealers) as its adapter draws it. */
    private View listRow(int tab) {
        View page = ((FragmentActivity) screen.current()).getSupportFragmentManager().getFragments().get(tab).getView();
        ListView list = page.findViewById(R.id.panel_listview);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void aStoreRowOpensTheOrderForTheStore() throws Exception {
        com.lorsavio.database.util.DbHelper.closeInstance();
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"订单管理", "sale/jgs_placeorder_manage"});
        ServerRows.insert(server, "distributor_info", row("guid", "D01", "name", "一号经销商", "code", "JXS01", "master", "李经理"));
        ServerRows.insert(server, "sfa_store", row("guid", "S01", "name", "一号门店", "code", "MD01", "master", "王店主", "contact", "13800000000"));
        screen.loginToMain(server);
        screen.tap("订单管理");
        for (int i = 0; i < 20 && !(screen.current() instanceof JgsPlaceOrderMainActivity); i++) {
            screen.settle();
        }
        // the tabs: the stores' list shown, the dealers' beside it
        assertTrue(screen.describe(), ((RadioButton) screen.find("门店")).isChecked());

        assertEquals("经销商编码: JXS01", ((TextView) listRow(1).findViewById(R.id.codeView)).getText().toString());
        View store = listRow(0);
        assertEquals("店主联系方式: 13800000000", ((TextView) store.findViewById(R.id.contactView)).getText().toString());
        store.performClick();
        screen.settle();
        assertEquals(screen.describe(), "OrderMainActivity", screen.current().getClass().getSimpleName());
        assertEquals("S01", screen.current().getIntent().getStringExtra("EXTRA_STOREID"));
        assertEquals("一号门店", OrderMgr.INSTANCE.getStoreInfo().getName());

        // a dealer's row opens the order for the dealer
        screen.back();
        screen.tap("经销商");
        screen.tap("一号经销商");
        assertEquals(screen.describe(), "OrderMainActivity", screen.current().getClass().getSimpleName());
        assertEquals("D01", screen.current().getIntent().getStringExtra("EXTRA_STOREID"));
        assertEquals("一号经销商", OrderMgr.INSTANCE.getStoreInfo().getName());
    }
}
