/*
 * A Robolectric test places an order end to end. It starts SaleJobServer with SKU and warehouse
 * tables for the module's downloads, inserts a dealer and a store, logs in and opens the order
 * menu. There is no @Before, so the test closes the database and starts the server itself, and
 * stop skips a server that never started. After checking both tabs, the test adds two cases of one
 * product to the cart and submits them. The stub server's dms_order_fh table must then hold one
 * order for the store, and the dealer tab must open an order for the dealer.
 */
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
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.jgs.placeorder.view.JgsPlaceOrderMainActivity;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J164: the jgs order placing lists the stores and the dealers; a store's row opens the order for it, which is placed from the cart. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")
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
        // Takes the fragment at index tab in the order the activity's fragment manager holds them;
        // only row 0 is drawn.
        View page = ((FragmentActivity) screen.current()).getSupportFragmentManager().getFragments().get(tab).getView();
        ListView list = page.findViewById(R.id.panel_listview);
        return list.getAdapter().getView(0, null, list);
    }

    /** The rows of a table as SaleJobServer seeds them. */
    private static com.alibaba.fastjson.JSONArray rows(JSONObject... rows) {
        // The cast to Object[] makes List.of take each row as an element. List.of throws on a null
        // row.
        return new com.alibaba.fastjson.JSONArray(java.util.List.of((Object[]) rows));
    }

    @Test
    public void aStoresOrderIsPlacedFromTheCart() throws Exception {
        com.lorsavio.database.util.DbHelper.closeInstance();
        JSONObject tables = new JSONObject();
        // One SKU whose case holds 12 bottles (pack_content). Its case price of 60 is the basis of
        // the 120.0 total checked below.
        JSONObject sku = row("guid", "K01", "code", "K01", "name", "青岛啤酒", "single_sn", "69K01", "item_speci", "500ml", "brand_id", "B1",
                "category_id", "C1", "pack_uom", "箱", "single_uom", "瓶", "pack_content", "12");
        // The prices and modify_flag are put as numbers, since row stores only strings.
        sku.put("sale_ref_price_tax", 5);
        sku.put("package_price", 60);
        sku.put("modify_flag", 1);
        tables.put("get_sku_info_inc", rows(sku));
        JSONObject warehouse = row("guid", "W01", "code", "01", "name", "总仓", "addr", "");
        warehouse.put("modify_flag", 1);
        tables.put("get_warehouse_info_inc", rows(warehouse));
        // The third element lists the downloads the module needs, matching the keys put in tables.
        server = SaleJobServer.start(dir.getRoot(), tables, new String[]{"订单管理", "sale/jgs_placeorder_manage", "get_sku_info_inc,get_warehouse_info_inc"});
        ServerRows.insert(server, "distributor_info", row("guid", "D01", "name", "一号经销商", "code", "JXS01", "master", "李经理"));
        ServerRows.insert(server, "sfa_store", row("guid", "S01", "name", "一号门店", "code", "MD01", "master", "王店主", "contact", "13800000000",
                "address", "人民路1号"));
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("订单管理");
        // Waits up to 20 rounds for the order main activity. If the module's data are still
        // updating, the dialog is dismissed and the menu is tapped again.
        for (int i = 0; i < 20 && !(screen.current() instanceof JgsPlaceOrderMainActivity); i++) {
            if (screen.describe().contains("模块数据更新中")) {
                screen.tap("确定");
                screen.tap("订单管理");
            }
            screen.settle();
        }
        // the tabs: the stores' list shown, the dealers' beside it
        assertTrue(screen.describe(), ((RadioButton) screen.find("门店")).isChecked());
        // The dealer tab is not shown, so its row is drawn through the adapter rather than found
        // on screen.
        assertEquals("经销商编码: JXS01", ((TextView) listRow(1).findViewById(R.id.codeView)).getText().toString());
        assertTrue(screen.describe(), screen.describe().contains("店主联系方式: 13800000000"));
        screen.tap("一号门店");
        assertEquals(screen.describe(), "OrderMainActivity", screen.current().getClass().getSimpleName());
        // The store's guid reaches the order screen as EXTRA_STOREID; the dealer check at the end
        // reads the same extra.
        assertEquals("S01", screen.current().getIntent().getStringExtra("EXTRA_STOREID"));

        // two cases to the cart, which names the store, and the order placed
        for (int i = 0; i < 5; i++) {
            // Five settles let the order screen load its products before one is tapped.
            screen.settle();
        }
        screen.tap("青岛啤酒 500ml");
        screen.tap("imgAdd#1");
        screen.tap("imgAdd#1");
        // confirm_btn and then right_text lead to the cart, which the next check requires to be
        // ShoppingCartActivity.
        screen.tap("confirm_btn");
        screen.tap("right_text");
        String cart = screen.describe();
        // describe starts with "== " and the activity name; the cart must also name the store and
        // its address.
        assertTrue(cart, cart.startsWith("== ShoppingCartActivity") && cart.contains("一号门店") && cart.contains("地址: 人民路1号"));
        screen.tap("tvSubmit");
        // The submit is confirmed, and five settles let the order reach the stub server before its
        // table is read.
        screen.tap("确定");
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        com.alibaba.fastjson.JSONArray orders = ServerRows.rows(server, "dms_order_fh");
        assertEquals(screen.describe(), 1, orders.size());
        assertEquals("S01", orders.getJSONObject(0).getString("customer_id"));
        // 2 cases × 60 = 120.0, compared within 0.001.
        assertEquals(120.0, orders.getJSONObject(0).getDoubleValue("total_amount"), 0.001);

        // a dealer's row opens the order for the dealer
        screen.tap("经销商");
        // the pager moves to the tab's page as the phone draws its frames, which a screenshot does here
        screen.screenshot(dir.newFile().getPath());
        // The same OrderMainActivity serves both tabs; only EXTRA_STOREID, here D01, tells the
        // dealer from a store.
        screen.tap("一号经销商");
        assertEquals(screen.describe(), "OrderMainActivity", screen.current().getClass().getSimpleName());
        assertEquals("D01", screen.current().getIntent().getStringExtra("EXTRA_STOREID"));
    }
}
