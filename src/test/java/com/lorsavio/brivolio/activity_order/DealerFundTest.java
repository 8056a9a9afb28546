/*
 * Checks the dealer fund screens against a stub back office that holds two dealers and three
 * capital-log rows. The test logs in, opens the fund-change menu and expects both dealers listed.
 * Picking the first dealer must show its name and its latest remaining amount. Its record list
 * must hold only that dealer's two changes, each with its label, amount, remaining sum and stored
 * time. The server uses the rule's temporary folder and is stopped, and the database instance
 * closed, in the finally block.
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
import com.lorsavio.brivolio.action.FundChangeRecordAction;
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

/** J68: a dealer picked from the list (menu sale/changerecord_fund) shows its balance and its fund changes, at the times stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class DealerFundTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Builds one capital-log row; JSONObject(true) keeps the keys in insertion order.
     */
    private static JSONObject change(String guid, String dealer, int type, String amount, String remain) {
        JSONObject change = new JSONObject(true);
        change.put("guid", guid);
        change.put("store_guid", dealer);
        change.put("cng_type", type);
        change.put("total_amount", amount);
        change.put("remain_amount", remain);
        // The time is today's date at 09:00:00 in the default zone, so the last assertion can
        // rebuild the same string with the same pattern.
        change.put("data_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 09:00:00");
        return change;
    }

    @Test
    public void dealersFundChangesAreListed() throws Exception {
        // the back office's dealers and their capital log
        JSONObject tables = new JSONObject();
        JSONArray stores = new JSONArray();
        JSONObject dealer = SaleJobServer.store("D01", "城东经销商");
        dealer.put("store_type", 2);
        stores.add(dealer);
        // A second dealer whose change C3 belongs to no other dealer, so the counts of 2 below
        // show the list holds both dealers but the records only D01's.
        JSONObject other = SaleJobServer.store("D02", "城西经销商");
        other.put("store_type", 2);
        stores.add(other);
        tables.put("store_info", stores);
        JSONArray log = new JSONArray();
        // Worked numbers: C1 (type 0) puts in 1000 and leaves 1000, then C2 (type 1) takes 200 and
        // leaves 800, so D01's balance is 800.
        log.add(change("C1", "D01", 0, "1000", "1000"));
        log.add(change("C2", "D01", 1, "200", "800"));
        log.add(change("C3", "D02", 0, "50", "50"));
        tables.put("get_capital_log", log);
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, "资金变更", "sale/changerecord_fund", FundChangeRecordAction::new);
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            assertTrue(screen.describe(), screen.describe().contains("资金变更"));
            screen.tap("资金变更");
            assertTrue(screen.describe(), screen.current() instanceof DealerListActivity);
            ListView dealers = screen.current().findViewById(R.id.panel_listview);
            assertEquals(2, dealers.getAdapter().getCount());
            screen.tap("城东经销商");
            String detail = screen.describe();
            assertTrue(detail, screen.current() instanceof ChangeRecordDealerDetail);
            // 800 is the remain_amount of C2, D01's later change.
            assertTrue(detail, detail.contains("城东经销商") && detail.contains("800"));

            screen.tap("chanceRecordButton");
            assertTrue(screen.describe(), screen.current() instanceof ChanceRecordListActivity);
            ListView records = screen.current().findViewById(R.id.panel_listview);
            // Two rows, C1 and C2; D02's C3 must be left out.
            assertEquals(2, records.getAdapter().getCount());
            View injection = records.getAdapter().getView(0, null, records);
            assertEquals("资金注入: ¥1000", ((TextView) injection.findViewById(R.id.funds_change_detail)).getText().toString());
            View deduction = records.getAdapter().getView(1, null, records);
            assertEquals("订单扣减: ¥200", ((TextView) deduction.findViewById(R.id.funds_change_detail)).getText().toString());
            // The amounts show as stored ("1000", "200"), while the remaining sum is shown with
            // two decimals.
            assertEquals("剩余金额: ¥800.00", ((TextView) deduction.findViewById(R.id.funds_remain)).getText().toString());
            // the change's time as stored, in the program's zone
            assertEquals("生成时间: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 09:00:00",
                    ((TextView) deduction.findViewById(R.id.funds_change_time)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so the stub server and the database instance do
            // not outlive this test.
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
