/*
 * Two tests of the outbound flow against a stub server seeded with one warehouse, one store and
 * orders assigned to that warehouse. The first picks an order, submits the outbound bill and
 * checks that the order no longer appears under the warehouse. It then opens the bill's detail in
 * the outbound history, first by product and then by order. The second checks that a tick stays
 * with its order, not with its row position, when a search filters the list.
 * OutboundOrderSelectActivity keeps its picks in a static list, so @After empties it as well as
 * stopping the server and closing the database.
 */
package com.lorsavio.brivolio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.HistoryOutboundMgrAction;
import com.lorsavio.brivolio.action.OutboundMgrAction;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/** J73/J74: an order stored for a warehouse is picked for an outbound bill, which the outbound history then shows by product and by order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class OutboundBillTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @After
    public void stop() {
        // The list is static and outlives each test, so a pick left by one test would otherwise
        // carry into the next.
        OutboundOrderSelectActivity.selectedOrders.clear();
        server.stop();
        DbHelper.closeInstance();
    }

    /**
     * Values are Objects, so numbers stay numbers (total_amount 120 is an Integer). Keys are cast
     * to String, so a non-String key throws ClassCastException.
     */
    private static JSONObject row(Object... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    @Test
    public void aStoredOrderGoesOutAndItsBillIsShown() throws Exception {
        // the warehouse the app downloads, a store, and its order of two lines as the cart saved it
        JSONObject tables = new JSONObject();
        // Stored under the table name that the 出库管理 menu entry lists as its third element.
        tables.put("get_warehouse_info_inc", new JSONArray(List.of(row("guid", "W01", "code", "01", "name", "总仓", "modify_flag", 1))));
        tables.put("store_info", new JSONArray(List.of(row("guid", "S001", "name", "A超市", "address", "人民路1号", "status", "0", "modify_flag", 1))));
        // inventory_id W01 places the order under the warehouse, and data_time is set to the
        // current moment.
        tables.put("dms_order_fh", new JSONArray(List.of(row("guid", "O01", "order_num", "DD000001", "customer_id", "S001", "inventory_id", "W01",
                "user_id", "E0001", "total_amount", 120, "data_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())))));
        // The line totals add up to the order's total: 96 + 24 = 120. The second line is 6 singles
        // at price 4, that is 24.
        tables.put("dms_order_fh_dt", new JSONArray(List.of(
                row("guid", "L1", "main_guid", "O01", "item_id", "K01", "item_name", "青岛啤酒", "item_num", "K01", "pack_quantity", 2,
                        "single_quantity", 0, "sale_single_price", 4, "total_amount", 96),
                row("guid", "L2", "main_guid", "O01", "item_id", "K02", "item_name", "雪花啤酒", "item_num", "K02", "pack_quantity", 0,
                        "single_quantity", 6, "sale_single_price", 4, "total_amount", 24))));
        SaleJobServer.register("sale/outbound_mgr", OutboundMgrAction::new);
        SaleJobServer.register("sale/history_outbound_mgr", HistoryOutboundMgrAction::new);
        // The three-element array also names the table that entry downloads; the history entry has
        // no third element.
        server = SaleJobServer.start(dir.getRoot(), tables, new String[]{"出库管理", "sale/outbound_mgr", "get_warehouse_info_inc"},
                new String[]{"出库历史", "sale/history_outbound_mgr"});
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);

        // J73: the warehouse's orders not yet out, one picked and submitted
        screen.tap("出库管理");
        screen.tap("总仓");
        assertTrue(screen.describe(), screen.current() instanceof OutboundOrderSelectActivity);
        assertTrue(screen.describe(), screen.describe().contains("订单编号:DD000001") && screen.describe().contains("地址:人民路1号"));
        screen.tap("订单编号:DD000001");
        screen.tap("确定");
        assertTrue(screen.describe(), screen.current() instanceof OutboundSubmitActivity);
        screen.tap("确定");
        // The submit's confirmation must report success before the list is checked again.
        assertTrue(screen.describe(), screen.describe().contains("提交成功"));
        screen.tap("总仓");
        // Reopening the warehouse no longer lists the order once it is on a bill.
        assertFalse(screen.describe(), screen.describe().contains("DD000001"));

        // J74: the bill in the outbound history, by product, then by order
        screen.back();
        screen.back();
        screen.tap("出库历史");
        // XSCK000001 is the number given to this first outbound bill, and the warehouse is shown
        // by its name.
        assertTrue(screen.describe(), screen.describe().contains("出库单号:XSCK000001") && screen.describe().contains("出货仓库:总仓"));
        screen.tap("详情");
        assertTrue(screen.describe(), screen.current() instanceof OutboundBillDetailActivity);
        assertTrue(screen.describe(), screen.describe().contains("青岛啤酒") && screen.describe().contains("2箱") && screen.describe().contains("6支"));
        // Switches the detail from by-product to by-order.
        screen.tap("按订单");
        assertTrue(screen.describe(), screen.describe().contains("订单编号:DD000001") && screen.describe().contains("地址:人民路1号"));
    }

    @Test
    public void aTickStaysWithItsOrderWhenTheOrdersAreFiltered() throws Exception {
        JSONObject tables = new JSONObject();
        tables.put("get_warehouse_info_inc", new JSONArray(List.of(row("guid", "W01", "code", "01", "name", "总仓", "modify_flag", 1))));
        tables.put("store_info", new JSONArray(List.of(row("guid", "S001", "name", "A超市", "address", "人民路1号", "status", "0", "modify_flag", 1))));
        // Two orders for the same warehouse; unlike the first test, they have no data_time.
        tables.put("dms_order_fh", new JSONArray(List.of(
                row("guid", "O01", "order_num", "DD000001", "customer_id", "S001", "inventory_id", "W01", "user_id", "E0001", "total_amount", 120),
                row("guid", "O02", "order_num", "DD000002", "customer_id", "S001", "inventory_id", "W01", "user_id", "E0001", "total_amount", 80))));
        SaleJobServer.register("sale/outbound_mgr", OutboundMgrAction::new);
        server = SaleJobServer.start(dir.getRoot(), tables, new String[]{"出库管理", "sale/outbound_mgr", "get_warehouse_info_inc"});
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("出库管理");
        screen.tap("总仓");
        // the order in the first row is ticked; the other, found by its number, takes that row unticked
        screen.tap("订单编号:DD000002");
        // The search leaves only DD000001, which now fills the first row.
        screen.type("search_edit", "DD000001");
        assertTrue(screen.describe(), screen.describe().contains("订单编号:DD000001") && !screen.describe().contains("DD000002"));
        // That row's tick must be off, because the ticked order DD000002 is filtered out.
        assertFalse(((CheckableImageView) screen.find("panel_selecticon")).isChecked());
    }
}
