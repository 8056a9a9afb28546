package com.lorsavio.brivolio.project.axsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.axsp.action.AxspPreOrderAction;
import com.lorsavio.brivolio.project.axsp.preorder.view.AxspPreOrderMainActivity;
import com.lorsavio.brivolio.project.axsp.preorder.view.AxspPreOrderStoreListActivity;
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

import stubserver.StubServer;

/** J130: a pre-order picked for a customer is kept by the server, and the customer list shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AxspPreOrderTest {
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

    @Test
    public void aPreOrderIsKeptAndShownForItsCustomer() throws Exception {
        SaleJobServer.register("sale/axsp_preorder_manage", AxspPreOrderAction::new);
        server = AxspOrderTest.start(dir.newFolder(), new String[]{"预订单管理", "sale/axsp_preorder_manage", "get_sku_info_inc"});
        ServerRows.insert(server, "store_info", SaleJobServer.store("S002", "华联超市"));
        screen.loginToMain(server);
        screen.tap("预订单管理");
        // the menu's data is brought up to date before its screen opens
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
        AxspPreOrderStoreListActivity stores = (AxspPreOrderStoreListActivity) screen.current();
        assertTrue(screen.describe(), screen.describe().contains("未预定"));

        screen.tap("华联超市");
        // 2 boxes of cola (12 a box) and 3 bottles
        screen.tap("panel_layout");
        // the counts of the boxes and of the bottles typed, and one tap on 确定
        screen.type("etCount#1", "2");
        screen.type("etCount#2", "3");
        screen.tap("confirm_btn");
        assertTrue(screen.describe(), screen.current() instanceof AxspPreOrderMainActivity);
        screen.tap("right_layout");
        screen.tap("tvSubmit");
        screen.tap("确定");

        JSONArray orders = ServerRows.rows(server, "axsp_pre_order");
        assertEquals(screen.describe() + orders, 2, orders.size());
        assertEquals("S002", orders.getJSONObject(1).getString("storeGuid"));
        JSONArray lines = ServerRows.rows(server, "axsp_pre_order_dt");
        assertEquals(27, lines.getJSONObject(1).getIntValue("totalNum"));
        assertEquals(stores, screen.current());
        assertTrue(screen.describe(), screen.describe().contains("有预定"));
        // the customer's pre-order opens the scan screen, whose 预订单 leads to the pre-order list
        screen.tap("btn2");
        screen.tap("selectView");
        assertTrue(screen.describe(), screen.current() instanceof com.lorsavio.brivolio.project.axsp.preorder.view.AxspPreOrderListActivity);
    }
}
