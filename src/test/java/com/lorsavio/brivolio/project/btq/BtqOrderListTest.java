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
import com.lorsavio.lib.common.biz.main.MainPageActivity;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/**
 * J139 (and issue #7: a menu row's key opens its screen through the sale module's router table):
 * the jgs store orders are listed, one opens in detail, and its delivery screen lists its products
 * with the dealer's stock of each.
 */
@RunWith(RobolectricTestRunner.class)
public class BtqOrderListTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static JSONObject line(String item, String name, int quantity, int gift) {
        JSONObject line = new JSONObject(true);
        line.put("guid", "O1" + item);
        line.put("main_guid", "O1");
        line.put("item_guid", item);
        line.put("name", name);
        line.put("pack_content", "12");
        line.put("quantity", quantity);
        line.put("delivered", 0);
        line.put("is_gift", gift);
        return line;
    }

    @Test
    public void theMenuListsTheOrdersAndOpensTheirDetailAndDelivery() throws Exception {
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
        // the key is not registered here: the sale module's table resolves it
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, new String[]{"订单查询", "sale/btq_order_list"});
        try {
            AppScreen screen = new AppScreen();
            screen.loginToMain(server);
            DbEditor.INSTANCE.putPromptly("order_cfginfo", "{\"orderUIMode\":\"jgs\"}");
            screen.tap("订单查询");
            for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
                screen.settle();
            }
            BtqOrderListActivity tabs = (BtqOrderListActivity) screen.current();
            ListView orders = tabs.storeOrderFragment.getView().findViewById(R.id.panel_listview);
            assertEquals(screen.describe(), 1, orders.getAdapter().getCount());
            View row = orders.getAdapter().getView(0, null, orders);
            assertEquals("订单编号:DD000001", ((TextView) row.findViewById(R.id.item_orderno)).getText().toString());

            row.findViewById(R.id.item_layout).performClick();
            screen.settle();
            assertTrue(screen.describe(), screen.current() instanceof BtqOrderDetailActivity);
            screen.back();

            row.findViewById(R.id.item_btn2).performClick();
            screen.settle();
            assertTrue(screen.describe(), screen.current() instanceof JgsDeliveryProductListActivity);
            String shown = screen.describe();
            assertTrue(shown, shown.contains("订单编号: DD000001"));
            assertTrue(shown, shown.contains("当前库存: 100支"));
            assertTrue(shown, shown.contains("开票数量: 2 箱"));
            assertTrue(shown, shown.contains("薯片"));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
