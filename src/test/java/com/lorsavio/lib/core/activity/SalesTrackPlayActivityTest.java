package com.lorsavio.lib.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.net.service.ForegroundService;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.bean.LocationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import db.DbAdapter;
import stubserver.StubServer;

/** J75: the day's track that the phone uploaded is listed on the playback screen with each fix's time, invalid points marked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SalesTrackPlayActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        server = new StubServer(0, dir.newFolder(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
        DbEditor.INSTANCE.putPromptly("tenantId", "T0001");
        DbEditor.INSTANCE.putPromptly("userGuid", "E0001");
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    private void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The fixes the server keeps for today, read as the track screen asks for them. */
    private int stored() throws Exception {
        String query = URLEncoder.encode("{\"userid\":\"E0001\",\"querydate\":\"" + TimeUtil.getLocalDate() + "\"}", "UTF-8");
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/get_gis_track_log.m?data=" + query).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("message").size();
        }
    }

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
        long now = System.currentTimeMillis();
        ForegroundService.postLocateBatch(RuntimeEnvironment.getApplication(),
                List.of(fix("31.2304", "121.4737", now - 60000), fix("0", "0", now)), true);
        for (int i = 0; i < 50 && stored() < 2; i++) {
            settle(200);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesTrackPlayActivity.class).putExtra("id", "E0001");
        SalesTrackPlayActivity activity = Robolectric.buildActivity(SalesTrackPlayActivity.class, intent).setup().get();
        // AMap draws nothing here, so its loaded callback, which asks for the track, is given as the map would
        activity.onMapLoaded();
        for (int i = 0; i < 50 && activity.trackItems.isEmpty(); i++) {
            settle(200);
        }
        assertEquals(2, activity.trackItems.size());
        assertEquals("false", ((Map) activity.trackItems.get(0)).get("{isEmpty}"));
        assertEquals("true", ((Map) activity.trackItems.get(1)).get("{isEmpty}"));
        assertEquals(2, activity.panelListView.getAdapter().getCount());
        // each row shows its fix's time, which the server answers in millis
        android.view.View row = activity.panelListView.getAdapter().getView(0, null, activity.panelListView);
        assertEquals(com.lorsavio.utils.DateUtil.formatDateTimeMillis(now - 60000),
                ((android.widget.TextView) row.findViewById(com.lorsavio.lib.core.R.id.item_content)).getText().toString());
        // 时间 shows the list below the map, the two sharing the screen
        ((com.lorsavio.lib.component.view.TopBar) activity.findViewById(com.lorsavio.lib.core.R.id.bar)).getRightTextView().performClick();
        settle(200);
        assertTrue(activity.mapView.getHeight() > 0);
        assertTrue(activity.panelListView.getHeight() > 0);
    }
}
