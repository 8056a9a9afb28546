package com.lorsavio.sfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.core.offline.activity.OfflineCachingMainActivity;
import com.lorsavio.lib.tool.bean.MenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * J9, J15: the program as a user starts it: the launcher, the login against the replacement server and
 * the data download, which ends by opening the main screen over the downloaded menus; what the host
 * does for it as Android does: a second start, a service bind.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartChainTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void startServer() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath());
        AppScreen.pointAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aUserLogsInDownloadsTheDataAndReachesTheMainScreen() throws Exception {
        screen.launch();
        assertEquals("SfaLoginActivity", screen.current().getClass().getSimpleName());

        screen.type("company_code", "demo");
        screen.type("staff_code", "zhangsan");
        screen.type("paw", "abc999");
        screen.tap("login_but");
        assertTrue(screen.describe(), screen.describe().contains("企业代码、账号或密码错误"));
        screen.tap("确定");

        screen.type("paw", "abc123");
        screen.tap("login_but");
        // the download runs in the background: the screen waits for it
        String main = "com.lorsavio.lib.common.biz.main.MainPageActivity";
        for (int i = 0; i < 30 && !main.equals(screen.lastOpened()); i++) {
            screen.settle();
        }
        assertEquals(main, screen.lastOpened());
        screen.settle();
        assertEquals("MainPageActivity", screen.current().getClass().getSimpleName());
        for (String menu : List.of("考勤", "公告", "门店拜访", "审批")) {
            assertTrue(screen.describe(), screen.describe().contains(menu));
        }
        List<String> menus = new ArrayList<>();
        for (MenuItem item : MenuItem.queryByParent(DbEditor.INSTANCE.getString("root_guid", ""))) {
            menus.add(item.getName());
        }
        assertEquals(List.of("考勤", "公告", "门店拜访", "审批"), menus);
        assertEquals("E0001", DbEditor.INSTANCE.getString("userGuid", ""));
    }

    /** J4: 自动登录, ticked with a finger at the login, logs the user in again when the app is opened again. */
    @Test
    public void autoLoginTickedAtTheLoginLogsInOnTheNextStart() throws Exception {
        screen.fingers = true;
        screen.launch();
        screen.type("company_code", "demo");
        screen.type("staff_code", "zhangsan");
        screen.type("paw", "abc123");
        screen.tap("自动登录");
        assertTrue(screen.describe(), screen.describe().contains("[x] 自动登录"));
        screen.tap("login_but");
        mainScreen();

        screen.restart();
        mainScreen();
        assertEquals("MainPageActivity", screen.current().getClass().getSimpleName());
    }

    /** J25: the offline records screen gets the offline service's binder, as Android hands it on a bind. */
    @Test
    public void theOfflineRecordsScreenIsBoundToItsService() throws Exception {
        screen.loginToMain(server);
        screen.tap("main_page_tab_me");
        screen.tap("系统设置");
        screen.tap("offline_layout");
        assertEquals("OfflineCachingMainActivity", screen.current().getClass().getSimpleName());
        OfflineCachingMainActivity activity = (OfflineCachingMainActivity) screen.current();
        assertNotNull(activity.noSubmitFragment.cachingService);
    }

    private void mainScreen() {
        for (int i = 0; i < 30 && !"MainPageActivity".equals(screen.current().getClass().getSimpleName()); i++) {
            screen.settle();
        }
    }
}
