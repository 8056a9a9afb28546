/*
 * Checks the order tracking screens opened from the 订单状态 or 订单跟踪 menu, each test against its own
 * stub server. Two tests post an order straight to the cloud's order/save after login. The third
 * places one through the ordering screens and collects part of it. Each then opens the order list,
 * waiting for MyOrderActivity, and checks a row or its record page. The checked items are the
 * steps in time order, the item lines, what is still owed before and after a ¥5 receipt, and that
 * a receipt does not count as 确认收货. Every test stops its server and closes the database instance
 * in a finally block.
 */
package com.lorsavio.brivolio.activity_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.OrderState;
import com.lorsavio.brivolio.activity.MyOrderActivity;
import com.lorsavio.brivolio.activity.MyOrderLogisticRecordActivity;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.btq.BtqOrderListTest;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.common.biz.main.MainPageActivity;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.ServiceNames;
import stubserver.StubServer;

/** J62: the salesman's orders that are not complete are listed under sale/ddzt; an order's page shows its steps and items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MyOrderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aSubmittedOrderIsTrackedWithItsItems() throws Exception {
        // S001 is the store the posted order is for; the order's lines point at the two products
        // below.
        JSONObject tables = new JSONObject();
        JSONArray shops = new JSONArray();
        shops.add(SaleJobServer.store("S001", "A超市"));
        tables.put("store_info", shops);
        // the products the app downloads, 12 bottles a case
        JSONArray skus = new JSONArray();
        // Both products pack 12 bottles a case, which the detail shows as "规格：12 瓶/箱".
        for (String[] sku : new String[][]{{"K01", "青岛啤酒"}, {"K02", "雪花啤酒"}}) {
            JSONObject row = new JSONObject(true);
            row.put("guid", sku[0]);
            row.put("code", sku[0]);
            row.put("name", sku[1]);
            row.put("item_speci", "500ml");
            row.put("pack_uom", "箱");
            row.put("single_uom", "瓶");
            row.put("pack_content", "12");
            skus.add(row);
        }
        tables.put("get_sku_info_inc", skus);
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, "订单状态", "sale/ddzt", OrderState::new);
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            // The parser is bound to the main screen that login leaves open, and its success
            // handler does nothing; whether the save worked is shown only by the list later
            // holding the order.
            NetResultParser parser = new NetResultParser(screen.current());
            parser.setSuccHandler(info -> { });
            NetWorkMgr.INSTANCE.execCloudInterface(ServiceNames.getServiceName() + "/v1/order/save",
                    SimpleOrderListTest.order("O01", "S001", "E0001", 12.5, "K01", "K02"), parser);
            // Lets the save finish before the steps are added, so the steps join an order the
            // server already has.
            screen.settle();

            // the order's steps as the back office stored them, not in time order
            for (String[] step : new String[][]{{"11", "12:00"}, {"12", "15:00"}, {"00", "09:00"}, {"10", "10:00"}}) {
                // Inserted as 12:00, 15:00, 09:00, 10:00; the regex below needs the four labels in
                // time order 09:00, 10:00, 12:00, 15:00, so the page must sort by data_time and
                // not by insertion order.
                ServerRows.insert(server, "dms_order_flow", new JSONObject().fluentPut("order_guid", "O01")
                        .fluentPut("status", step[0]).fluentPut("data_time", "2026-12-01 " + step[1] + ":00"));
            }

            screen.tap("订单状态");
            // The tap may not open MyOrderActivity at once; up to 20 settles bound the wait, and
            // the next assertion prints the screen if it never opens.
            for (int i = 0; i < 20 && !(screen.current() instanceof MyOrderActivity); i++) {
                screen.settle();
            }
            assertTrue(screen.describe(), screen.current() instanceof MyOrderActivity);
            ListView orders = screen.current().findViewById(R.id.panel_listview);
            assertEquals(1, orders.getAdapter().getCount());
            View row = orders.getAdapter().getView(0, null, orders);
            // The row shows an order number, DD000001, and not the guid O01.
            assertEquals("订单编号:DD000001", ((TextView) row.findViewById(R.id.item_orderno)).getText().toString());
            // The order's 12.5 is shown with two decimals.
            assertEquals("订单金额:¥12.50", ((TextView) row.findViewById(R.id.item_amount_payed)).getText().toString());

            screen.tap("订单金额:¥12.50");
            assertTrue(screen.describe(), screen.current() instanceof MyOrderLogisticRecordActivity);
            // its steps in time order, the latest last
            assertTrue(screen.describe(), screen.describe().matches("(?s).*下单成功.*已出库.*配送中.*确认收货.*"));
            // the order's two lines, each with its product's name, code and pack, open under 商品明细
            screen.tap("商品明细");
            String shown = screen.describe();
            assertTrue(shown, shown.contains("青岛啤酒 500ml"));
            assertTrue(shown, shown.contains("雪花啤酒 500ml"));
            assertTrue(shown, shown.contains("编码：K01"));
            assertTrue(shown, shown.contains("规格：12 瓶/箱"));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }

    /** J62: 剩余应收 is what the store still owes on the order: all of it while unpaid, less what a receipt took, and the row says 部分收款. */
    @Test
    public void anOrderShowsWhatIsStillOwedOnIt() throws Exception {
        JSONObject tables = new JSONObject();
        JSONArray shops = new JSONArray();
        shops.add(SaleJobServer.store("S001", "A超市"));
        tables.put("store_info", shops);
        // No products are downloaded here; only the amounts are checked.
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, "订单状态", "sale/ddzt", OrderState::new);
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            NetResultParser parser = new NetResultParser(screen.current());
            parser.setSuccHandler(info -> { });
            NetWorkMgr.INSTANCE.execCloudInterface(ServiceNames.getServiceName() + "/v1/order/save",
                    SimpleOrderListTest.order("O01", "S001", "E0001", 18, "K01"), parser);
            screen.settle();

            screen.tap("订单状态");
            for (int i = 0; i < 20 && !(screen.current() instanceof MyOrderActivity); i++) {
                screen.settle();
            }
            String shown = screen.describe();
            // While nothing is paid, the row says 待收款 and the whole 18.00 is still owed.
            assertTrue(shown, shown.contains("待收款"));
            assertTrue(shown, shown.contains("剩余应收:¥18.00"));
            screen.tap("订单金额:¥18.00");
            assertTrue(screen.describe(), screen.current() instanceof MyOrderLogisticRecordActivity);
            assertTrue(screen.describe(), screen.describe().contains("剩余应收:¥18.00"));
            // Back to the list, so that the refresh after the receipt reloads it.
            screen.back();

            // a receipt of ¥5 for the order (dms_order_ar, its line settling the order)
            JSONObject receipt = new JSONObject();
            // The receipt is a master row "m" (R01) and one detail row "t" (R01A) whose
            // source_guid O01 ties it to the order and whose settle_amount 5 is taken off: 18 − 5
            // = 13.
            receipt.put("m", new JSONObject().fluentPut("code", "dms_order_ar").fluentPut("auto_num_prefix", "SK")
                    .fluentPut("data", new JSONObject().fluentPut("guid", "R01").fluentPut("istatus", 1)));
            receipt.put("t", new JSONObject().fluentPut("code", "dms_order_ar_dt").fluentPut("data", new JSONArray().fluentAdd(
                    new JSONObject().fluentPut("guid", "R01A").fluentPut("main_guid", "R01").fluentPut("source_guid", "O01").fluentPut("settle_amount", 5))));
            NetWorkMgr.INSTANCE.execCloudInterface(ServiceNames.getServiceName() + "/v1/order/receiveMoney", receipt, parser);
            screen.settle();
            // The list only counts the receipt after this pull-to-refresh.
            screen.refresh("panel_refresh");
            assertTrue(screen.describe(), screen.describe().contains("剩余应收:¥13.00"));
            // the row says it is paid in part
            assertTrue(screen.describe(), screen.describe().contains("部分收款") && !screen.describe().contains("待收款"));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }

    /** J62 (issue #81): an order placed by finger and collected in part (¥5 收款) is, in its record, placed (下单成功); its receipt is no 确认收货. */
    @Test
    public void anOrdersRecordShowsItsPlacingAndNoReceiptAsReceived() throws Exception {
        // Registered before start, since the third menu below uses this key.
        SaleJobServer.register("sale/ddzt", OrderState::new);
        // Three menus: 订单管理 places the order and downloads products and warehouses, 订单查询 collects
        // the money, and 订单跟踪 shows the record.
        StubServer server = SaleJobServer.start(dir.getRoot(), BtqOrderListTest.placingTables(), new String[]{"订单管理", "sale/jgs_placeorder_manage", "get_sku_info_inc,get_warehouse_info_inc"},
                new String[]{"订单查询", "sale/btq_order_list"}, new String[]{"订单跟踪", "sale/ddzt"});
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            BtqOrderListTest.placesOrder(screen);
            // the back office has it stocked up, and ¥5 of it is collected
            ServerRows.insert(server, "dms_order_fh", new JSONObject().fluentPut("guid", ServerRows.rows(server, "dms_order_fh").getJSONObject(0).getString("guid"))
                    .fluentPut("order_status2", "备货完成"));
            // The btq order UI mode is stored before 订单查询 opens.
            DbEditor.INSTANCE.putPromptly("order_cfginfo", "{\"orderUIMode\":\"btq\"}");
            screen.tap("订单查询");
            // Opens the collection entry, types 5 and confirms; 回款成功 shows that the ¥5 was taken.
            screen.tap("bottom_btn3");
            screen.type("text_value", "5");
            screen.tap("确定回款");
            assertTrue(screen.describe(), screen.describe().contains("回款成功"));
            // Up to five steps back lead to the main screen, where 订单跟踪 is listed.
            for (int i = 0; i < 5 && !(screen.current() instanceof MainPageActivity); i++) {
                screen.back();
            }

            screen.tap("订单跟踪");
            for (int i = 0; i < 20 && !(screen.current() instanceof MyOrderActivity); i++) {
                screen.settle();
            }
            // 60.00 is the total of the order placed by placesOrder.
            screen.tap("订单金额:¥60.00");
            String shown = screen.describe();
            assertTrue(shown, screen.current() instanceof MyOrderLogisticRecordActivity);
            // The record shows the placing (下单成功) but, despite the ¥5 collected, no 确认收货.
            assertTrue(shown, shown.contains("下单成功") && !shown.contains("确认收货"));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
