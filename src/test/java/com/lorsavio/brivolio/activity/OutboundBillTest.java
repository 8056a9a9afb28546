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
import com.lorsavio.brivolio.bean.OutboundOrderInfo;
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

    @Test
    public void submittedBillShowsInHistory() throws Exception {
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
    }
}
