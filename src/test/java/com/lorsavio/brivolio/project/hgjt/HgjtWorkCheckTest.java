/*
 * Covers two hgjt menu actions that both lead through the colleague picker. Work check opens a web
 * page for the picked colleague's timeline, and track replay opens the track activity for that
 * colleague. pickLisi runs an action, finds 李四's node in the picker's tree list and clicks its row
 * background. The test finishes the web page and then runs the second action. The database helper
 * is closed before the server starts and again after each test.
 */
package com.lorsavio.brivolio.project.hgjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorsavio.brivolio.project.hgjt.action.HgjtGzckAction;
import com.lorsavio.brivolio.project.hgjt.action.HgjtTrackPlayAction;
import com.lorsavio.lib.core.menu.MenuAction;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.bean.tree.Node;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J158: hgjt's work check and track replay pick a colleague in the downloaded department tree and open that colleague's day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class HgjtWorkCheckTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        com.lorsavio.database.util.DbHelper.closeInstance();
        if (server != null) {
            server.stop();
        }
    }

    /** Opens the menu through its action, then taps 李四 in the tree. */
    private void pickLisi(MenuAction action, String name) {
        MenuItem item = new MenuItem();
        item.setName(name);
        action.menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        assertEquals("HgjtAssociationUserListActivity", screen.current().getClass().getSimpleName());
        ListView tree = (ListView) screen.find("panel_listview");
        // at stays -1 when no node is named 李四, which the assertion below reports. The loop never
        // breaks, so if the name appears twice the last match wins.
        int at = -1;
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if ("李四".equals(((Node) tree.getAdapter().getItem(i)).name)) {
                at = i;
            }
        }
        assertTrue(screen.describe(), at >= 0);
        // The click goes to the tree_element_background view inside the row rather than to the row
        // itself.
        tree.getAdapter().getView(at, null, tree).findViewById(com.lorsavio.lib.common.R.id.tree_element_background).performClick();
        screen.settle();
    }

    @Test
    public void aColleaguePickedInTheTreeOpensTheirTimelineAndTrack() throws Exception {
        com.lorsavio.database.util.DbHelper.closeInstance();
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"工作查看", "sale/hgjt_gzck"}, new String[]{"轨迹回放", "sale/hgjt_track_play"});
        screen.loginToMain(server);

        pickLisi(new HgjtGzckAction(), "工作查看");
        assertEquals("com.lorsavio.html.view.NvWebViewActivity", screen.lastOpened());
        String url = screen.current().getIntent().getStringExtra("url");
        // The URL carries 李四's guid E0002 and today's date from DateUtil, so the page shows that
        // colleague's current day.
        assertTrue(url, url.contains("time_line.html?guid=E0002&date=" + com.lorsavio.utils.DateUtil.getCurrentDate()));
        // the track replay, opened from the picker under the page once it is closed
        screen.current().finish();
        screen.settle();
        pickLisi(new HgjtTrackPlayAction(), "轨迹回放");
        assertEquals(screen.describe(), "SalesTrackPlayActivity", screen.current().getClass().getSimpleName());
        // The track activity receives the same E0002 through its id extra.
        assertEquals("E0002", screen.current().getIntent().getStringExtra("id"));
    }
}
