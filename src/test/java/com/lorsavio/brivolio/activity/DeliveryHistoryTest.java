/*
 * Seeds three delivery bills on the server, then opens the manager's history and the driver's
 * history and checks which bills each lists. D1 was made by the user E0001 for driver E0002. D2
 * and D3 were made by E0002 for the user, with complete_status 2 and 1. The manager list must hold
 * only D1 and the driver list only D2, so both the creator filter and the completion filter are
 * exercised. Tapping the completed bill's label then opens its order list.
 */
package com.lorsavio.brivolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.HistoryDeliveryDriverAction;
import com.lorsavio.brivolio.action.HistoryDeliveryMgrAction;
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

import stubserver.StubServer;

/**
 * J72: the delivery history lists the bills the user made (menu sale/history_delivery_mgr) with
 * their drivers, and, as a driver (menu sale/history_delivery_driver), the bills he has completed, each opening its orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class DeliveryHistoryTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A delivery bill as the delivery screens leave it on the server. */
    private static JSONObject bill(String guid, String num, String creator, String driver, int completeStatus) {
        // dis_date and data_time both come from the current date, with data_time fixed at
        // 08:00:00.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject bill = new JSONObject(true);
        bill.put("guid", guid);
        bill.put("dis_num", num);
        bill.put("creator_id", creator);
        bill.put("user_id", driver);
        bill.put("dis_date", today);
        bill.put("data_time", today + " 08:00:00");
        // istatus is 1 for every bill; only creator, driver and completeStatus differ between
        // them.
        bill.put("istatus", 1);
        bill.put("complete_status", completeStatus);
        return bill;
    }

    /**
     * Renders the row through the adapter with no view to reuse, so the title can be read whether
     * or not the row is laid out on screen.
     */
    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.panel_title)).getText().toString();
    }

    @Test
    public void historyListsTheBillsMadeAndTheDeliveriesCompleted() throws Exception {
        JSONObject tables = new JSONObject();
        JSONArray bills = new JSONArray();
        // Made by the user, not yet complete: it belongs only in the manager's history.
        bills.add(bill("D1", "PS000001", "E0001", "E0002", 0));
        // Made for the user as driver and complete (2): it belongs only in the driver's history.
        bills.add(bill("D2", "PS000002", "E0002", "E0001", 2));
        // Also for the user as driver but with complete_status 1, so the driver's history must
        // leave it out.
        bills.add(bill("D3", "PS000003", "E0002", "E0001", 1));
        tables.put("dms_order_dist", bills);
        SaleJobServer.register("sale/history_delivery_mgr", HistoryDeliveryMgrAction::new);
        SaleJobServer.register("sale/history_delivery_driver", HistoryDeliveryDriverAction::new);
        StubServer server = SaleJobServer.start(dir.getRoot(), tables,
                new String[]{"配送历史", "sale/history_delivery_mgr"}, new String[]{"我的配送", "sale/history_delivery_driver"});
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            screen.tap("配送历史");
            assertTrue(screen.describe(), screen.current() instanceof DeliveryBillHistoryMgrActivity);
            ListView made = screen.current().findViewById(R.id.panel_listview);
            // One row, D1; D2 and D3 have creator E0002.
            assertEquals(1, made.getAdapter().getCount());
            assertEquals("配送单号:PS000001", title(made, 0));
            View row = made.getAdapter().getView(0, null, made);
            // The driver column shows E0002 by name, not by id.
            assertEquals("配送人:李四", ((TextView) row.findViewById(R.id.panel_content21)).getText().toString());
            screen.back();

            screen.tap("我的配送");
            assertTrue(screen.describe(), screen.current() instanceof DeliveryBillHistoryActivity);
            ListView completed = screen.current().findViewById(R.id.panel_listview);
            // Only D2, although D3 also names the user as driver.
            assertEquals(1, completed.getAdapter().getCount());
            assertEquals("配送单号:PS000002", title(completed, 0));
            // the completed bill's orders
            screen.tap("配送完成");
            assertTrue(screen.describe(), screen.current() instanceof DeliveryOrderListActivity);
            assertTrue(screen.describe(), screen.describe().contains("配送单号:PS000002"));
        } finally {
            // Runs even when an assertion fails, so the next test gets a fresh server and
            // database.
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
