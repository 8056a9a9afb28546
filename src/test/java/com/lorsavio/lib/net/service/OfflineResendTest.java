package com.lorsavio.lib.net.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import db.DbQueryHelper;
import stubserver.StubServer;

/** J116/J117: a location upload that finds no server is kept offline, and the network's return sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class OfflineResendTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        server.stop();
        DbHelper.closeInstance();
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
        File data = dir.newFolder();
        server = AppScreen.startServer(data.getPath(), new String[0][]);
        screen.fingers = true;
        screen.loginToMain(server);
        // the network goes, and the server is out of reach
        screen.broadcast(ConnectivityManager.CONNECTIVITY_ACTION, "down");
        server.stop();
        LocationInfo fix = new LocationInfo();
        fix.setLat("31.2304");
        fix.setLng("121.4737");
        fix.setAddress("上海市黄浦区");
        ForegroundService.postLocateBatch(RuntimeEnvironment.getApplication(), List.of(fix), false);
        for (int i = 0; i < 20 && cached() == 0; i++) {
            screen.settle();
        }
        assertEquals(1, cached());

        server = new StubServer(server.getPort(), data, new File("stubs/java/stubserver/seed.json"));
        server.start();
        screen.broadcast(ConnectivityManager.CONNECTIVITY_ACTION, "up");
        JSONArray track = new JSONArray();
        for (int i = 0; i < 50 && track.isEmpty(); i++) {
            screen.settle();
            track = track();
        }
        assertEquals(1, track.size());
        assertEquals("上海市黄浦区", track.getJSONObject(0).getString("address"));
        screen.settle();
        assertEquals(0, cached());
    }

    /**
     * J117: a mounted card (the start's MEDIA_MOUNTED, which names the card's file:// address) reaches SystemReceiver,
     * whose manifest filter takes that scheme: it restarts the polling, whose alarm locates and uploads a fix within
     * the minute (the program itself sets the polling's alarm only five minutes after it starts).
     */
    @Test
    public void aMountedCardRestartsThePolling() throws Exception {
        // a tenant that locates its people all day, every day (forced mode)
        server = LocationUploadTest.alwaysLocating(dir.newFolder().getPath());
        screen.fingers = true;
        screen.loginToMain(server);
        screen.broadcast(Intent.ACTION_MEDIA_MOUNTED, null);
        screen.passMinutes(1);
        JSONArray track = track();
        for (int i = 0; i < 20 && track.isEmpty(); i++) {
            screen.settle();
            track = track();
        }
        assertEquals(track.toJSONString(), 1, track.size());
        assertEquals("上海市黄浦区", track.getJSONObject(0).getString("address"));
    }
}
