/*
 * Walks a store's product return through the 退货 menu under Robolectric, against a stub server
 * seeded with one store and one SKU. The store is picked, and a submit with no product is refused.
 * The product is then found by search, given a quantity and a remark, and submitted. Last, the
 * head and line rows that reach the server are read back and checked. Each screen check passes the
 * screen's description as its failure message.
 */
package com.lorsavio.brivolio.project.btq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.activity.StopOutOrderActivity;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.btq.action.BtqReturnOrderAction;
import com.lorsavio.brivolio.project.btq.activity.BtqReturnOrderActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqReturnProductDetailActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqReturnProductSelectActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

/** J138: a store's return of a product picked by search, with its quantity and reason, is stored with its amount. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class BtqReturnOrderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aSearchedProductIsReturnedWithItsQuantityAndReason() throws Exception {
        // Twelve bottles to a case at 5 each. pack_content is given as a string.
        JSONObject sku = new JSONObject(true);
        sku.put("guid", "K01");
        sku.put("code", "K01");
        sku.put("name", "青岛啤酒");
        sku.put("single_sn", "6901");
        sku.put("item_speci", "500ml");
        sku.put("pack_uom", "箱");
        sku.put("single_uom", "瓶");
        sku.put("pack_content", "12");
        sku.put("sale_ref_price_tax", 5);
        sku.put("modify_flag", 1);
        JSONObject tables = new JSONObject();
        tables.put("store_info", new JSONArray(List.of(SaleJobServer.store("S001", "一号店"))));
        tables.put("get_sku_info_inc", new JSONArray(List.of(sku)));
        // Registered before the server starts, so the menu path has an action to open.
        SaleJobServer.register("sale/btq_returnorder", BtqReturnOrderAction::new);
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, new String[]{"退货", "sale/btq_returnorder", "get_sku_info_inc"});
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            // the menu's products come down in the background
            for (int i = 0; i < 5; i++) {
                screen.settle();
            }
            screen.tap("退货");
            assertTrue(screen.describe(), screen.current() instanceof StopOutOrderActivity);
            screen.tap("一号店");
            assertTrue(screen.describe(), screen.current() instanceof BtqReturnOrderActivity);
            screen.tap("submitBtn");
            assertTrue(screen.describe(), screen.describe().contains("请选择产品"));

            screen.type("searchView", "青岛");
            screen.tap("searchBtn");
            assertTrue(screen.describe(), screen.current() instanceof BtqReturnProductSelectActivity);
            ListView found = screen.current().findViewById(R.id.panel_listview);
            assertEquals(1, found.getAdapter().getCount());
            // The row is tapped by its name and spec together.
            screen.tap("青岛啤酒 500ml");
            assertTrue(screen.describe(), screen.current() instanceof BtqReturnProductDetailActivity);
            // nothing to return yet
            screen.tap("confirm_btn");
            assertTrue(screen.describe(), screen.describe().contains("产品不能为0"));
            // two cases and a bottle, with a finger on the plus buttons
            screen.tap("imgAdd#1");
            screen.tap("imgAdd#1");
            screen.tap("imgAdd#2");
            screen.type("remark_edit", "破损");
            screen.tap("confirm_btn");
            assertTrue(screen.describe(), screen.current() instanceof BtqReturnOrderActivity);

            screen.tap("submitBtn");
            JSONObject head = ServerRows.rows(server, "dms_order_tfh").getJSONObject(0);
            // The first return number the server hands out.
            assertEquals("TFH000001", head.getString("order_num"));
            assertEquals("S001", head.getString("customer_id"));
            // 25 bottles at 5 each make 125.
            assertEquals(125, head.getIntValue("total_amount"));
            JSONObject line = ServerRows.rows(server, "dms_order_tfh_dt").getJSONObject(0);
            assertEquals("K01", line.getString("item_id"));
            // 2 cases × 12 + 1 bottle = 25, counted in bottles.
            assertEquals(25, line.getIntValue("quantity"));
            assertEquals("破损", line.getString("remark"));
        } finally {
            // The server is stopped and the database closed even when an assertion fails, so the
            // next test starts with a new server and database.
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
