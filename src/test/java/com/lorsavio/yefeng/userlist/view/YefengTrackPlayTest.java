package com.lorsavio.yefeng.userlist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * J185: the yefeng track menu opens the department tree that the start downloaded, and a
 * colleague picked there opens the track replay of that colleague.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class YefengTrackPlayTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // a database left open by an earlier test would hold the earlier program\'s data
        com.lorsavio.database.util.DbHelper.closeInstance();
        // with a yefeng menu the start downloads the department tree
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"轨迹回放", "yefeng/yefeng_track_play"});
    }

    @After
    public void stop() {
        // the next program start registers the module again
        com.xiaojinzi.component.impl.application.ModuleManager.getInstance().unregister("yefeng");
        com.lorsavio.database.util.DbHelper.closeInstance();
        server.stop();
    }

    @Test
    public void aColleaguePickedInTheTreeOpensTheirTrack() throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("轨迹回放");
        assertEquals("YefengUserListActivity", screen.current().getClass().getSimpleName());
        screen.tap("李四");
        assertEquals(screen.describe(), "SalesTrackPlayActivity", screen.current().getClass().getSimpleName());
        assertEquals("E0002", screen.current().getIntent().getStringExtra("id"));
        // 时间 shows the list of the day's fixes, which its close mark hides; 李四 has none to play
        screen.tap("时间");
        screen.find("panel_listview");
        screen.tap("close_icon");
        assertTrue(screen.describe(), !screen.describe().contains("close_icon"));
        screen.tap("start");
        assertTrue(screen.describe(), screen.describe().contains("无轨迹线路"));
        screen.tap("restart");
        assertEquals("SalesTrackPlayActivity", screen.current().getClass().getSimpleName());
    }
}
