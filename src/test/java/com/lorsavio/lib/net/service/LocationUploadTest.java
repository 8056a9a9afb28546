package com.lorsavio.lib.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/** J114: after the login, the location alarms wake the foreground service, which locates and uploads the fixes; J75 reads them back as the day's track. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationUploadTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        server = alwaysLocating(dir.newFolder().getPath());
    }

    /** A server whose tenant locates its people all day, every day (forced mode), every 10 minutes, at a set fix. */
    static StubServer alwaysLocating(String folder) throws Exception {
        StubServer server = AppScreen.startServer(folder, store -> {
            JSONObject locTime = store.getJSONObject("tenants").getJSONObject("demo").getJSONObject("locTime");
            locTime.put("type", "ALWAYS");
            locTime.put("locday", "1111111");
        });
        // the tenant's provider is Baidu's, whose stand-in takes its fix from this machine's setting
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区");
        return server;
    }

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        server.stop();
        DbHelper.closeInstance();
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
    public void theLocationAlarmsUploadTheFixesToTheDaysTrack() throws Exception {
        screen.loginToMain(server);
        int before = track().size();
        screen.passMinutes(30);
        JSONArray track = track();
        // the last upload may still be on its way
        for (int i = 0; i < 60 && track.size() <= before; i++) {
            screen.settle();
            track = track();
        }
        assertTrue(track.toJSONString(), track.size() > before);
        JSONObject fix = track.getJSONObject(track.size() - 1);
        assertEquals("31.2304", fix.getString("lat"));
        assertEquals("121.4737", fix.getString("lng"));
        assertEquals("上海市黄浦区", fix.getString("address"));
    }
}
