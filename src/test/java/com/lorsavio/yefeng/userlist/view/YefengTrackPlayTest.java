package com.lorsavio.yefeng.userlist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorsavio.lib.tool.bean.tree.Node;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import menuresolver.MenuActionResolver;
import stubserver.StubServer;

/**
 * J185: the yefeng track menu opens the department tree that the start downloaded, and a
 * colleague picked there opens the track replay of that colleague.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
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

    /** The menu item as the main screen hands it on, through the action registered under its key. */
    private void openMenu(String name, String key) {
        MenuItem item = new MenuItem();
        item.setName(name);
        item.setAction(key);
        MenuActionResolver.resolve(item).menuAction((BaseActivity) screen.current(), item);
        screen.settle();
    }

    @Test
    public void aColleaguePickedInTheTreeOpensTheirTrack() throws Exception {
        screen.loginToMain(server);
        openMenu("轨迹回放", "yefeng/yefeng_track_play");
        assertEquals("YefengUserListActivity", screen.current().getClass().getSimpleName());
        // the tree row of 李四, as the list shows it
        ListView tree = (ListView) screen.find("panel_listview");
        int at = -1;
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if ("李四".equals(((Node) tree.getAdapter().getItem(i)).name)) {
                at = i;
            }
        }
        assertTrue("李四 is in the tree", at >= 0);
        tree.getAdapter().getView(at, null, tree).findViewById(com.lorsavio.lib.common.R.id.tree_element_background).performClick();
        screen.settle();
        assertEquals(screen.describe(), "SalesTrackPlayActivity", screen.current().getClass().getSimpleName());
        assertEquals("E0002", screen.current().getIntent().getStringExtra("id"));
    }
}
