package com.lorsavio.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.statistic.bean.MenuClickInfo;
import com.lorsavio.statistic.util.StatisticMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import db.DbAdapter;
import stubserver.StubServer;

/** J120: the menu taps recorded on the phone go to the server's hit log at login, and leave the phone. */
@RunWith(RobolectricTestRunner.class)
public class MenuClickUploadTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private File data;

    @Before
    public void start() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        data = dir.newFolder();
        server = new StubServer(0, data, new File("stubs/java/stubserver/seed.json"));
        server.start();
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
        DbEditor.INSTANCE.putPromptly("tenantId", "T0001");
        DbEditor.INSTANCE.putPromptly("userGuid", "E0001");
        // as a release build sets it: the hits go to the app's own server
        StatisticMgr.INSTANCE.setUseIndependentBaseUrl(false);
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    private String hitLog() throws Exception {
        JSONArray logs = JSON.parseObject(new String(Files.readAllBytes(new File(data, "store.json").toPath()), StandardCharsets.UTF_8)).getJSONArray("logs");
        for (int i = 0; i < logs.size(); i++) {
            if (logs.getJSONObject(i).getString("path").endsWith("app-hits-log")) {
                return logs.getJSONObject(i).getString("body");
            }
        }
        return null;
    }

    @Test
    public void recordedTapsAreSentAndCleared() throws Exception {
        assertTrue(StatisticMgr.INSTANCE.addMenuClickDataSync("M1", "考勤打卡", 1000L));
        assertTrue(StatisticMgr.INSTANCE.addMenuClickDataSync("M2", "轨迹回放", 2000L));
        StatisticMgr.INSTANCE.submitMenuClickData(RuntimeEnvironment.getApplication());
        String body = null;
        for (int i = 0; i < 50 && (body == null || !MenuClickInfo.getDataList().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            body = hitLog();
        }
        JSONArray hits = JSON.parseArray(body);
        assertEquals(2, hits.size());
        assertEquals("考勤打卡", hits.getJSONObject(0).getString("module_name"));
        assertEquals(0, MenuClickInfo.getDataList().size());
    }
}
