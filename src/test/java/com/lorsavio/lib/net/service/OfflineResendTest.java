package com.lorsavio.lib.net.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.net.offline.OfflineCachingService;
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

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import db.DbAdapter;
import db.DbQueryHelper;
import stubserver.StubServer;

/** J116/J117: a location upload that finds no server is kept offline, and the network's return sends it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineResendTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        DbEditor.INSTANCE.putPromptly("tenantId", "T0001");
        DbEditor.INSTANCE.putPromptly("userGuid", "E0001");
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        DbHelper.closeInstance();
    }

    /** Runs the main looper a while, and the offline service for each start the app asked for. */
    private void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (OfflineCachingService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(OfflineCachingService.class, started).create().startCommand(0, 1);
                }
            }
            Thread.sleep(50);
        }
    }

    /** Requests kept in offlinedatainfo; the location batch is not shown in the offline list (visible false). */
    private int cached() {
        return Integer.parseInt(String.valueOf(DbQueryHelper.queryMap("select count(*) num from offlinedatainfo", null).get("num")));
    }

    private JSONArray track() throws Exception {
        JSONObject query = new JSONObject();
        query.put("userid", "E0001");
        query.put("querydate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        URL url = new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/get_gis_track_log.m?data="
                + URLEncoder.encode(query.toJSONString(), "UTF-8"));
        try (InputStream in = url.openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("message");
        }
    }

    @Test
    public void anUploadWithoutServerIsSentWhenTheNetworkReturns() throws Exception {
        // nothing listens on the server's port yet
        int port;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + port + "/");
        LocationInfo fix = new LocationInfo();
        fix.setLat("31.2304");
        fix.setLng("121.4737");
        fix.setAddress("上海市黄浦区");
        ForegroundService.postLocateBatch(RuntimeEnvironment.getApplication(), List.of(fix), false);
        settle(2000);
        assertEquals(1, cached());

        server = new StubServer(port, dir.newFolder(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        new NetChangeReceiver().onReceive(RuntimeEnvironment.getApplication(), change);
        JSONArray track = new JSONArray();
        for (int i = 0; i < 50 && track.isEmpty(); i++) {
            settle(200);
            track = track();
        }
        assertEquals(1, track.size());
        assertEquals("上海市黄浦区", track.getJSONObject(0).getString("address"));
        settle(500);
        assertEquals(0, cached());
    }
}
