/*
 * Opens the wtn order-outside-a-visit menu action on the logged-in main screen. It checks that the
 * action lands on the out-of-visit order store list, marked as not inside a store, with the
 * action's route kept as the current store id.
 */
package com.lorsavio.brivolio.project.wtn;

import static org.junit.Assert.assertEquals;

import com.lorsavio.brivolio.action.WtnDwddAction;
import com.lorsavio.brivolio.activity.StopOutOrderActivity;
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

import stubserver.StubServer;

/** J179: the wtn order outside a visit opens the out-of-visit order's store list, not in a store. */
@RunWith(RobolectricTestRunner.class)
public class WtnDwddTest {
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
    public void theOrderOutsideAVisitOpensTheStoreListOutOfStore() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[0][]);
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("代下订单");
        // Calls the action directly with a menu item of its name.
        new WtnDwddAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        assertEquals(screen.describe(), StopOutOrderActivity.class, screen.current().getClass());
        // -1 is only the default for a missing extra, so 0 proves the extra was set to "not in a
        // store".
        assertEquals(0, screen.current().getIntent().getIntExtra("in_store", -1));
        // OrderUtils.currentStoreId is a static field that the action sets to its route.
        assertEquals("sale/wtn_dwdd", OrderUtils.currentStoreId);
    }
}
