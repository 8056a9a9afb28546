package com.lorsavio.brivolio.project.btq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderDetailActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderListActivity;
import com.lorsavio.brivolio.project.jgs.delivery.view.JgsDeliveryProductListActivity;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.lib.common.biz.main.MainPageActivity;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * J139 (and issue #7: a menu row's key opens its screen through the sale module's router table):
 * the jgs store orders are listed, one opens in detail, and its delivery screen lists its products
 * with the dealer's stock of each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class BtqOrderListTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** An order line as the app's order save (ShoppingCartActivity) stores it; the back office marks a gift. */
    private static JSONObject line(String item, String name, int quantity, int gift) {
        JSONObject line = new JSONObject(true);
        line.put("guid", "O1" + item);
        line.put("main_guid", "O1");
        line.put("item_id", item);
        line.put("item_name", name);
        line.put("pack_contents", "12");
        line.put("quantity", quantity);
        line.put("pack_quantity", quantity / 12);
        line.put("single_quantity", quantity % 12);
        line.put("sale_single_price", gift == 1 ? null : 5);
        line.put("total_amount", gift == 1 ? 0 : quantity * 5);
        line.put("is_gift", gift);
        return line;
    }

    /** A product as the app downloads it (get_sku_info_inc). */
    private static JSONObject sku(String guid, String name) {
        JSONObject sku = new JSONObject(true);
        sku.put("guid", guid);
        sku.put("name", name);
        sku.put("pack_content", "12");
        sku.put("modify_flag", 1);
        return sku;
    }

    /** A store (一号门店), a warehouse (总仓) and a product (青岛啤酒 500ml, ¥5, 12 a case) to order from 订单管理. */
    public static JSONObject placingTables() {
        JSONObject sku = sku("K01", "青岛啤酒");
        sku.put("item_speci", "500ml");
        sku.put("sale_ref_price_tax", 5);
        JSONObject shop = new JSONObject(true);
        shop.put("guid", "S01");
        shop.put("name", "一号门店");
        JSONObject tables = new JSONObject();
        tables.put("get_sku_info_inc", new JSONArray(List.of(sku)));
        tables.put("sfa_store", new JSONArray(List.of(shop)));
        tables.put("get_warehouse_info_inc", new JSONArray(List.of(sku("W01", "总仓"))));
        return tables;
    }

    /** By finger, 订单管理 → 一号门店 → 青岛啤酒 500ml → a case → the cart → 提交 → 确定, then back to the main page. */
    public static void placesOrder(AppScreen screen) {
        screen.tap("订单管理");
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
        screen.tap("一号门店");
        screen.tap("青岛啤酒 500ml");
        screen.tap("imgAdd#1");
        screen.tap("confirm_btn");
        screen.tap("right_text");
        screen.tap("tvSubmit");
        screen.tap("确定");
        for (int i = 0; i < 5 && !(screen.current() instanceof MainPageActivity); i++) {
            screen.back();
        }
    }

    /** The server with a store order of 24 colas (2 packs of 12) and a gift, and 100 colas in stock. */
    private StubServer start() throws Exception {
        JSONObject order = BtqDeliveryTest.order("O1", "DD000001", "W1", 120);
        order.put("order_type", "1");
        order.put("order_status", "待发货");
        order.put("customer_guid", "S001");
        order.put("order_time", "2026-12-17 09:00:00");
        JSONObject stock = new JSONObject(true);
        stock.put("guid", "I1");
        stock.put("warehouse_guid", "S001");
        stock.put("item_guid", "K01");
        stock.put("inventory", 100);
        JSONObject tables = new JSONObject();
        tables.put("dms_order_fh", new JSONArray(List.of(order)));
        tables.put("dms_order_fh_dt", new JSONArray(List.of(line("K01", "可乐", 24, 0), line("K02", "薯片", 1, 1))));
        tables.put("dms_inventory", new JSONArray(List.of(stock)));
        JSONObject chips = sku("K02", "薯片");
        chips.put("sale_ref_price_tax", 3);
        tables.put("get_sku_info_inc", new JSONArray(List.of(sku("K01", "可乐"), chips)));
        // the key is not registered here: the sale module's table resolves it
        return SaleJobServer.start(dir.getRoot(), tables, new String[]{"订单查询", "sale/btq_order_list", "get_sku_info_inc"});
    }

    /** Logs in and taps the menu; returns the first row of the store orders. */
    private static View firstOrder(AppScreen screen, StubServer server) throws Exception {
        openList(screen, server, "jgs");
        return shownOrder(screen);
    }

    /** Logs in with fingers, in the given order mode, and taps the menu until the order list shows. */
    private static void openList(AppScreen screen, StubServer server, String mode) throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        DbEditor.INSTANCE.putPromptly("order_cfginfo", "{\"orderUIMode\":\"" + mode + "\"}");
        screen.tap("订单查询");
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
    }

    /** The first row of the store orders the order list shows. */
    private static View shownOrder(AppScreen screen) {
        BtqOrderListActivity tabs = (BtqOrderListActivity) screen.current();
        ListView orders = tabs.storeOrderFragment.getView().findViewById(R.id.panel_listview);
        assertEquals(screen.describe(), 1, orders.getAdapter().getCount());
        return orders.getAdapter().getView(0, null, orders);
    }

    @Test
    public void theMenuListsTheOrdersAndOpensTheirDetailAndDelivery() throws Exception {
        StubServer server = start();
        try {
            AppScreen screen = new AppScreen();
            View row = firstOrder(screen, server);
            assertEquals("订单编号:DD000001", ((TextView) row.findViewById(R.id.item_orderno)).getText().toString());

            // the row's centre, away from its order number (which copies the number)
            // the tabs: the history of delivered orders, and back to the open ones
            screen.tap("历史订单");
            assertTrue(screen.describe(), screen.describe().contains("[x] 历史订单"));
            screen.tap("普通订单");
            screen.tap("item_layout");
            assertTrue(screen.describe(), screen.current() instanceof BtqOrderDetailActivity);
            // the jgs order's detail (baseFlowDetail) with its two lines
            com.lorsavio.lib.component.view.LinearLayoutListView lines = screen.current().findViewById(R.id.item_productdetail_layout);
            assertTrue(screen.describe(), lines.adapter != null && lines.adapter.getCount() == 2);
            screen.back();

            // a third line, of water sold by the bottle: its product has no case size
            JSONObject water = line("K03", "矿泉水", 5, 0);
            water.put("pack_content", "");
            ServerRows.insert(server, "dms_order_fh_dt", water);
            screen.tap("item_btn2");
            assertTrue(screen.describe(), screen.current() instanceof JgsDeliveryProductListActivity);
            String shown = screen.describe();
            assertTrue(shown, shown.contains("订单编号: DD000001"));
            assertTrue(shown, shown.contains("当前库存: 100支"));
            assertTrue(shown, shown.contains("开票数量: 2 箱"));
            assertTrue(shown, shown.contains("薯片"));
            // counted in bottles
            assertTrue(shown, shown.contains("开票数量: 5 支"));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }

    /** J139 (issues #44, #55): a btq order, changed from the list, opens in the cart with its lines, and its save replaces them, its gift kept a gift. */
    @Test
    public void aBtqOrderIsChangedInTheCart() throws Exception {
        StubServer server = start();
        try {
            JSONObject now = new JSONObject();
            now.put("guid", "O1");
            now.put("goods_package", "1货品包");
            now.put("customer_id", "S001");
            now.put("order_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            ServerRows.insert(server, "dms_order_fh", now);
            AppScreen screen = new AppScreen();
            openList(screen, server, "btq");
            screen.tap("bottom_btn2");
            assertTrue(screen.describe(), screen.current() instanceof com.lorsavio.brivolio.activity_order.ShoppingCartActivity);
            assertTrue(screen.describe(), screen.describe().contains("可乐"));
            // the order's goods package under its label, which 确定's refusal (请选择所属货品包) names
            assertTrue(screen.describe(), java.util.regex.Pattern.compile("(?m)^\\s*货品包$").matcher(screen.describe()).find());
            screen.tap("tvSubmit");
            screen.tap("确定");
            JSONArray lines = ServerRows.rows(server, "dms_order_fh_dt");
            assertEquals(screen.describe() + lines, 2, lines.size());
            for (Object o : lines) {
                JSONObject line = (JSONObject) o;
                // the cart's lines, in place of the earlier ones
                assertTrue(line.toString(), !line.getString("guid").startsWith("O1"));
                assertEquals(line.toString(), "K02".equals(line.getString("item_id")) ? 1 : 0, line.getIntValue("is_gift"));
            }
            assertEquals(120, ServerRows.rows(server, "dms_order_fh").getJSONObject(0).getIntValue("total_amount"));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }

    /** J139 (issues #55, #59, #87): an order made in the app shows its creation in its detail, and comes with its repayment bill, which 收款 signs and pays on the order, less its return. */
    @Test
    public void anOrderMadeInTheAppIsCollected() throws Exception {
        StubServer server = SaleJobServer.start(dir.getRoot(), placingTables(), new String[]{"订单管理", "sale/jgs_placeorder_manage", "get_sku_info_inc,get_warehouse_info_inc"},
                new String[]{"订单查询", "sale/btq_order_list"});
        try {
            System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            placesOrder(screen);
            JSONObject order = ServerRows.rows(server, "dms_order_fh").getJSONObject(0);
            // the back office has it delivered and signed for
            JSONObject signed = new JSONObject();
            signed.put("guid", order.getString("guid"));
            signed.put("order_status", "已签收");
            ServerRows.insert(server, "dms_order_fh", signed);
            // with two bottles of it returned
            JSONObject back = new JSONObject();
            back.put("guid", "T1");
            back.put("resource_guid", order.getString("guid"));
            back.put("total_amount", 10);
            ServerRows.insert(server, "dms_order_tfh", back);
            DbEditor.INSTANCE.putPromptly("order_cfginfo", "{\"orderUIMode\":\"hzw\"}");
            screen.tap("订单查询");
            screen.tap("item_layout");
            // its record starts with its creation, in the words the order tracking gives it (issue #87)
            assertTrue(screen.describe(), screen.describe().contains("下单成功"));
            screen.tap("收款");
            assertTrue(screen.describe(), screen.describe().contains("DD000001"));
            screen.tap("现金");
            screen.tap("提交");
            assertTrue(screen.describe(), screen.describe().contains("回款成功"));
            JSONObject ret = ServerRows.rows(server, "dms_order_ret").getJSONObject(0);
            assertEquals(order.getString("ret_amount_guid"), ret.getString("guid"));
            assertEquals("现金", ret.getString("pay_type"));
            // the bill, its line and the order hold what was collected: the order less its return
            assertEquals(50, ret.getIntValue("ret_amount"));
            assertEquals(50, ServerRows.rows(server, "dms_order_ret_dt").getJSONObject(0).getIntValue("ret_amount"));
            assertEquals(50, ServerRows.rows(server, "dms_order_fh").getJSONObject(0).getIntValue("ret_amount"));
            // collected, it is no longer among the orders to collect
            ListView open = ((BtqOrderListActivity) screen.current()).storeOrderFragment.getView().findViewById(R.id.panel_listview);
            assertEquals(screen.describe(), 0, open.getAdapter().getCount());
        } finally {
            System.clearProperty("locate.fix");
            server.stop();
            DbHelper.closeInstance();
        }
    }

    /**
     * J139 (issues #58, #59): a btq order is collected from the list in part, then for what is left;
     * collected, it leaves the open orders for 历史订单, whose tab stays in reach below four orders.
     */
    @Test
    public void aBtqOrderIsCollectedInPartThenInFullAndReachesTheHistory() throws Exception {
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        JSONArray orders = new JSONArray();
        for (int i = 1; i <= 5; i++) {
            JSONObject order = BtqDeliveryTest.order("O" + i, "DD00000" + i, "W1", 100);
            order.put("order_status2", i == 1 ? "备货完成" : "待接单");
            order.put("order_time", now);
            order.put("data_time", now);
            orders.add(order);
        }
        // the order to collect names its store by guid only
        orders.getJSONObject(0).remove("store_name");
        orders.getJSONObject(0).put("customer_id", "S002");
        JSONObject tables = new JSONObject();
        tables.put("dms_order_fh", orders);
        tables.put("store_info", new JSONArray(List.of(SaleJobServer.store("S002", "二号店"))));
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, new String[]{"订单查询", "sale/btq_order_list"});
        try {
            AppScreen screen = new AppScreen();
            openList(screen, server, "btq");
            assertTrue(screen.describe(), screen.describe().contains("二号店"));
            screen.tap("bottom_btn3");
            assertEquals(screen.describe(), "100.00", ((TextView) screen.find("remainAmountView")).getText().toString());
            screen.type("text_value", "40");
            screen.tap("确定回款");
            assertTrue(screen.describe(), screen.describe().contains("回款成功"));

            // reopened, it offers what is left: the changed order comes last
            for (int i = 0; i < 5 && !screen.describe().contains("bottom_btn3"); i++) {
                screen.scroll("panel_listview");
            }
            screen.tap("bottom_btn3");
            assertEquals(screen.describe(), "40.00", ((TextView) screen.find("receivedAmountView")).getText().toString());
            assertEquals(screen.describe(), "60.00", ((TextView) screen.find("remainAmountView")).getText().toString());
            screen.type("text_value", "60");
            screen.tap("确定回款");
            assertTrue(screen.describe(), screen.describe().contains("回款成功"));
            JSONObject order = ServerRows.rows(server, "dms_order_fh").getJSONObject(4);
            assertEquals(order.toString(), "收款完成", order.getString("order_status2"));

            // the collected order leaves the open ones for the history, without 收款, 撤销 or 修改
            ListView open = ((BtqOrderListActivity) screen.current()).storeOrderFragment.getView().findViewById(R.id.panel_listview);
            assertEquals(screen.describe(), 4, open.getAdapter().getCount());
            screen.tap("历史订单");
            ListView history = ((BtqOrderListActivity) screen.current()).distributorOrderFragment.getView().findViewById(R.id.panel_listview);
            assertEquals(screen.describe(), 1, history.getAdapter().getCount());
            View row = history.getAdapter().getView(0, null, history);
            assertEquals("订单编号:DD000001", ((TextView) row.findViewById(R.id.item_orderno)).getText().toString());
            assertEquals(View.GONE, row.findViewById(R.id.bottomLayout).getVisibility());
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }

    /** J139: a btq order revoked from the list does not come back when the list is searched. */
    @Test
    public void aRevokedOrderStaysOffTheSearchedList() throws Exception {
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        JSONArray orders = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            JSONObject order = BtqDeliveryTest.order("O" + i, "DD00000" + i, "W1", 100);
            order.put("order_status2", "待接单");
            order.put("order_time", now);
            orders.add(order);
        }
        JSONObject tables = new JSONObject();
        tables.put("dms_order_fh", orders);
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, new String[]{"订单查询", "sale/btq_order_list"});
        try {
            AppScreen screen = new AppScreen();
            openList(screen, server, "btq");
            screen.tap("撤销");
            screen.tap("确定");
            assertTrue(screen.describe(), screen.describe().contains("撤销成功"));
            screen.type("search_edit", "DD");
            ListView open = ((BtqOrderListActivity) screen.current()).storeOrderFragment.getView().findViewById(R.id.panel_listview);
            assertEquals(screen.describe(), 1, open.getAdapter().getCount());
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }

    /** J139 (issue #60): a dealer's delivered purchase order, from 历史订单, applies for a reward, which goes to the approver picked. */
    @Test
    public void aDealersDeliveredOrderAppliesForAReward() throws Exception {
        JSONObject order = BtqDeliveryTest.order("O1", "DD000001", "W1", 300);
        order.put("order_type", "2");
        order.put("order_status", "发货完成");
        order.put("customer_guid", "D01");
        order.put("store_name", "一号经销商");
        // delivered today
        order.put("data_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        JSONObject tables = new JSONObject();
        tables.put("dms_order_fh", new JSONArray(List.of(order)));
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, new String[]{"订单查询", "sale/btq_order_list"});
        try {
            AppScreen screen = new AppScreen();
            openList(screen, server, "jgs");
            screen.tap("订单类型");
            screen.turn("wheel", "经销商订货单");
            screen.tap("确定");
            screen.tap("历史订单");
            screen.tap("奖励申请");
            String form = screen.describe();
            assertEquals(form, "ApproveStartH5FormTypeActivity", screen.current().getClass().getSimpleName());
            assertTrue(form, form.contains("奖励对象: 一号经销商") && form.contains("开票金额: 300"));
            screen.tap("现金");
            screen.type("amountView", "50");
            screen.tap("head_image");
            screen.tap("李四  13800000002");
            screen.tap("提交");

            JSONObject apply = JSONObject.parseObject(ServerRows.rows(server, "comm_form_data").getJSONObject(0).getString("data_json"));
            assertEquals(apply.toJSONString(), "O1", apply.getString("order_guid"));
            assertEquals(apply.toJSONString(), "D01", apply.getString("customer_guid"));
            assertEquals(apply.toJSONString(), "现金", apply.getString("reward_type"));
            assertEquals(apply.toJSONString(), "50", apply.getString("reward"));
            assertEquals("E0002", ServerRows.rows(server, "wf_task").getJSONObject(0).getString("assigneeId"));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }

    @Test
    public void aDeliveryNeedsAProofPhotoAndIsCountedOffTheOrderAndTheStock() throws Exception {
        StubServer server = start();
        try {
            AppScreen screen = new AppScreen();
            firstOrder(screen, server);
            screen.tap("item_btn2");
            // one pack of the 24 colas this time
            screen.tap("currCountView");
            screen.type("etbig", "1");
            screen.type("etsmall", "0");
            screen.tap("btnSubmit");
            assertTrue(screen.describe(), screen.describe().contains("1 箱 0 支"));
            // opened again, the picker starts at the pack picked: confirmed as it is, it stays
            screen.tap("currCountView");
            screen.tap("btnSubmit");
            assertTrue(screen.describe(), screen.describe().contains("1 箱 0 支"));

            screen.tap("submitButton");
            assertTrue(screen.describe(), screen.describe().contains("请进行发货凭证拍照"));
            assertEquals(0, ServerRows.rows(server, "jgs_delivery").size());

            // the camera's answer, as the screen hands it to its photo view
            File photo = dir.newFile();
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            org.robolectric.Shadows.shadowOf(screen.current()).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_DATA", new ArrayList<>(List.of(photo.getPath()))));
            screen.settle();
            screen.tap("submitButton");
            for (int i = 0; i < 10 && ServerRows.rows(server, "jgs_delivery").isEmpty(); i++) {
                screen.settle();
            }
            JSONObject delivery = ServerRows.rows(server, "jgs_delivery").getJSONObject(0);
            // the gift, with nothing picked, is left out
            JSONArray items = JSONArray.parseArray(delivery.getString("items"));
            assertEquals(1, items.size());
            assertEquals("K01", items.getJSONObject(0).getString("item_guid"));
            assertEquals(12, items.getJSONObject(0).getIntValue("quantity"));
            assertTrue(delivery.toString(), delivery.getString("images").startsWith("junit"));
            assertEquals("部分发货", ServerRows.rows(server, "dms_order_fh").getJSONObject(0).getString("order_status"));
            assertEquals(88, ServerRows.rows(server, "dms_inventory").getJSONObject(0).getIntValue("inventory"));
            // the cola's line of the order has the pack delivered, the gift's nothing
            for (Object o : ServerRows.rows(server, "dms_order_fh_dt")) {
                JSONObject line = (JSONObject) o;
                assertEquals(line.toString(), "K01".equals(line.getString("item_id")) ? 12 : 0, line.getIntValue("delivered"));
            }
            assertTrue(screen.describe(), screen.current() instanceof BtqOrderListActivity);
            // the order, opened for delivery again, shows the pack delivered and the stock left
            screen.tap("item_btn2");
            String shown = screen.describe();
            assertTrue(shown, shown.contains("已发货数量: 1 箱"));
            assertTrue(shown, shown.contains("当前库存: 88支"));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
