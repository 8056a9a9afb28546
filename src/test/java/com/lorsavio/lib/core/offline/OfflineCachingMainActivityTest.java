package com.lorsavio.lib.core.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.offline.activity.OfflineCachingMainActivity;
import com.lorsavio.lib.net.offline.CachingMgr;
import com.lorsavio.lib.net.offline.OfflineCachingService;
import com.lorsavio.net.util.NetPostMgr;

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

/** J25: a request kept offline is listed as not submitted, and the submit button sends it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCachingMainActivityTest {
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
            Thread.sleep(20);
        }
    }

    private int track() throws Exception {
        String query = URLEncoder.encode("{\"userid\":\"E0001\",\"querydate\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\"}", "UTF-8");
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/get_gis_track_log.m?data=" + query).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("message").size();
        }
    }

    @Test
    public void theKeptRequestIsListedAndSubmitted() throws Exception {
        NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        param.setCode("timer_pos_upload_multi");
        param.setFeatureCode("mobi2");
        param.setShowName("定时定位[1]");
        param.setVisible(true);
        param.setJson("{\"items\":[{\"lat\":\"31.2304\",\"lng\":\"121.4737\",\"address\":\"上海市黄浦区\"}]}");
        CachingMgr.cacheRequest(null, param);
        settle(500);

        // the system binds the screen to the running offline service
        OfflineCachingService service = Robolectric.buildService(OfflineCachingService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), OfflineCachingService.class), service.onBind(null));
        OfflineCachingMainActivity activity = Robolectric.buildActivity(OfflineCachingMainActivity.class).setup().get();
        settle(500);
        activity.noSubmitFragment.reloadData();
        assertEquals(1, activity.noSubmitFragment.dataList.size());
        assertEquals("1", CachingMgr.countByFlags(new String[]{"cache"}));

        activity.noSubmitFragment.getView().findViewById(R.id.offlinecaching_handleBtn).performClick();
        for (int i = 0; i < 50 && track() == 0; i++) {
            settle(200);
        }
        assertEquals(1, track());
    }
}
