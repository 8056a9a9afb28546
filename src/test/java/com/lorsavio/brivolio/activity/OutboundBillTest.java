package com.lorsavio.brivolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.brivolio.R;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.bean.OutboundOrderInfo;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import db.DbAdapter;
import stubserver.StubServer;

/** J73/J74: an outbound bill for the picked orders is stored by the server and listed in the outbound history. */
@RunWith(RobolectricTestRunner.class)
public class OutboundBillTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        server = new StubServer(0, dir.newFolder(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        DbEditor.INSTANCE.putPromptly("httpurl_action", url);
        DbEditor.INSTANCE.putPromptly("httpurl_microservice_action", url);
        DbEditor.INSTANCE.putPromptly("userGuid", "E0001");
        DbEditor.INSTANCE.putPromptly("tenantId", "T0001");
    }

    @After
    public void stop() {
        OutboundOrderSelectActivity.selectedOrders.clear();
        server.stop();
        DbHelper.closeInstance();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static JSONObject row(Object... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void submittedBillShowsInHistory() throws Exception {
        // the warehouse the app downloads, a store, and its order of two lines as the cart sent it
        ServerRows.insert(server, "get_warehouse_info_inc", row("guid", "W01", "code", "01", "name", "一号仓"));
        ServerRows.insert(server, "store_info", row("guid", "S001", "name", "A超市", "address", "人民路1号"));
        ServerRows.insert(server, "dms_order_fh", row("guid", "O01", "order_num", "DD000001", "customer_id", "S001", "inventory_id", "W01", "total_amount", 120));
        ServerRows.insert(server, "dms_order_fh_dt", row("guid", "L1", "main_guid", "O01", "item_id", "K01", "item_name", "青岛啤酒",
                "item_num", "K01", "pack_quantity", 2, "single_quantity", 0, "sale_single_price", 4, "total_amount", 96));
        ServerRows.insert(server, "dms_order_fh_dt", row("guid", "L2", "main_guid", "O01", "item_id", "K02", "item_name", "雪花啤酒",
                "item_num", "K02", "pack_quantity", 0, "single_quantity", 6, "sale_single_price", 4, "total_amount", 24));
        // the unshipped order picked on the previous screen
        OutboundOrderInfo order = new OutboundOrderInfo();
        order.setOrder_guid("O01");
        order.setStore_guid("S001");
        order.setTotal_amount(120.0);
        OutboundOrderSelectActivity.selectedOrders.add(order);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutboundSubmitActivity.class);
        intent.putExtra("EXTRA_WAREHOUSEID", "W01");
        intent.putExtra("EXTRA_WAREHOUSENAME", "一号仓");
        intent.putExtra("EXTRA_TOTALAMOUNT", 120.0);
        OutboundSubmitActivity submit = Robolectric.buildActivity(OutboundSubmitActivity.class, intent).setup().get();
        submit.findViewById(R.id.topbar).findViewById(R.id.right_layout).performClick();
        idleUntil(() -> OutboundOrderSelectActivity.selectedOrders.isEmpty());
        assertTrue("the submit did not succeed", OutboundOrderSelectActivity.selectedOrders.isEmpty());

        OutboundBillHistoryActivity history = Robolectric.buildActivity(OutboundBillHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.panel_listview);
        idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("出库单号:XSCK000001", ((TextView) row.findViewById(R.id.item_content11)).getText().toString());
        assertEquals("出货仓库:一号仓", text(row, R.id.item_content21));

        // J74: the bill's detail, by product, then by order
        row.findViewById(R.id.item_content12).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        OutboundBillDetailActivity detail = Robolectric.buildActivity(OutboundBillDetailActivity.class, open).setup().get();
        idleUntil(() -> detail.productFragment.listView != null && detail.productFragment.listView.getAdapter() != null);
        ListView products = detail.productFragment.listView;
        assertEquals(2, products.getAdapter().getCount());
        View product = products.getAdapter().getView(0, null, products);
        assertEquals("青岛啤酒", text(product, R.id.content_productname));
        assertEquals("2箱", text(product, R.id.content_productcount));
        assertEquals("6支", text(products.getAdapter().getView(1, null, products), R.id.content_productcount));
        detail.findViewById(R.id.out_plan_text).performClick();
        idleUntil(() -> detail.orderFragment.listView != null && detail.orderFragment.listView.getAdapter() != null);
        ListView orders = detail.orderFragment.listView;
        assertEquals(1, orders.getAdapter().getCount());
        View carried = orders.getAdapter().getView(0, null, orders);
        assertEquals("订单编号:DD000001", text(carried, R.id.item_content11));
        assertEquals("出货仓库:一号仓", text(carried, R.id.item_content21));
        assertEquals("地址:人民路1号", text(carried, R.id.item_content41));
    }
}
