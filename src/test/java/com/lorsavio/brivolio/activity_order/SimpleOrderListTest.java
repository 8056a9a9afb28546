/*
 * Checks that an order seeded into the stub server's order tables appears on the simple order list
 * with its number and amount, is still there after a pull-to-refresh, and opens a detail screen
 * whose list holds its two lines. The static `order` helper builds the body the cart posts to
 * /v1/order/save. This test unpacks that body's single record into table rows, adds the number and
 * time the helper leaves out, and then starts the server. StoreCreditsTest reuses the same helper
 * to post a real save, so its shape is shared by both tests.
 */
package com.lorsavio.brivolio.activity_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.SimpleOrderListAction;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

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

/** J64: the user's order of the default store is listed under the menu sale/orderlist_simple, also after a pull, and its detail shows its items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class SimpleOrderListTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The order as the cart submits it to /v1/order/save: a head and its lines. */
    static JSONObject order(String guid, String storeGuid, String userGuid, double amount, String... items) {
        // The head always names warehouse W01 and carries no order_num or data_time, so a caller
        // that lists the order must add them, as the test below does.
        JSONObject head = new JSONObject();
        head.put("guid", guid);
        head.put("customer_id", storeGuid);
        head.put("user_id", userGuid);
        head.put("inventory_id", "W01");
        head.put("total_amount", amount);
        JSONArray lines = new JSONArray();
        for (String item : items) {
            JSONObject line = new JSONObject();
            // Each line's guid is the order guid followed by the item code: "O01" with "K01" gives
            // "O01K01". Passing the same item twice yields two lines with the same guid.
            line.put("guid", guid + item);
            line.put("main_guid", guid);
            line.put("item_id", item);
            line.put("item_name", item);
            line.put("item_num", item);
            // Every line counts one unit in a pack of one, whatever the amount.
            line.put("pack_contents", 1);
            line.put("quantity", 1);
            // The head amount is split evenly over the lines: 12.5 over "K01" and "K02" gives 6.25
            // each. With no items the loop never runs, so this division is never reached.
            line.put("total_amount", amount / items.length);
            lines.add(line);
        }
        // The result has the shape {"data":[{"dms_order_fh": head, "dms_order_fh_dt": [lines]}]},
        // one record per call.
        JSONObject master = new JSONObject();
        master.put("dms_order_fh", head);
        master.put("dms_order_fh_dt", lines);
        JSONArray data = new JSONArray();
        data.add(master);
        JSONObject req = new JSONObject();
        req.put("data", data);
        return req;
    }

    @Test
    public void theUsersOrdersStayListedAfterAPullAndOpenTheirItems() throws Exception {
        // the user's default customer, the first of the stores, and its order of two lines as the cart saved it
        JSONObject tables = new JSONObject();
        JSONArray shops = new JSONArray();
        shops.add(SaleJobServer.store("S001", "A超市"));
        tables.put("store_info", shops);
        // The record is taken back out of the request body. Its head is then given the number and
        // a current timestamp, which the helper does not set.
        JSONObject saved = order("O01", "S001", "E0001", 12.5, "K01", "K02").getJSONArray("data").getJSONObject(0);
        saved.getJSONObject("dms_order_fh").put("order_num", "DD000001");
        saved.getJSONObject("dms_order_fh").put("data_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // The head goes into a one-row array for the head table, while the lines array is reused
        // as is for the line table.
        tables.put("dms_order_fh", new JSONArray(List.of(saved.getJSONObject("dms_order_fh"))));
        tables.put("dms_order_fh_dt", saved.getJSONArray("dms_order_fh_dt"));
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, "订单查询", "sale/orderlist_simple", SimpleOrderListAction::new);
        // The finally block stops the server and closes the database even when an assertion fails.
        // A database left open would carry this test's data into the next one.
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);

            screen.tap("订单查询");
            assertTrue(screen.describe(), screen.current() instanceof SimpleOrderListActivity);
            // The amount 12.5 is expected with two decimals, as ¥12.50.
            assertTrue(screen.describe(), screen.describe().contains("DD000001") && screen.describe().contains("订单金额:¥12.50"));
            screen.refresh("panel_refresh");
            assertTrue(screen.describe(), screen.describe().contains("DD000001"));

            screen.tap("DD000001");
            assertTrue(screen.describe(), screen.current() instanceof SimpleOrderDetailActivity);
            ListView items = screen.current().findViewById(R.id.panel_listview);
            // Two items were passed to `order`, so the detail list has two rows.
            assertEquals(2, items.getAdapter().getCount());
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
