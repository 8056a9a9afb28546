/*
 * Two tests of ygf ordering against a stub server. The first opens the add-order screen through
 * its menu action and checks that the active and passive buttons each open StopOutOrderActivity,
 * with in_store 1 or 0 and the button's text as title. The second seeds one order with two lines
 * and starts SaleJobServer once, only to write the data folder. It then edits the tenant config in
 * that folder's store.json, starts a StubServer on the folder, and checks the received, short and
 * received-amount figures on the order's detail screen.
 */
package com.lorsavio.brivolio.project.ygf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.OrderState;
import com.lorsavio.brivolio.activity.MyOrderLogisticRecordActivity;

import com.lorsavio.brivolio.activity.StopOutOrderActivity;
import com.lorsavio.brivolio.project.ygf.action.YgfAddOrderAction;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/**
 * J190: the ygf order add offers an active and a passive order, each opening the out-of-visit order's
 * store list; the order's detail shows what the store received of it, what it is short and what that comes to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class YgfAddOrderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        DbHelper.closeInstance();
    }

    @Test
    public void anActiveOrderIsPlacedInTheStoreAndAPassiveOneOutside() throws Exception {
        // An empty array adds no menu entries; the screen is opened through its action instead.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[0][]);
        screen.fingers = true;
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("新增订单");
        new YgfAddOrderAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        // Compared by simple class name, so the test needs no reference to that class.
        assertEquals(screen.describe(), "YgfAddOrderActivity", screen.current().getClass().getSimpleName());

        screen.tap("主动订单");
        assertEquals(screen.describe(), StopOutOrderActivity.class, screen.current().getClass());
        // -1 as the default tells a missing extra apart from in_store 0.
        assertEquals(1, screen.current().getIntent().getIntExtra("in_store", -1));
        assertEquals("主动订单", screen.current().getIntent().getStringExtra("EXTRA_TITLE"));
        assertEquals("sale/ygf_order_add", OrderUtils.currentStoreId);
        // Back, then settle, so the add-order screen is current again before the passive button is
        // tapped.
        screen.back();
        screen.settle();

        screen.tap("被动订单");
        assertEquals(screen.describe(), StopOutOrderActivity.class, screen.current().getClass());
        assertEquals(0, screen.current().getIntent().getIntExtra("in_store", -1));
        assertEquals("被动订单", screen.current().getIntent().getStringExtra("EXTRA_TITLE"));
    }

    @Test
    public void aDeliveredOrdersDetailShowsWhatWasReceivedAndShort() throws Exception {
        // order DD000001 of 12 and 6 bottles at ¥2.00, whose delivery the driver confirmed; of the 6 only 4 were shipped
        JSONObject order = new JSONObject(true);
        // The two lines come to 12 × 2.0 = 24 and 6 × 2.0 = 12, which is the 36 stored here and
        // tapped later as "订单金额:¥36.00".
        order.put("guid", "O01");
        order.put("order_num", "DD000001");
        order.put("customer_id", "S001");
        order.put("user_id", "E0001");
        order.put("in_store", 1);
        order.put("total_amount", 36);
        order.put("complete_status", 0);
        order.put("dis_status", 2);
        // The order is dated at the moment the test runs.
        order.put("data_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JSONArray lines = new JSONArray();
        // Each pair is an item id, also used as its name, and a quantity.
        for (String[] line : new String[][]{{"K01", "12"}, {"K02", "6"}}) {
            JSONObject row = new JSONObject(true);
            row.put("guid", "O01" + line[0]);
            row.put("main_guid", "O01");
            row.put("item_id", line[0]);
            row.put("item_name", line[0]);
            row.put("quantity", Integer.parseInt(line[1]));
            row.put("sale_single_price", 2.0);
            row.put("total_amount", 2.0 * Integer.parseInt(line[1]));
            lines.add(row);
        }
        // Only the second line gets a delivered count; the first line has no delivered field.
        lines.getJSONObject(1).put("delivered", 4);
        JSONObject tables = new JSONObject();
        tables.put("dms_order_fh", new JSONArray(java.util.List.of(order)));
        tables.put("dms_order_fh_dt", lines);
        File data = dir.newFolder();
        // The server is stopped at once: it is started only to write the tables and the menu entry
        // into the data folder, which the edited store.json then reuses.
        SaleJobServer.start(data, tables, "订单状态", "sale/ddzt", OrderState::new).stop();
        // the tenant's order detail carries ygf's received and short quantities
        File file = new File(data, "store.json");
        JSONObject store = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // order_cfginfo is a JSON string stored inside the demo tenant's config; it is written
        // before the server that reads this file starts.
        store.getJSONObject("tenants").getJSONObject("demo").getJSONObject("config").put("order_cfginfo", "{\"orderdetail_personalization\":\"004164\"}");
        Files.write(file.toPath(), store.toJSONString().getBytes(StandardCharsets.UTF_8));
        // Starts on the edited folder with the stub seed file, so the login and the menu entry
        // written above are used.
        server = new StubServer(0, data, new File("stubs/java/stubserver/seed.json"));
        server.start();
        screen.fingers = true;
        screen.loginToMain(server);

        screen.tap("订单状态");
        // Settles up to 20 times, until the order number shows in the status list.
        for (int i = 0; i < 20 && !screen.describe().contains("订单编号:DD000001"); i++) {
            screen.settle();
        }
        // Tapping the order's amount line opens its detail.
        screen.tap("订单金额:¥36.00");
        assertEquals(screen.describe(), MyOrderLogisticRecordActivity.class, screen.current().getClass());
        String shown = screen.describe();
        // 16 is 12 from the first line plus the 4 delivered of 6; 2 is 6 − 4; and ¥32.00 is 16 ×
        // 2.00.
        assertTrue(shown, shown.contains("实收商品量:16") && shown.contains("缺货量:2") && shown.contains("实收金额:¥32.00"));
        // below them the order's lines open
        assertTrue(shown, !shown.contains("规格："));
        screen.tap("商品明细");
        assertTrue(screen.describe(), screen.describe().contains("规格："));
    }
}
