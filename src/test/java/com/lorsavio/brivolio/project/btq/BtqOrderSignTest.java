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
import com.lorsavio.brivolio.project.btq.activity.BtqOrderConfirmMoneyActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderConfirmReceiveActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderConfirmReturnActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderModifyReturnActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderDetailActivity;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.common.biz.main.MainPageActivity;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

/**
 * J139: an order being delivered is opened in detail and signed for: its delivery state is
 * reported, then the receipt with the place and a remark; or it comes back, and its return is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class BtqOrderSignTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The server with an order of two packs of beer on the user's loaded delivery bill. */
    private StubServer start() throws Exception {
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
        // two packs of ten bottles at ¥1.00
        JSONObject beer = BtqDeliveryTest.line("O1", "啤酒", 2);
        beer.put("pack_content", 10);
        beer.put("quantity", 20);
        beer.put("sale_single_price", 1);
        tables.put("dms_order_fh_dt", new JSONArray(List.of(beer)));
        tables.put("dms_order_dist", new JSONArray(List.of(bill)));
        tables.put("dms_order_dist_dt", new JSONArray(List.of(line)));
        return SaleJobServer.start(dir.getRoot(), tables, "配送管理", "sale/btq_delivery_list", BtqDeliveryListAction::new);
    }

    /** Logs in with a fix of the place and opens the order from the orders to deliver. */
    private static AppScreen openOrder(StubServer server) throws Exception {
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        screen.tap("配送管理");
        screen.tap("radiobtn_content2");
        screen.tap("itemLayout");
        assertTrue(screen.describe(), screen.current() instanceof BtqOrderDetailActivity);
        assertTrue(screen.describe(), screen.describe().contains("DD000001"));
        // the delivery's 退货 and 签收, and no 收款
        assertTrue(screen.describe(), shows(screen, "退货") && shows(screen, "签收") && !shows(screen, "收款"));
        return screen;
    }

    /** Whether the screen shows a view of that id or text. */
    private static boolean shows(AppScreen screen, String idOrText) {
        try {
            screen.find(idOrText);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** J139 (issue #86): from 订单查询, an order's detail offers 打印订单, and 收款 once it is signed for; never 签收. */
    @Test
    public void anOrderFromTheQueryOffersOnlyItsButtons() throws Exception {
        StubServer server = SaleJobServer.start(dir.getRoot(), BtqOrderListTest.placingTables(), new String[]{"订单管理", "sale/jgs_placeorder_manage", "get_sku_info_inc,get_warehouse_info_inc"},
                new String[]{"订单查询", "sale/btq_order_list"});
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            BtqOrderListTest.placesOrder(screen);
            DbEditor.INSTANCE.putPromptly("order_cfginfo", "{\"orderUIMode\":\"hzw\"}");
            screen.tap("订单查询");
            screen.tap("item_layout");
            String shown = screen.describe();
            assertTrue(shown, screen.current() instanceof BtqOrderDetailActivity);
            assertTrue(shown, shows(screen, "打印订单") && !shows(screen, "签收") && !shows(screen, "收款"));
            for (int i = 0; i < 5 && !(screen.current() instanceof MainPageActivity); i++) {
                screen.back();
            }

            // the back office has it signed for: it is to be collected
            ServerRows.insert(server, "dms_order_fh", new JSONObject().fluentPut("guid", ServerRows.rows(server, "dms_order_fh").getJSONObject(0).getString("guid"))
                    .fluentPut("order_status", "已签收"));
            screen.tap("订单查询");
            screen.tap("item_layout");
            shown = screen.describe();
            assertTrue(shown, shows(screen, "打印订单") && shows(screen, "收款") && !shows(screen, "收款#2") && !shows(screen, "签收"));
            // its collection, whose submit is in reach of a finger: refused until a fix is had
            screen.tap("收款");
            assertTrue(screen.describe(), screen.current() instanceof BtqOrderConfirmMoneyActivity);
            screen.tap("提交");
            assertTrue(screen.describe(), screen.describe().contains("请先定位"));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }

    @Test
    public void anOrderBeingDeliveredIsSignedFor() throws Exception {
        StubServer server = start();
        try {
            AppScreen screen = openOrder(server);

            screen.tap("签收");
            screen.tap("确定");
            JSONObject order = ServerRows.rows(server, "dms_order_fh").getJSONObject(0);
            assertEquals(2, order.getIntValue("dist_status"));
            assertEquals("签收中", ServerRows.rows(server, "dms_order_flow").getJSONObject(0).getString("status"));
            assertTrue(screen.describe(), screen.current() instanceof BtqOrderConfirmReceiveActivity);

            ((RemarkView) screen.find("remarkView")).setContent("门店已收货");
            screen.tap("确认签收");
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

    /** The order comes back whole: its return is reported, then confirmed from the detail with its amount and reason. */
    @Test
    public void anOrderBeingDeliveredIsReturned() throws Exception {
        StubServer server = start();
        try {
            AppScreen screen = openOrder(server);
            screen.tap("退货");
            assertTrue(screen.describe(), screen.current() instanceof BtqOrderModifyReturnActivity);
            screen.tap("returnTypeView");
            screen.turn("wheel", "需求变化");
            screen.tap("确定");
            ((RemarkView) screen.find("remarkView")).setContent("门店不要了");
            screen.tap("全部退货");
            screen.tap("确定");
            assertEquals(3, ServerRows.rows(server, "dms_order_fh").getJSONObject(0).getIntValue("dist_status"));
            assertTrue(screen.describe(), screen.current() instanceof BtqOrderConfirmReturnActivity);
            // back to the detail, which opens the return as the server keeps it
            screen.back();
            screen.tap("确定");
            screen.tap("退货");
            String shown = screen.describe();
            assertTrue(shown, screen.current() instanceof BtqOrderConfirmReturnActivity);
            assertTrue(shown, shown.contains("¥20.00") && shown.contains("门店不要了") && shown.contains("需求变化"));
            screen.tap("确认退货");
            assertEquals(1, ServerRows.rows(server, "dms_order_fh").getJSONObject(0).getIntValue("sign_status"));
            // the return names the order's store
            assertEquals("S001", ServerRows.rows(server, "dms_order_tfh").getJSONObject(0).getString("customer_id"));
        } finally {
            System.clearProperty("locate.fix");
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
