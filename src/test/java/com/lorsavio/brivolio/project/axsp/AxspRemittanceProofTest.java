/*
 * Drives the app through a stub server to check the 订单状态 menu of the axsp order list. Two
 * dms_order_fh rows for store S001 are seeded, one with in_store 0 and one with in_store 3; the
 * test then logs in, opens the menu and checks which order each tab shows. The remittance-proof
 * button must open AxspRemittanceProofActivity with the order's guid as EXTRA_DATA. The @After
 * method stops the server and closes the database helper so the next test does not reuse them.
 */
package com.lorsavio.brivolio.project.axsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.OrderState_axsp;
import com.lorsavio.brivolio.project.ServerRows;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/** J63: the axsp order list shows the department's orders, each opening its remittance-proof screen, and the stores' own orders on their tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AxspRemittanceProofTest {
    /**
     * Each test gets its own folder, which is handed to the stub server as its data directory.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    /**
     * Runs after each test; the null check covers a test that failed before the server was
     * started.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        DbHelper.closeInstance();
    }

    @Test
    public void anOrderOpensItsRemittanceProof() throws Exception {
        JSONObject tables = new JSONObject();
        tables.put("store_info", new JSONArray(List.of(SaleJobServer.store("S001", "华联超市"))));
        server = SaleJobServer.start(dir.newFolder(), tables, "订单状态", "sale/ddzt_axsp", OrderState_axsp::new);
        // the department's order as the cart saved it out of the store (in_store 0), and a store's own order
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The two rows differ only in guid, number and in_store, so in_store alone decides
        // placement: DD000001 (in_store 0) is expected on the first tab and DD000002 (in_store 3)
        // only under 门店下单.
        ServerRows.insert(server, "dms_order_fh", order("O01", "DD000001", 0, now));
        ServerRows.insert(server, "dms_order_fh", order("O02", "DD000002", 3, now));
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("订单状态");
        // the menu's data is brought up to date before its screen opens
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
        // describe() is passed as the message so a failure prints the whole screen; the store name
        // comes from the seeded store_info row, joined on customer_id S001.
        assertTrue(screen.describe(), screen.describe().contains("订单编号:DD000001") && screen.describe().contains("华联超市"));
        assertFalse(screen.describe(), screen.describe().contains("DD000002"));

        screen.tap("回款凭证");
        assertEquals("com.lorsavio.brivolio.project.axsp.activity.AxspRemittanceProofActivity", screen.lastOpened());
        // The proof screen receives the order's guid O01, not its number DD000001.
        assertEquals("O01", screen.current().getIntent().getStringExtra("EXTRA_DATA"));
        screen.back();
        screen.tap("门店下单");
        assertTrue(screen.describe(), screen.describe().contains("订单编号:DD000002"));
    }

    /**
     * Builds one dms_order_fh row with key order kept (JSONObject(true)); customer S001, user
     * E0001, department D0001 and total 24 are fixed, so only guid, number, in_store and time vary
     * between calls.
     */
    private static JSONObject order(String guid, String number, int inStore, String time) {
        JSONObject order = new JSONObject(true);
        order.put("guid", guid);
        order.put("order_num", number);
        order.put("customer_id", "S001");
        order.put("user_id", "E0001");
        order.put("dept_id", "D0001");
        order.put("in_store", inStore);
        order.put("total_amount", 24);
        order.put("data_time", time);
        return order;
    }
}
