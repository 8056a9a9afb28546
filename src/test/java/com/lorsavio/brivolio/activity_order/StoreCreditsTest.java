/*
 * Checks a store's points screen. A 100-point manual grant is seeded in the server's points log. A
 * 30-point deduction is then submitted with an order through the app's own network call, and the
 * change list must show both rows and a balance of 70. The order of steps matters: the order is
 * saved and the loop settled until exactly one success is recorded, and only then are the menu,
 * the store and its change list opened. `text` reads the label of one field in an adapter row.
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
import com.lorsavio.brivolio.action.StoreCreditsQueryAction;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.config.ServiceNames;
import stubserver.StubServer;

/**
 * J67: a store's points (menu sale/storecredits_query): the back office's adjustment and the
 * points an order spent are listed as its changes, and its current points are what they leave.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreCreditsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Casts to TextView, so the id must name a TextView inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pointChangesAndTheirTotalAreShown() throws Exception {
        JSONObject tables = new JSONObject();
        JSONArray stores = new JSONArray();
        stores.add(SaleJobServer.store("S001", "东门店"));
        tables.put("store_info", stores);
        // `new JSONObject(true)` keeps fastjson's keys in insertion order.
        JSONObject gift = new JSONObject(true);
        gift.put("guid", "P1");
        gift.put("store_guid", "S001");
        // use_type 2 with a remark is expected to show as a manual adjustment, "人工调整: +100". It is
        // stamped today at 08:00.
        gift.put("use_type", 2);
        gift.put("points", 100);
        gift.put("remark", "开业赠送");
        gift.put("data_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 08:00:00");
        JSONArray log = new JSONArray();
        log.add(gift);
        tables.put("dms_points_log", log);
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, "门店积分", "sale/storecredits_query", StoreCreditsQueryAction::new);
        try {
            AppScreen screen = new AppScreen();
            screen.loginToMain(server);

            // an order that spends 30 of the store's points, as the cart submits it
            JSONObject order = SimpleOrderListTest.order("O01", "S001", "E0001", 50, "K01");
            JSONObject spent = new JSONObject(true);
            spent.put("guid", "P2");
            spent.put("ord_guid", "O01");
            spent.put("store_guid", "S001");
            // use_type 20 is expected to show as an order deduction, "订单抵扣: -30".
            spent.put("use_type", 20);
            spent.put("points", 30);
            order.getJSONArray("data").getJSONObject(0).put("dms_points_log", spent);
            List<String> saved = new ArrayList<>();
            // The parser is bound to the current activity. Each successful response is appended to
            // `saved`, so its size counts successes.
            NetResultParser parser = new NetResultParser(screen.current());
            parser.setSuccHandler(saved::add);
            NetWorkMgr.INSTANCE.execCloudInterface(ServiceNames.getServiceName() + "/v1/order/save", order, parser);
            // The call answers asynchronously, so `settle` must run before the count is checked.
            // Without it `saved` could still be empty.
            screen.settle();
            assertEquals(1, saved.size());

            screen.tap("门店积分");
            assertTrue(screen.describe(), screen.current() instanceof StoreCreditsQueryActivity);
            ListView stores2 = screen.current().findViewById(R.id.panel_listview);
            // The store row is built from the adapter's first position and its panel_storeitem
            // view is clicked directly, followed by a settle so the next screen opens.
            stores2.getAdapter().getView(0, null, stores2).findViewById(R.id.panel_storeitem).performClick();
            screen.settle();

            String changes = screen.describe();
            assertTrue(changes, screen.current() instanceof StoreCreditsChangeListActivity);
            // The balance is the grant minus the deduction: 100 − 30 = 70.
            assertTrue(changes, changes.contains("当前积分: 70"));
            ListView records = screen.current().findViewById(R.id.panel_listview);
            assertEquals(2, records.getAdapter().getCount());
            View adjustment = records.getAdapter().getView(0, null, records);
            assertEquals("人工调整: +100", text(adjustment, R.id.changeTypeView));
            assertEquals("备注: 开业赠送", text(adjustment, R.id.remarkView));
            View deduction = records.getAdapter().getView(1, null, records);
            assertEquals("订单抵扣: -30", text(deduction, R.id.changeTypeView));
            // The posted head carries only guid O01 and no order_num, so this number does not come
            // from the request body.
            assertEquals("订单编号: DD000001", text(deduction, R.id.orderNoView));
        } finally {
            // Cleanup runs in finally, so the server and database are released even when an
            // assertion fails.
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
