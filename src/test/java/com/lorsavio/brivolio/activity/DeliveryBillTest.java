/*
 * Covers making a delivery bill from a warehouse's outbound bill and then completing it as the
 * driver, all in one test. The stub server is seeded with a store, an order, an outbound bill and
 * a detail row linking that bill to the order (I01D1, source_guid O01). After the manager flow,
 * ServerRows reads the server's tables back to check the bill's driver, warehouse, date and order
 * link. The driver flow then confirms delivery with a photo and a location and checks the order
 * and bill statuses. The location property, server and database singleton are torn down in @After.
 */
package com.lorsavio.brivolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.DeliveryDriverAction;
import com.lorsavio.brivolio.action.DeliveryMgrAction;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import db.DbQueryHelper;
import stubserver.StubServer;

/**
 * J70: a delivery bill made from a warehouse's outbound bill for a driver (here the user), then J71:
 * the driver opens the bill, confirms its order delivered with place and photo, and the bill completes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryBillTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        if (server != null) {
            server.stop();
        }
        DbHelper.closeInstance();
    }

    /**
     * Builds an ordered row from alternating key/value strings; JSONObject(true) keeps insertion
     * order. For example, row("guid", "S001", "name", "x") gives {guid:S001, name:x}. An odd
     * number of arguments throws on the last key.
     */
    private static JSONObject row(String... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static JSONArray rows(JSONObject... rows) {
        // JSONArray wraps the list it is given, and List.of is immutable, so the copy into an
        // ArrayList keeps the array mutable.
        return new JSONArray(new ArrayList<>(List.of(rows)));
    }

    @Test
    public void aBillMadeForTheDriverIsDeliveredAndCompleted() throws Exception {
        // Set before the server and the screens start, so every location read in the test sees the
        // same fix.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        JSONObject tables = new JSONObject();
        tables.put("store_info", rows(row("guid", "S001", "name", "一号便利店", "address", "人民路1号")));
        // The order starts with dis_status "0"; the end of the test expects 2.
        tables.put("dms_order_fh", rows(row("guid", "O01", "order_num", "DD000001", "customer_id", "S001", "total_amount", "120", "dis_status", "0")));
        tables.put("dms_order_inventory", rows(row("guid", "I01", "inventory_num", "XSCK000001", "inventory_id", "W01", "total_amount", "120")));
        tables.put("dms_order_inventory_dt", rows(row("guid", "I01D1", "main_guid", "I01", "source_guid", "O01")));
        SaleJobServer.register("sale/delivery_mgr", DeliveryMgrAction::new);
        SaleJobServer.register("sale/delivery_driver", DeliveryDriverAction::new);
        server = SaleJobServer.start(dir.newFolder(), tables, new String[]{"配送管理", "sale/delivery_mgr"}, new String[]{"配送", "sale/delivery_driver"});
        AppScreen screen = new AppScreen();
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        // the warehouses the data download keeps
        DbQueryHelper.execSql("create table if not exists t_wharehouse (guid text primary key, name text, code text, addr text)", new String[0]);
        // The guid W01 matches the outbound bill's inventory_id, which is what ties bill I01 to
        // this warehouse row.
        DbQueryHelper.execSql("insert into t_wharehouse (guid, name, code, addr) values (?, ?, ?, ?)", new String[]{"W01", "一号仓", "CK01", "仓储路9号"});

        screen.tap("配送管理");
        // the one warehouse's row, then its one outbound bill
        screen.tap("item_layout");
        assertTrue(screen.describe(), screen.current() instanceof DeliveryOutboundSelectActivity);
        screen.tap("item_layout");
        screen.tap("right_layout");
        assertTrue(screen.describe(), screen.current() instanceof DeliverySubmitActivity);
        // the colleague picker, where the driver is picked
        screen.tap("driverSelectView");
        screen.tap("张三");
        screen.tap("right_layout");
        // Reads the server's stored delivery bills; exactly one is expected, and the screen
        // description plus the rows form the failure message.
        JSONArray bills = ServerRows.rows(server, "dms_order_dist");
        assertEquals(screen.describe() + bills, 1, bills.size());
        // E0001 is the logged-in user, here picked as the driver.
        assertEquals("E0001", bills.getJSONObject(0).getString("user_id"));
        assertEquals("W01", bills.getJSONObject(0).getString("inventory_guid"));
        // the bill's date, today unless picked, under the name the bill's screens read
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, bills.getJSONObject(0).getString("dis_date"));
        // The bill's detail row points at the outbound bill I01, not at the order O01.
        assertEquals("I01", ServerRows.rows(server, "dms_order_dist_dt").getJSONObject(0).getString("ord_guid"));
        // the bill's screens close, back to the warehouses for the next bill
        assertTrue(screen.describe(), screen.current() instanceof DeliveryWareHouseSelectActivity);
        // Back to the main menu, where the driver's entry is.
        screen.back();

        screen.tap("配送");
        // The driver's list shows the new bill under today's date.
        assertTrue(screen.describe(), screen.describe().contains("配送时间:" + today));
        screen.tap("开始配送");
        assertTrue(screen.describe(), screen.current() instanceof DeliveryOrderListActivity);
        screen.tap("确认送达");
        assertTrue(screen.describe(), screen.current() instanceof DeliveryOrderConfirmActivity);
        // Held so that isFinishing can still be checked after the screen leaves the foreground.
        DeliveryOrderConfirmActivity confirm = (DeliveryOrderConfirmActivity) screen.current();
        // a photo with the camera that the photo view opens
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        // the driver locates at the store by a tap on the place panel
        screen.tap("location_frame");
        screen.tap("confirmBtn");
        assertTrue(screen.describe(), confirm.isFinishing());
        // The order list's button now shows the delivered label.
        assertEquals("已送达", ((android.widget.TextView) screen.find("panel_btn")).getText().toString());
        JSONObject order = ServerRows.rows(server, "dms_order_fh").getJSONObject(0);
        // dis_status moves from the seeded "0" to 2, and dis_lat is the latitude from the first
        // field of the locate.fix property.
        assertEquals(2, order.getIntValue("dis_status"));
        assertEquals("31.2304", order.getString("dis_lat"));
        // With its only order delivered, the bill's complete_status becomes 2.
        assertEquals(2, ServerRows.rows(server, "dms_order_dist").getJSONObject(0).getIntValue("complete_status"));
    }
}
