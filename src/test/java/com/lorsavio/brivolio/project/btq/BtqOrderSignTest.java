package com.lorsavio.brivolio.project.btq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.btq.action.BtqDeliveryListAction;
import com.lorsavio.brivolio.project.btq.activity.BtqDeliveryListActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderConfirmReceiveActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderDetailActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/**
 * J139: an order being delivered is opened in detail and signed for: its delivery state is
 * reported, then the receipt with the place and a remark.
 */
@RunWith(RobolectricTestRunner.class)
public class BtqOrderSignTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void anOrderBeingDeliveredIsSignedFor() throws Exception {
        JSONObject bill = new JSONObject(true);
        bill.put("guid", "D1");
        bill.put("user_id", "E0001");
        bill.put("is_loaded", 1);
        JSONObject line = new JSONObject(true);
        line.put("guid", "D1O1");
        line.put("main_guid", "D1");
        line.put("ord_guid", "O1");
        line.put("dist_status", 1);
        JSONObject tables = new JSONObject();
        tables.put("dms_order_fh", new JSONArray(List.of(BtqDeliveryTest.order("O1", "DD000001", "W1", 100.5))));
        tables.put("dms_order_fh_dt", new JSONArray(List.of(BtqDeliveryTest.line("O1", "啤酒", 2))));
        tables.put("dms_order_dist", new JSONArray(List.of(bill)));
        tables.put("dms_order_dist_dt", new JSONArray(List.of(line)));
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, "配送管理", "sale/btq_delivery_list", BtqDeliveryListAction::new);
        try {
            System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
            AppScreen screen = new AppScreen();
            screen.loginToMain(server);
            LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
            screen.tap("配送管理");
            screen.find("radiobtn_content2").performClick();
            screen.settle();
            BtqDeliveryListActivity tabs = (BtqDeliveryListActivity) screen.current();
            ListView orders = tabs.deliveryFragment.getView().findViewById(R.id.panel_listview);
            View row = orders.getAdapter().getView(0, null, orders);
            row.findViewById(R.id.itemLayout).performClick();
            screen.settle();
            assertTrue(screen.describe(), screen.current() instanceof BtqOrderDetailActivity);
            assertTrue(screen.describe(), screen.describe().contains("DD000001"));

            screen.tap("签收");
            screen.tap("确定");
            JSONObject order = ServerRows.rows(server, "dms_order_fh").getJSONObject(0);
            assertEquals(2, order.getIntValue("dist_status"));
            assertEquals("签收中", ServerRows.rows(server, "dms_order_flow").getJSONObject(0).getString("status"));
            assertTrue(screen.describe(), screen.current() instanceof BtqOrderConfirmReceiveActivity);

            ((RemarkView) screen.find("remarkView")).setContent("门店已收货");
            screen.tap("submitBtn");
            screen.tap("确定");
            order = ServerRows.rows(server, "dms_order_fh").getJSONObject(0);
            assertEquals(1, order.getIntValue("sign_status"));
            assertEquals("门店已收货", order.getString("sign_remark"));
            assertEquals("上海市黄浦区人民大道200号", order.getString("sign_addr"));
            assertTrue(screen.describe(), screen.describe().contains("签收成功"));
            // the detail and the receipt close together
            assertTrue(screen.describe(), screen.current() instanceof BtqDeliveryListActivity);
        } finally {
            System.clearProperty("locate.fix");
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
