/*
 * Tests the 离线缓存 list of requests that were kept while offline. A fix-upload request is stored
 * with CachingMgr.cacheRequest, and the list is opened from the me tab through the settings. In
 * the first test, tapping 提交 sends the request: the server's track log then holds one fix and the
 * row leaves the list. In the second test, a request stored while the list is open appears beside
 * the earlier one. Each test has its own server and closes the shared database instance
 * afterwards.
 */
package com.lorsavio.lib.core.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.net.offline.CachingMgr;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/** J25: a request kept offline is listed under 离线缓存 as not submitted, and the submit button sends it and drops it from the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class OfflineCachingMainActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // An empty menu array, since the list is reached through the me tab and not a menu row.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[0][]);
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /**
     * Counts today's fixes in the server's track log; the date comes from the default time zone in
     * yyyy-MM-dd form.
     */
    private int track() throws Exception {
        String query = URLEncoder.encode("{\"userid\":\"E0001\",\"querydate\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\"}", "UTF-8");
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/get_gis_track_log.m?data=" + query).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("message").size();
        }
    }

    @Test
    public void theKeptRequestIsListedAndSubmitted() throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        // a fix upload that found no network, kept offline
        NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        // The code and feature pick the server call the kept request replays. The one item in its
        // JSON turns into one stored fix after submitting.
        param.setCode("timer_pos_upload_multi");
        param.setFeatureCode("mobi2");
        // The show name is the text the list displays and that the assertions search for.
        param.setShowName("定时定位[1]");
        param.setVisible(true);
        param.setJson("{\"items\":[{\"lat\":\"31.2304\",\"lng\":\"121.4737\",\"address\":\"上海市黄浦区\"}]}");
        CachingMgr.cacheRequest(null, param);

        screen.tap("main_page_tab_me");
        screen.tap("item_systemsetting");
        screen.tap("离线缓存");
        assertTrue(screen.describe(), screen.describe().contains("定时定位[1]"));
        screen.tap("提交");
        // Sending happens after the tap, so the test settles up to 50 times until the server holds
        // the fix.
        for (int i = 0; i < 50 && track() == 0; i++) {
            screen.settle();
        }
        // Exactly one fix, matching the single item, shows the request was sent once.
        assertEquals(1, track());
        // the open list drops the sent record: the service that sent it is the one the list is bound to
        screen.settle();
        assertFalse(screen.describe(), screen.describe().contains("定时定位[1]"));
    }

    /**
     * Same request as in the first test, with the list label passed in so several records can be
     * told apart.
     */
    private static void keep(String showName) {
        NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        param.setCode("timer_pos_upload_multi");
        param.setFeatureCode("mobi2");
        param.setShowName(showName);
        param.setVisible(true);
        param.setJson("{\"items\":[{\"lat\":\"31.2304\",\"lng\":\"121.4737\",\"address\":\"上海市黄浦区\"}]}");
        CachingMgr.cacheRequest(null, param);
    }

    @Test
    public void aRequestKeptWhileTheListIsOpenJoinsIt() throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        keep("定时定位[1]");
        screen.tap("main_page_tab_me");
        screen.tap("item_systemsetting");
        screen.tap("离线缓存");
        assertTrue(screen.describe(), screen.describe().contains("定时定位[1]"));
        // a later fix upload finds no network either: the service that keeps it tells the open list
        keep("定时定位[2]");
        // Settling lets the open list pick up the new record.
        screen.settle();
        assertTrue(screen.describe(), screen.describe().contains("定时定位[2]"));
        // The first record is still listed, so the new row is added rather than replacing the
        // list.
        assertTrue(screen.describe(), screen.describe().contains("定时定位[1]"));
    }
}
