package com.lorsavio.lib.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.tool.bean.DraftsInfo;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import drafts.DraftsMgr;
import stubserver.StubServer;

/** J16: the work tab's menus open their screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkMenuJobTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void logIn() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"草稿箱", "core/cgx", ""});
        screen.loginToMain(server);
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /** J16: a menu of the work grid opens the screen its action key is registered for. */
    @Test
    public void aMenuOpensItsScreen() {
        screen.tap("公告");
        assertEquals(screen.describe(), "NoticeHistoryActivity", screen.current().getClass().getSimpleName());
    }
}
