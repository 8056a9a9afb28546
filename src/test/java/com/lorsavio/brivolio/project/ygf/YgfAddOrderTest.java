package com.lorsavio.brivolio.project.ygf;

import static org.junit.Assert.assertEquals;

import com.lorsavio.brivolio.activity.StopOutOrderActivity;
import com.lorsavio.brivolio.project.ygf.action.YgfAddOrderAction;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J190: the ygf order add offers an active and a passive order, each opening the out-of-visit order's store list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class YgfAddOrderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void anActiveOrderIsPlacedInTheStoreAndAPassiveOneOutside() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[0][]);
        screen.fingers = true;
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("新增订单");
        new YgfAddOrderAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        assertEquals(screen.describe(), "YgfAddOrderActivity", screen.current().getClass().getSimpleName());

        screen.tap("主动订单");
        assertEquals(screen.describe(), StopOutOrderActivity.class, screen.current().getClass());
        assertEquals(1, screen.current().getIntent().getIntExtra("in_store", -1));
        assertEquals("主动订单", screen.current().getIntent().getStringExtra("EXTRA_TITLE"));
        assertEquals("sale/ygf_order_add", OrderUtils.currentStoreId);
        screen.back();
        screen.settle();

        screen.tap("被动订单");
        assertEquals(screen.describe(), StopOutOrderActivity.class, screen.current().getClass());
        assertEquals(0, screen.current().getIntent().getIntExtra("in_store", -1));
        assertEquals("被动订单", screen.current().getIntent().getStringExtra("EXTRA_TITLE"));
    }
}
