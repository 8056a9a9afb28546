package com.lorsavio.brivolio.activity_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.MyOrderInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.utils.OrderCancelMgr;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.RequestCallback;
import db.DbAdapter;
import stubserver.StubServer;

/**
 * J65/J66: a return reported against an order is stored by the server and is listed among my returns;
 * a whole order returned counts its bottles by its products' packs, and the return's detail shows its lines.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnOrderTest {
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
        OrderCancelMgr.INSTANCE.clear(true);
        server.stop();
        DbHelper.closeInstance();
    }

    private static void waitFor(List<String> outcome) throws InterruptedException {
        for (int i = 0; i < 300 && outcome.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static RequestCallback callback(List<String> outcome) {
        return new RequestCallback() {
            public void onSucc(String response) { outcome.add("succ " + response); }
            public void onFail(String errorCode, String cause) { outcome.add("fail " + cause); }
            public void onTimeout(int errorCode, String cause) { outcome.add("timeout " + errorCode); }
            public void onBreak(String errorCode, String reason) { outcome.add("break " + reason); }
            public void onOffline(boolean inOfflineStorage) { outcome.add("offline"); }
            public boolean checkCancelState() { return false; }
        };
    }

    @Test
    public void submittedReturnIsListed() throws Exception {
        // the return screen's selection: 4 bottles at 2.50 from order O01
        OrderCancelMgr mgr = OrderCancelMgr.INSTANCE;
        mgr.clear(true);
        mgr.setStoreId("S001");
        mgr.setWareHouseId("W01");
        mgr.setRemark("破损");
        SkuInfo cola = new SkuInfo();
        cola.setGuid("K01");
        cola.setOrderId("O01");
        cola.setName("可乐");
        cola.setSale_single_price(2.5);
        cola.setQuantity_thsb(4);
        mgr.addProductData(cola);
        mgr.refreshToCul(null);

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<String> outcome = new CopyOnWriteArrayList<>();
        mgr.submit(today, callback(outcome));
        waitFor(outcome);
        assertTrue(outcome.toString(), outcome.get(0).startsWith("succ"));

        // my returns (menu sale/returnedorder_list): the list screen queries today's returns of this user
        ReturnedOrderListActivity list = Robolectric.buildActivity(ReturnedOrderListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.panel_listview);
        for (int i = 0; i < 300 && listView.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("TFH000001", ((TextView) row.findViewById(R.id.order_no)).getText().toString());
        assertEquals("退货金额:¥10.00", ((TextView) row.findViewById(R.id.order_amount)).getText().toString());
    }

    private static JSONObject row(Object... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    // J65/J66: a whole order of 2 cases of one product and a case and 6 bottles of another (12 a case)
    // is returned by its bottles; the return's detail lists both lines under the order's number
    @Test
    public void aWholeOrderIsReturnedAndItsLinesAreShownUnderItsNumber() throws Exception {
        // the products the app downloads, and the order with its lines as the cart sent them
        for (String[] sku : new String[][]{{"K01", "青岛啤酒"}, {"K02", "雪花啤酒"}}) {
            ServerRows.insert(server, "get_sku_info_inc", row("guid", sku[0], "code", sku[0], "name", sku[1],
                    "pack_uom", "箱", "single_uom", "瓶", "pack_content", "12"));
        }
        ServerRows.insert(server, "dms_order_fh", row("guid", "O01", "order_num", "DD000001", "customer_id", "S001", "total_amount", 186));
        ServerRows.insert(server, "dms_order_fh_dt", row("guid", "L1", "main_guid", "O01", "item_id", "K01", "item_name", "青岛啤酒",
                "item_num", "K01", "item_uom", "瓶", "pack_contents", 12, "pack_quantity", 2, "single_quantity", 0, "quantity", 24,
                "sale_single_price", 4, "total_amount", 96));
        ServerRows.insert(server, "dms_order_fh_dt", row("guid", "L2", "main_guid", "O01", "item_id", "K02", "item_name", "雪花啤酒",
                "item_num", "K02", "item_uom", "瓶", "pack_contents", 12, "pack_quantity", 1, "single_quantity", 6, "quantity", 18,
                "sale_single_price", 5, "total_amount", 90));
        OrderCancelMgr mgr = OrderCancelMgr.INSTANCE;
        mgr.clear(true);
        mgr.setStoreId("S001");
        mgr.setWareHouseId("W01");

        // 退货上报: the order's lines, each ticked
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ThsbProductSelectActivity.class)
                .putExtra("EXTRA_DATA", "O01").putExtra("param", "DD000001");
        ThsbProductSelectActivity select = Robolectric.buildActivity(ThsbProductSelectActivity.class, pick).setup().get();
        ListView lines = select.findViewById(R.id.panel_listview);
        for (int i = 0; i < 300 && lines.getAdapter().getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, lines.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            lines.getAdapter().getView(i, null, lines).findViewById(R.id.panel_selecticon).performClick();
        }
        mgr.refreshToCul(null);
        assertEquals(186.0, mgr.getTotalAmount(), 0.001);
        List<String> outcome = new CopyOnWriteArrayList<>();
        mgr.submit(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), callback(outcome));
        waitFor(outcome);
        assertTrue(outcome.toString(), outcome.get(0).startsWith("succ"));

        // 退货单 detail
        MyOrderInfo ret = new MyOrderInfo();
        ret.setOrder_guid(ServerRows.rows(server, "dms_order_tfh").getJSONObject(0).getString("guid"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReturnedOrderDetailActivity.class).putExtra("EXTRA_DATA", ret);
        ReturnedOrderDetailActivity detail = Robolectric.buildActivity(ReturnedOrderDetailActivity.class, open).setup().get();
        ListView items = detail.findViewById(R.id.panel_listview);
        for (int i = 0; i < 300 && items.getAdapter().getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, items.getAdapter().getCount());
        View first = items.getAdapter().getView(0, null, items);
        assertEquals("DD000001", ((TextView) first.findViewById(R.id.item_orderno)).getText().toString());
        items.getAdapter().getView(1, null, items);
    }
}
