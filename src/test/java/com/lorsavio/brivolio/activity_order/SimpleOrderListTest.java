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
import com.lorsavio.brivolio.action.SimpleOrderListAction;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config.ServiceNames;
import stubserver.StubServer;

/** J64: an order submitted for a store is listed under the menu sale/orderlist_simple, and its detail shows its items. */
@RunWith(RobolectricTestRunner.class)
public class SimpleOrderListTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The order as the cart submits it to /v1/order/save: a head and its lines. */
    static JSONObject order(String guid, String storeGuid, String userGuid, double amount, String... items) {
        JSONObject head = new JSONObject();
        head.put("guid", guid);
        head.put("customer_id", storeGuid);
        head.put("user_id", userGuid);
        head.put("inventory_id", "W01");
        head.put("total_amount", amount);
        JSONArray lines = new JSONArray();
        for (String item : items) {
            JSONObject line = new JSONObject();
            line.put("guid", guid + item);
            line.put("main_guid", guid);
            line.put("item_id", item);
            line.put("item_name", item);
            line.put("item_num", item);
            line.put("pack_contents", 1);
            line.put("quantity", 1);
            line.put("total_amount", amount / items.length);
            lines.add(line);
        }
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
    public void submittedOrderIsListedWithItsItems() throws Exception {
        // the user's default customer, the first of the stores
        JSONObject stores = new JSONObject();
        JSONArray shops = new JSONArray();
        shops.add(SaleJobServer.store("S001", "A超市"));
        stores.put("store_info", shops);
        StubServer server = SaleJobServer.start(dir.getRoot(), stores, "订单查询", "sale/orderlist_simple", SimpleOrderListAction::new);
        try {
            AppScreen screen = new AppScreen();
            screen.loginToMain(server);

            List<String> saved = new ArrayList<>();
            NetResultParser parser = new NetResultParser(screen.current());
            parser.setSuccHandler(saved::add);
            NetWorkMgr.INSTANCE.execCloudInterface(ServiceNames.getServiceName() + "/v1/order/save",
                    order("O01", "S001", "E0001", 12.5, "K01", "K02"), parser);
            screen.settle();
            assertEquals(1, saved.size());

            screen.tap("订单查询");
            assertTrue(screen.describe(), screen.current() instanceof SimpleOrderListActivity);
            ListView orders = screen.current().findViewById(R.id.panel_listview);
            assertEquals(1, orders.getAdapter().getCount());
            View row = orders.getAdapter().getView(0, null, orders);
            assertEquals("DD000001", ((TextView) row.findViewById(R.id.order_no)).getText().toString());
            assertEquals("订单金额:¥12.50", ((TextView) row.findViewById(R.id.order_amount)).getText().toString());

            orders.performItemClick(row, 0, 0);
            screen.settle();
            assertTrue(screen.describe(), screen.current() instanceof SimpleOrderDetailActivity);
            ListView items = screen.current().findViewById(R.id.panel_listview);
            assertEquals(2, items.getAdapter().getCount());
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
