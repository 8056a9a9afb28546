package com.lorsavio.brivolio.activity_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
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

/** J65/J66: a return reported against an order is stored by the server and is listed among my returns. */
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
}
