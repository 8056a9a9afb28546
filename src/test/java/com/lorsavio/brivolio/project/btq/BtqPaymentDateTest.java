/*
 * Drives the 账期回款 (payments due) screens under Robolectric against a stub server seeded with
 * credit orders, and checks both what the screens show and which rows the server ends up holding.
 * The first test repays part of one order and leaves the repayment unconfirmed. It then finds that
 * repayment reopened from the list, confirms it in cash and sees the due total fall. The second
 * test checks that an order sent on credit from the cart is due, and that its unconfirmed
 * collection bill is not listed as a repayment. Each test starts its own server in the temporary
 * folder and, in finally, stops it and closes the database.
 */
package com.lorsavio.brivolio.project.btq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.btq.action.BtqPaymentDateListAction;
import com.lorsavio.brivolio.project.btq.activity.BtqPaymentDateConfirmActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqPaymentDateDetailActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqPaymentDateListActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.tool.util.LocateUtil;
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

/**
 * J140: the payments due of a store, summed by credit date, are repaid in part; a repayment not
 * yet confirmed is taken up again before another, and once confirmed it lowers what is due.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class BtqPaymentDateTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Builds on BtqDeliveryTest.order with an order number made from the guid minus its first
     * letter, so "O1" gives "DD000001". Pay type, refund, credit date and address are then put on
     * it, replacing any value the base order has under those keys.
     */
    private static JSONObject order(String guid, String payType, double amount, double refund, String creditDate) {
        JSONObject order = BtqDeliveryTest.order(guid, "DD00000" + guid.substring(1), "W1", amount);
        order.put("pay_type", payType);
        order.put("refund_amount", refund);
        order.put("credit_date", creditDate);
        order.put("address", "人民路1号");
        return order;
    }

    /** The row of the payments due shown (the tab's list). */
    private static View due(AppScreen screen) {
        // Reads the list of the activity's second tab and requires exactly one row, so the seeded
        // orders must collapse into a single store row. The row view is built straight from the
        // adapter, with no view to reuse. The current screen must be the list activity, or the
        // cast fails.
        BtqPaymentDateListActivity tabs = (BtqPaymentDateListActivity) screen.current();
        ListView list = tabs.secondFragment.getView().findViewById(R.id.panel_listview);
        assertEquals(1, list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list);
    }

    /**
     * Fails with ClassCastException if the view of that id is not a TextView, and with
     * NullPointerException if the row has no view of that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aRepaymentIsConfirmedBeforeItLowersWhatIsDue() throws Exception {
        // One day before now (86,400,000 ms), formatted in the default time zone, so every seeded
        // credit date has already passed.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        JSONObject tables = new JSONObject();
        JSONObject shop = SaleJobServer.store("S001", "一号店");
        shop.put("code", "MD001");
        shop.put("address", "人民路1号");
        tables.put("store_info", new JSONArray(List.of(shop)));
        // The expected ¥450.00 below is 300 + (200 − 50): the 现金 order O3 is left out, and O2's
        // refund is taken off its amount.
        tables.put("dms_order_fh", new JSONArray(List.of(order("O1", "账期", 300, 0, yesterday),
                order("O2", "账期", 200, 50, yesterday), order("O3", "现金", 100, 0, yesterday))));
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, "账期回款", "sale/btq_paymentdate_list", BtqPaymentDateListAction::new);
        try {
            // Gives the app a fix of the place. It is cleared in finally so that no later test
            // inherits it.
            System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
            screen.tap("账期回款");
            View row = due(screen);
            assertEquals("一号店", text(row, R.id.item_storename));
            assertEquals("账期金额:¥450.00", text(row, R.id.item_amount));

            // 100 of the first order's 300 now
            screen.tap("一号店");
            assertTrue(screen.describe(), screen.current() instanceof BtqPaymentDateDetailActivity);
            RecyclerView orders = screen.current().findViewById(R.id.recyclerView);
            // Only the two 账期 orders are listed.
            assertEquals(2, orders.getAdapter().getItemCount());
            // the store first, then the orders' columns and their totals under headings
            String detail = screen.describe();
            assertTrue(detail, detail.contains("订单编号") && detail.contains("退货金额") && detail.contains("账期金额")
                    && detail.contains("本次回款") && detail.contains("剩余金额") && detail.contains("合计")
                    && detail.contains("门店名称") && detail.indexOf("门店名称") < detail.indexOf("订单编号"));
            // Opens the entry for the first order, types the 100 into txt_num and confirms it,
            // then submits and accepts the prompt.
            screen.tap("contentView4#1");
            screen.type("txt_num", "100");
            screen.tap("tv_confirm");
            screen.tap("submitBtn");
            screen.tap("确定");
            // The repayment reaches dms_order_ret as soon as it is submitted, before any
            // confirmation, and it carries the whole 100.
            JSONObject ret = ServerRows.rows(server, "dms_order_ret").getJSONObject(0);
            assertEquals("S001", ret.getString("store_guid"));
            assertEquals(100, ret.getIntValue("total_amount"));
            assertTrue(screen.describe(), screen.current() instanceof BtqPaymentDateConfirmActivity);

            // left unconfirmed, it is taken up again from the list
            screen.back();
            assertTrue(screen.describe(), screen.current() instanceof BtqPaymentDateListActivity);
            // Still ¥450.00, because a repayment that is not yet confirmed does not lower what is
            // due.
            assertEquals("账期金额:¥450.00", text(due(screen), R.id.item_amount));
            screen.tap("一号店");
            // While a repayment is pending, tapping the store opens the confirmation instead of
            // the detail.
            assertTrue(screen.describe(), screen.current() instanceof BtqPaymentDateConfirmActivity);
            assertTrue(screen.describe(), screen.describe().contains("一号店"));

            // the store first, then the pay types together, after their label
            String confirm = screen.describe();
            // Checks the order of the labels through the positions of their first occurrences in
            // the screen's description.
            assertTrue(confirm, confirm.contains("门店名称") && confirm.indexOf("门店名称") < confirm.indexOf("选择支付方式")
                    && confirm.indexOf("选择支付方式") < confirm.indexOf("手机支付") && confirm.indexOf("手机支付") < confirm.indexOf("现金")
                    && confirm.indexOf("现金") < confirm.indexOf("账期日期"));
            screen.tap("cashPayTypeView");
            screen.tap("submitBtn");
            // The same first row is updated rather than a second one added: it is now signed and
            // paid in cash.
            ret = ServerRows.rows(server, "dms_order_ret").getJSONObject(0);
            assertEquals(1, ret.getIntValue("sign_status"));
            assertEquals("现金", ret.getString("pay_type"));
            assertTrue(screen.describe(), screen.current() instanceof BtqPaymentDateListActivity);
            // the tab shown again reloads
            screen.tap("radiobtn_content");
            screen.tap("radiobtn_content2");
            assertEquals("账期金额:¥350.00", text(due(screen), R.id.item_amount));
        } finally {
            System.clearProperty("locate.fix");
            server.stop();
            DbHelper.closeInstance();
        }
    }

    // an order the cart sent on credit (icredit, credit date), which names its store by guid only;
    // the bill that the order's save made to collect it is no repayment of 回款记录
    @Test
    public void anOrderSentOnCreditFromTheCartIsDue() throws Exception {
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        JSONObject tables = new JSONObject();
        tables.put("store_info", new JSONArray(List.of(SaleJobServer.store("S001", "一号店"))));
        // The order has no pay_type. It is flagged icredit = 1 with a credit date already passed,
        // and it names its store only through customer_id.
        JSONObject order = new JSONObject(true);
        order.put("guid", "O1");
        order.put("order_num", "DD000001");
        order.put("customer_id", "S001");
        order.put("total_amount", 186);
        order.put("icredit", 1);
        order.put("credit_date", yesterday);
        tables.put("dms_order_fh", new JSONArray(List.of(order)));
        // An unconfirmed bill (sign_status 0) for the order's full 186.
        JSONObject bill = new JSONObject(true);
        bill.put("guid", "R1");
        bill.put("store_guid", "S001");
        bill.put("order_guid", "O1");
        bill.put("ret_amount", 186);
        bill.put("sign_status", 0);
        tables.put("dms_order_ret", new JSONArray(List.of(bill)));
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, "账期回款", "sale/btq_paymentdate_list", BtqPaymentDateListAction::new);
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            screen.tap("账期回款");
            View row = due(screen);
            assertEquals("一号店", text(row, R.id.item_storename));
            // The bill does not lower the amount, so all of the 186.00 is due.
            assertEquals("账期金额:¥186.00", text(row, R.id.item_amount));
            screen.tap("回款记录");
            // The third tab's list of records stays empty, so the pending bill is not shown as a
            // repayment.
            ListView records = ((BtqPaymentDateListActivity) screen.current()).thirdFragment.getView().findViewById(R.id.panel_listview);
            assertEquals(screen.describe(), 0, records.getAdapter().getCount());
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
