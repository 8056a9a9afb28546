package com.lorsavio.brivolio.project.btq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.OrderState;
import com.lorsavio.brivolio.activity.MyOrderActivity;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.btq.action.BtqDeliveryListAction;
import com.lorsavio.brivolio.project.btq.activity.BtqDeliveryListActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderConfirmReceiveActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderDetailActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqStockUpHistoryActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqStockUpOrderDetailActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.common.biz.main.MainPageActivity;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * J141: the delivery person stocks up orders of one warehouse into a delivery bill, loads it (from
 * the history), starts delivering its orders, and an order the customer signs for leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BtqDeliveryTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** An order as the order screens leave it on the server. */
    static JSONObject order(String guid, String num, String warehouse, double amount) {
        JSONObject order = new JSONObject(true);
        order.put("guid", guid);
        order.put("auto_num", num);
        order.put("inventory_id", warehouse);
        order.put("inventory_name", warehouse + "仓");
        order.put("emp_name", "张三");
        order.put("total_amount", amount);
        order.put("customer_id", "S001");
        order.put("store_name", "一号店");
        order.put("store_lat", 31.2306);
        order.put("store_lon", 121.4739);
        order.put("complete_status", 0);
        return order;
    }

    /** An order as the allocation cart's save leaves it: the number and the step (00, placed) the server gave it, who ordered it, its warehouse and store by guid. */
    private static JSONObject saved(String guid, String num, String warehouse, double amount) {
        JSONObject order = order(guid, num, warehouse, amount);
        order.put("order_num", order.remove("auto_num"));
        order.remove("inventory_name");
        order.remove("emp_name");
        order.remove("store_name");
        order.remove("store_lat");
        order.remove("store_lon");
        order.put("user_id", "E0001");
        order.put("user_name", "张三");
        order.put("order_flow_status", "00");
        return order;
    }

    static JSONObject line(String order, String name, int packs) {
        JSONObject line = new JSONObject(true);
        line.put("guid", order + name);
        line.put("main_guid", order);
        line.put("item_num", "P-" + name);
        line.put("item_name", name);
        line.put("pack_quantity", packs);
        line.put("single_quantity", 0);
        return line;
    }

    /** The list of the tab shown: stock-up orders or orders to deliver. */
    private static ListView list(AppScreen screen) {
        BtqDeliveryListActivity tabs = (BtqDeliveryListActivity) screen.current();
        boolean delivering = tabs.deliveryFragment != null && !tabs.deliveryFragment.isHidden();
        return (delivering ? tabs.deliveryFragment : tabs.stockUpFragment).getView().findViewById(R.id.panel_listview);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Where the view stands on the screen. */
    private static Rect at(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    /** The bill's submit button comes after the fields named, and is a finger's height. */
    private static void submitAfter(AppScreen screen, int... fields) {
        Rect submit = at(screen.current().findViewById(R.id.submitBtn));
        for (int field : fields) {
            assertTrue(screen.describe(), submit.top >= at(screen.current().findViewById(field)).bottom);
        }
        assertTrue(screen.describe(), submit.height() >= 48 * screen.current().getResources().getDisplayMetrics().density);
    }

    @Test
    public void ordersOfOneWarehouseBecomeABillThatIsLoadedAndDelivered() throws Exception {
        JSONObject tables = new JSONObject();
        tables.put("dms_order_fh", new JSONArray(java.util.List.of(saved("O1", "DD000001", "W1", 100.5), saved("O2", "DD000002", "W2", 20))));
        tables.put("get_warehouse_info_inc", JSON.parseArray("[{guid:'W1',name:'一号仓'},{guid:'W2',name:'二号仓'}]"));
        tables.put("dms_order_fh_dt", new JSONArray(java.util.List.of(line("O1", "啤酒", 2))));
        tables.put("store_info", JSON.parseArray("[{guid:'S001',name:'一号店',address:'人民路1号',master:'李四',contact:'13800000000',lat:'31.2306',lon:'121.4739'}]"));
        SaleJobServer.register("sale/btq_delivery_list", BtqDeliveryListAction::new);
        SaleJobServer.register("sale/ddzt", OrderState::new);
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, new String[]{"配送管理", "sale/btq_delivery_list"}, new String[]{"订单跟踪", "sale/ddzt"});
        try {
            System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            // the user's choice of locating in the settings
            LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
            screen.tap("配送管理");
            assertTrue(screen.describe(), screen.current() instanceof BtqDeliveryListActivity);
            ListView orders = list(screen);
            assertEquals(2, orders.getAdapter().getCount());
            // an order with its number, who ordered it and its warehouse, as the back office lists it
            assertEquals("订单号: DD000001", text(row(orders, 0), R.id.orderNoView));
            assertEquals("下单人: 张三", text(row(orders, 0), R.id.orderEmpView));
            assertEquals("仓库: 一号仓", text(row(orders, 0), R.id.wareHouseView));

            // one warehouse a bill: the second warehouse's order is refused
            // a finger on the row picks it
            screen.tap("itemLayout");
            // a row is taller than the list's room: two pages down to the second
            screen.scroll("panel_listview");
            screen.scroll("panel_listview");
            screen.tap("订单号: DD000002");
            assertTrue(screen.describe(), screen.describe().contains("请选择同一仓库的订单"));
            screen.tap("submitBtn");
            assertTrue(screen.describe(), screen.current() instanceof BtqStockUpOrderDetailActivity);
            RecyclerView products = screen.current().findViewById(R.id.recyclerView);
            assertEquals(1, products.getAdapter().getItemCount());
            assertTrue(screen.describe(), screen.describe().contains("¥100.50"));
            // the products' headings, each over its cell, the row's cells side by side
            String[] headings = {"商品编码", "商品名称", "包装数量", "单品数量"};
            int[] headers = {R.id.headerView1, R.id.headerView2, R.id.headerView3, R.id.headerView4};
            int[] cells = {R.id.contentView1, R.id.contentView2, R.id.contentView3, R.id.contentView4};
            View product = products.getChildAt(0);
            for (int i = 0; i < 4; i++) {
                TextView header = screen.current().findViewById(headers[i]);
                assertEquals(headings[i], header.getText().toString());
                Rect head = at(header), cell = at(product.findViewById(cells[i]));
                assertTrue(screen.describe(), cell.top >= head.bottom && cell.centerX() >= head.left && cell.centerX() < head.right);
                Rect first = at(product.findViewById(cells[0]));
                assertTrue(screen.describe(), cell.top < first.bottom && cell.bottom > first.top);
            }
            assertEquals("P-啤酒", text(product, R.id.contentView1));
            assertEquals("2", text(product, R.id.contentView3));
            submitAfter(screen, R.id.wareHouseView, R.id.totalAmountView);
            screen.tap("submitBtn");

            JSONArray bills = ServerRows.rows(server, "dms_order_dist");
            assertEquals(1, bills.size());
            assertEquals("W1", bills.getJSONObject(0).getString("inventory_guid"));
            assertEquals("E0001", bills.getJSONObject(0).getString("user_id"));
            assertEquals("O1", ServerRows.rows(server, "dms_order_dist_dt").getJSONObject(0).getString("ord_guid"));
            // back on the list, the stocked-up order is gone
            assertTrue(screen.describe(), screen.current() instanceof BtqDeliveryListActivity);
            assertEquals(1, list(screen).getAdapter().getCount());
            assertEquals("订单号: DD000002", text(row(list(screen), 0), R.id.orderNoView));

            // the history shows the bill; loading it marks it loaded
            screen.tap("right_layout");
            assertTrue(screen.describe(), screen.current() instanceof BtqStockUpHistoryActivity);
            View bill = row(screen.current().findViewById(R.id.panel_listview), 0);
            assertEquals("配送单号: PS000001", text(bill, R.id.orderNoView));
            assertEquals("未装车", text(bill, R.id.orderStatusView));
            assertEquals("仓库: 一号仓", text(bill, R.id.wareHouseView));
            screen.tap("配送单号: PS000001");
            // with its driver's name
            assertTrue(screen.describe(), screen.describe().matches("(?s).*配送员\\s*张三.*"));
            submitAfter(screen, R.id.stockUpCodeView, R.id.timeView, R.id.wareHouseView, R.id.empView, R.id.totalAmountView);
            screen.tap("装车");
            assertEquals(1, ServerRows.rows(server, "dms_order_dist").getJSONObject(0).getIntValue("is_loaded"));
            screen.back();

            // the loaded bill's order is to be delivered: starting it marks its delivery line
            screen.tap("radiobtn_content2");
            View delivery = row(list(screen), 0);
            // with its number, its store, the store's address and owner
            assertEquals("订单号: DD000001", text(delivery, R.id.orderNoView));
            assertEquals("门店名称: 一号店", text(delivery, R.id.storeNameView));
            assertEquals("门店地址: 人民路1号", text(delivery, R.id.storeAddrView));
            assertEquals("店主: 李四", text(delivery, R.id.storeMasterView));
            assertEquals("开始配送", text(delivery, R.id.orderStatusView));
            screen.tap("itemLayout");
            screen.tap("确定");
            assertEquals(1, ServerRows.rows(server, "dms_order_dist_dt").getJSONObject(0).getIntValue("dist_status"));

            // 配送中: the row opens the order, which the customer signs for (签收 → 确认签收); the signed
            // order is no longer among the orders to deliver
            screen.tap("itemLayout");
            assertTrue(screen.describe(), screen.current() instanceof BtqOrderDetailActivity);
            screen.tap("签收");
            screen.tap("确定");
            assertTrue(screen.describe(), screen.current() instanceof BtqOrderConfirmReceiveActivity);
            screen.tap("确认签收");
            screen.tap("确定");
            assertTrue(screen.describe(), screen.current() instanceof BtqDeliveryListActivity && screen.describe().contains("签收成功"));
            assertFalse(screen.describe(), screen.describe().contains("订单号: DD000001") || screen.describe().contains("配送中"));

            // 订单跟踪 lists the signed order as received (确认收货), not as just placed
            for (int i = 0; i < 5 && !(screen.current() instanceof MainPageActivity); i++) {
                screen.back();
            }
            screen.tap("订单跟踪");
            assertTrue(screen.describe(), screen.current() instanceof MyOrderActivity);
            ListView tracked = screen.current().findViewById(R.id.panel_listview);
            int signed = 0;
            while (!"订单编号:DD000001".equals(text(row(tracked, signed), R.id.item_orderno))) {
                signed++;
            }
            assertEquals("确认收货", text(row(tracked, signed), R.id.item_completestatus));
        } finally {
            System.clearProperty("locate.fix");
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
