package com.lorsavio.brivolio.project.axsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import stubserver.StubServer;

/** J63: the axsp order list shows the department's orders, each opening its remittance-proof screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AxspRemittanceProofTest {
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
    public void anOrderOpensItsRemittanceProof() throws Exception {
        server = SaleJobServer.start(dir.newFolder(), new JSONObject(), "订单状态", "sale/ddzt_axsp", OrderState_axsp::new);
        JSONObject order = new JSONObject(true);
        order.put("guid", "O01");
        order.put("order_num", "DD000001");
        order.put("store_name", "华联超市");
        order.put("in_store", 1);
        order.put("total_amount", 24);
        order.put("data_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        ServerRows.insert(server, "dms_order_fh", order);
        screen.loginToMain(server);
        screen.tap("订单状态");
        // the menu's data is brought up to date before its screen opens
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().contains("订单编号:DD000001"));

        screen.tap("item_btn");
        assertEquals("com.lorsavio.brivolio.project.axsp.activity.AxspRemittanceProofActivity", screen.lastOpened());
        assertEquals("O01", screen.current().getIntent().getStringExtra("EXTRA_DATA"));
    }
}
