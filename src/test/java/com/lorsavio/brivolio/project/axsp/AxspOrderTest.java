package com.lorsavio.brivolio.project.axsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.DhsbAction;
import com.lorsavio.brivolio.action.OrderState_axsp;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.axsp.order.view.AxspOrderMainActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.common.biz.main.MainPageActivity;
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

import stubserver.StubServer;

/** J131: an axsp dealer orders against its pre-order; the server counts the order off the pre-order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AxspOrderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();
    {
        screen.fingers = true;
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        DbHelper.closeInstance();
    }

    private static JSONObject row(String... keyValues) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    private static JSONArray rows(JSONObject... rows) {
        JSONArray array = new JSONArray();
        array.addAll(java.util.Arrays.asList(rows));
        return array;
    }

    /**
     * The replacement server with the back office's products, categories and the dealer S001's
     * pre-order of 10 colas at 2.00, for a tenant that orders against pre-orders and a user who is
     * dealer S001's.
     */
    static StubServer start(File data, String[]... menus) throws Exception {
        JSONObject tables = new JSONObject();
        tables.put("get_sku_info_inc", rows(row("guid", "K01", "name", "可乐", "code", "C001", "item_category", "DRINK", "pack_content", "12", "single_uom", "瓶"),
                row("guid", "K02", "name", "薯片", "code", "C002", "item_category", "FOOD", "pack_content", "10", "single_uom", "包")));
        tables.put("item_category", rows(row("guid", "DRINK", "code", "DRINK", "name", "饮料"), row("guid", "FOOD", "code", "FOOD", "name", "零食")));
        tables.put("axsp_pre_order", rows(row("guid", "P01", "no", "YD000001", "name", "YD000001", "storeGuid", "S001", "userId", "E0001")));
        JSONObject line = row("guid", "PD01", "preOrderGuid", "P01", "itemId", "K01", "name", "可乐", "code", "C001");
        line.put("price", 2.0);
        line.put("totalNum", 10);
        tables.put("axsp_pre_order_dt", rows(line));
        SaleJobServer.start(data, tables, menus).stop();
        File file = new File(data, "store.json");
        JSONObject store = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        store.getJSONObject("tenants").getJSONObject("demo").getJSONObject("config").put("order_cfginfo", "{\"enablePreOrder\":true}");
        store.getJSONArray("users").getJSONObject(0).put("distributorGuid", "S001");
        Files.write(file.toPath(), store.toJSONString().getBytes(StandardCharsets.UTF_8));
        StubServer server = new StubServer(0, data, new File("stubs/java/stubserver/seed.json"));
        server.start();
        return server;
    }

    @Test
    public void anOrderIsCountedOffThePreOrder() throws Exception {
        SaleJobServer.register("sale/dhsb", DhsbAction::new);
        server = start(dir.newFolder(), new String[]{"订货上报", "sale/dhsb", "get_sku_info_inc"});
        screen.loginToMain(server);
        screen.tap("订货上报");
        // the menu's data is brought up to date before its screen opens
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
        AxspOrderMainActivity main = (AxspOrderMainActivity) screen.current();
        // the first category's products, the pre-ordered cola with what is left of its pre-order
        assertTrue(screen.describe(), screen.describe().contains("可用预定量: 10 瓶"));

        order(4);

        JSONArray lines = ServerRows.rows(server, "dms_order_fh_dt");
        assertEquals(screen.describe() + lines, 1, lines.size());
        assertEquals("PD01", lines.getJSONObject(0).getString("preOrderDtGuid"));
        assertEquals(4, lines.getJSONObject(0).getIntValue("quantity"));
        assertEquals(2.0, lines.getJSONObject(0).getDoubleValue("sale_single_price"), 0.001);
        assertTrue(main.isFinishing());

        // the next order finds 6 left
        screen.tap("订货上报");
        // the menu's data is brought up to date before its screen opens
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().contains("可用预定量: 6 瓶"));
    }

    @Test
    public void aChangedOrderHoldsItsNewLinesAndListsTheChange() throws Exception {
        SaleJobServer.register("sale/dhsb", DhsbAction::new);
        SaleJobServer.register("sale/ddzt_axsp", OrderState_axsp::new);
        server = start(dir.newFolder(), new String[]{"订货上报", "sale/dhsb", "get_sku_info_inc"}, new String[]{"订单状态", "sale/ddzt_axsp"});
        screen.loginToMain(server);
        screen.tap("订货上报");
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
        order(5);

        screen.tap("订单状态");
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
        // the order of 5 colas changed to 3: it holds the 3 alone
        screen.tap("修改");
        order(3);
        JSONArray lines = ServerRows.rows(server, "dms_order_fh_dt");
        assertEquals(screen.describe() + lines, 1, lines.size());
        assertEquals(3, lines.getJSONObject(0).getIntValue("quantity"));

        // its change record lists the change: its time, the order's new total and its line
        screen.tap("订单金额:¥6.00");
        screen.tap("变更记录");
        String shown = screen.describe();
        assertTrue(shown, shown.contains("总金额: ¥6.00") && shown.contains("更新时间: 20") && shown.contains("可乐"));
    }

    /** On the cart's products: so many colas of the pre-order, submitted. */
    private void order(int bottles) {
        // the cola's row
        screen.tap("panel_layout");
        screen.tap("panel_warehouseview");
        screen.tap("YD000001");
        // the singles' plus button (after those of the big boxes and the boxes)
        for (int i = 0; i < bottles; i++) {
            screen.tap("imgAdd#3");
        }
        screen.tap("confirm_btn");
        screen.tap("right_layout");
        screen.tap("tvSubmit");
        screen.tap("确定");
    }
}
