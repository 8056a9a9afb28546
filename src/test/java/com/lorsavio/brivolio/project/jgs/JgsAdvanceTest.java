package com.lorsavio.brivolio.project.jgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.jgs.action.JgsAdvanceManageAction;
import com.lorsavio.lib.component.view.SimpleTableView;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * J165: the jgs advance payments. The dealer tab and the store tab list what each has paid in
 * advance; a dealer's detail holds its own receipts and those of its stores; a receipt is entered
 * only for a store that belongs to a dealer.
 */
@RunWith(RobolectricTestRunner.class)
public class JgsAdvanceTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        com.lorsavio.database.util.DbHelper.closeInstance();
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[0][]);
        ServerRows.insert(server, "distributor_info", row("guid", "D01", "name", "一号经销商", "code", "JXS01", "master", "李经理", "contact", "13900000000"));
        ServerRows.insert(server, "sfa_store", row("guid", "S01", "name", "一号门店", "code", "MD01", "customer_guid", "D01", "customer_name", "一号经销商", "master", "王店主"));
        ServerRows.insert(server, "sfa_store", row("guid", "S02", "name", "二号门店", "code", "MD02", "master", "赵店主"));
        ServerRows.insert(server, "jgs_advance", row("guid", "A01", "target_guid", "D01", "amount", "1000", "agent", "张三", "method", "转账", "date_str", "2026-12-01"));
        ServerRows.insert(server, "jgs_advance", row("guid", "A02", "target_guid", "S01", "amount", "200.5", "agent", "张三", "method", "现金", "date_str", "2026-12-02"));
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("预收款管理");
        new JgsAdvanceManageAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
    }

    @After
    public void stop() {
        com.lorsavio.database.util.DbHelper.closeInstance();
        server.stop();
    }

    private static JSONObject row(String... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** The row of the tab's list (0 dealers, 1 stores) as its adapter draws it. */
    private View listRow(int tab, int position) {
        View page = ((FragmentActivity) screen.current()).getSupportFragmentManager().getFragments().get(tab).getView();
        ListView list = page.findViewById(R.id.panel_listview);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aDealerAdvanceHoldsItsOwnReceiptsAndThoseOfItsStores() {
        assertEquals(screen.describe(), "JgsAdvanceMainActivity", screen.current().getClass().getSimpleName());
        View dealer = listRow(0, 0);
        assertEquals("一号经销商", text(dealer, R.id.nameView));
        assertEquals("经销商负责人: 李经理", text(dealer, R.id.masterView));
        assertEquals("1000.00", text(dealer, R.id.amountView));

        dealer.findViewById(R.id.btn).performClick();
        screen.settle();
        assertEquals(screen.describe(), "JgsDealerAdvanceDetailActivity", screen.current().getClass().getSimpleName());
        assertEquals("预收款总金额: 1200.50", ((TextView) screen.find("totalAmountView")).getText().toString());
        assertEquals("1000.00", ((SimpleTableView) screen.find("dealerReceiptList")).getDataList().get(0).getString("amount"));
        JSONObject storeReceipt = ((SimpleTableView) screen.find("storeReceiptList")).getDataList().get(0);
        assertEquals("一号门店", storeReceipt.getString("name"));
        assertEquals("200.50", storeReceipt.getString("amount"));
    }

    @Test
    public void aReceiptIsEnteredOnlyForAStoreOfADealer() {
        View store = listRow(1, 0);
        assertEquals("所属经销商: 一号经销商", text(store, R.id.masterView));
        assertEquals("200.50", text(store, R.id.amountView2));
        View orphan = listRow(1, 1);
        assertEquals("二号门店", text(orphan, R.id.nameView));

        orphan.findViewById(R.id.btn2).performClick();
        screen.settle();
        assertTrue(screen.describe(), screen.describe().contains("请维护门店所属经销商后再次提交"));
        ShadowDialog.getLatestDialog().dismiss();

        store.findViewById(R.id.btn2).performClick();
        screen.settle();
        assertEquals(screen.describe(), "ApproveStartH5FormTypeActivity", screen.current().getClass().getSimpleName());
        JSONObject form = JSONObject.parseObject(screen.current().getIntent().getStringExtra("EXTRA_VALUE"));
        assertEquals("S01", form.getString("target_guid"));
        assertEquals("门店", form.getString("target_type"));
    }
}
