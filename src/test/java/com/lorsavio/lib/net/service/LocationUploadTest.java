package com.lorsavio.lib.net.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.support.LocateManager;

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

import db.DbAdapter;
import stubserver.StubServer;

/** J114: the location alarm wakes the foreground service, which locates and uploads the fix; J75 reads it back as the day's track. */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest {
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
        // the server's locate settings chose the Baidu provider, which takes its fix from this machine's setting
        DbEditor.INSTANCE.putPromptly("locate_locatable_type", LocateUtil.LOCATABLE_TYPE_BAIDU);
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区");
        LocateManager.INSTANCE.init(AbstractBasicApplication.app, LocateUtil.createLocatable(null));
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
    public void theLocationAlarmUploadsTheFixToTheDaysTrack() throws Exception {
        DbEditor.INSTANCE.putPromptly("locate_logictype", "ALWAYS");
        Intent alarm = new Intent(AbstractBasicApplication.app, ForegroundService.class);
        alarm.putExtra("EXTRA_TYPE", "com.lorsavio.location.alarm");
        Robolectric.buildService(ForegroundService.class, alarm).create().startCommand(0, 1);

        JSONArray track = new JSONArray();
        for (int i = 0; i < 100 && track.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            track = track();
        }
        assertEquals(1, track.size());
        JSONObject fix = track.getJSONObject(0);
        assertEquals("31.2304", fix.getString("lat"));
        assertEquals("121.4737", fix.getString("lng"));
        assertEquals("上海市黄浦区", fix.getString("address"));
    }
}
