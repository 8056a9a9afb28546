/*
 * Robolectric test of the track playback screen, run against a local stub server that each test
 * starts on a fresh folder. After logging in, it uploads two location fixes and polls the server's
 * track endpoint until both are stored. It then opens the playback screen for the user and checks
 * four things: the track items, the time text in the list rows, the split layout, and that
 * playback starts. The server and the shared database instance are per test and are released in
 * stop().
 */
package com.lorsavio.lib.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.net.service.ForegroundService;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** J75: 轨迹回放 picks the user, whose track of the day, as the phone uploaded it, is listed on the playback screen with each fix's time, invalid points marked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class SalesTrackPlayActivityTest {
    /**
     * A fresh folder per test means the stub server never sees data from an earlier test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // The array registers one menu row titled 轨迹回放 and routed to core/track_play, so the main
        // screen has a row the test can tap.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"轨迹回放", "core/track_play", ""});
    }

    @After
    public void stop() {
        server.stop();
        // Closes the database instance that the login opened, so the next test's login opens its
        // own.
        DbHelper.closeInstance();
    }

    /** The fixes the server keeps for today, read as the track screen asks for them. */
    private int stored() throws Exception {
        // Uses the same user id as the login and the date from TimeUtil, so the test counts the
        // same day the screen will ask for.
        String query = URLEncoder.encode("{\"userid\":\"E0001\",\"querydate\":\"" + TimeUtil.getLocalDate() + "\"}", "UTF-8");
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/get_gis_track_log.m?data=" + query).openStream()) {
            // The count is the length of the "message" array, one entry per stored fix.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("message").size();
        }
    }

    /**
     * Builds one fix from string coordinates and a check time in millis, always with the same
     * address.
     */
    private static LocationInfo fix(String lat, String lng, long at) {
        LocationInfo fix = new LocationInfo();
        fix.setLat(lat);
        fix.setLng(lng);
        fix.setAddress("上海市黄浦区");
        fix.setCheckTime(at);
        return fix;
    }

    @Test
    public void theDaysUploadedFixesAreListed() throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        long now = System.currentTimeMillis();
        // The first fix lies a minute in the past at real coordinates; the second is now, at 0,0.
        // The 0,0 fix is the one the list later marks with {isEmpty} "true".
        ForegroundService.postLocateBatch(RuntimeEnvironment.getApplication(),
                List.of(fix("31.2304", "121.4737", now - 60000), fix("0", "0", now)), true);
        // The upload does not finish inside the call, so the test settles the screen up to 50
        // times until the server holds both fixes; if it never does, the size assertion below
        // fails.
        for (int i = 0; i < 50 && stored() < 2; i++) {
            screen.settle();
        }

        screen.tap("轨迹回放");
        screen.tap("张三");
        assertEquals(screen.describe(), "SalesTrackPlayActivity", screen.current().getClass().getSimpleName());
        SalesTrackPlayActivity activity = (SalesTrackPlayActivity) screen.current();
        // the map reports it has loaded, which asks for the track
        for (int i = 0; i < 50 && activity.trackItems.isEmpty(); i++) {
            screen.settle();
        }
        assertEquals(2, activity.trackItems.size());
        // Items come in time order, so index 0 is the real fix from a minute ago and index 1 is
        // the 0,0 fix.
        assertEquals("false", ((Map) activity.trackItems.get(0)).get("{isEmpty}"));
        assertEquals("true", ((Map) activity.trackItems.get(1)).get("{isEmpty}"));
        assertEquals(2, activity.panelListView.getAdapter().getCount());
        // each row shows its fix's time, which the server answers in millis
        android.view.View row = activity.panelListView.getAdapter().getView(0, null, activity.panelListView);
        // The expected text is the earlier fix's own millis (now - 60000) formatted by DateUtil,
        // which proves the row uses the time the server returned.
        assertEquals(com.lorsavio.utils.DateUtil.formatDateTimeMillis(now - 60000),
                ((android.widget.TextView) row.findViewById(com.lorsavio.lib.core.R.id.item_content)).getText().toString());
        // 时间 shows the list below the map, the two sharing the screen
        ((com.lorsavio.lib.component.view.TopBar) activity.findViewById(com.lorsavio.lib.core.R.id.bar)).getRightTextView().performClick();
        screen.settle();
        // A height above zero for each view shows that neither the map nor the list collapsed when
        // they shared the screen.
        assertTrue(activity.mapView.getHeight() > 0);
        assertTrue(activity.panelListView.getHeight() > 0);
        // 开始 plays the drawn track
        screen.tap("start");
        assertTrue(screen.describe(), !screen.describe().contains("无轨迹线路"));
        // Right after start, the moving marker exists and the polyline holds exactly one point, so
        // the line is drawn point by point as playback runs.
        assertTrue(activity.moveMarker != null && activity.trackPolyline.getPoints().size() == 1);
    }
}
