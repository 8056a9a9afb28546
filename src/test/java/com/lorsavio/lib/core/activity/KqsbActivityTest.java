/*
 * Clocks in through KqsbActivity against a stub server and then asks that server what it recorded
 * for the day. start() points the app at the server's chosen port, stores the tenant and user, and
 * gives the locate manager a fix through the "locate.fix" property. The test hands the activity a
 * photo as the camera screen's result, confirms, and polls attendance() until the status changes.
 * settle() advances the main looper and also sleeps briefly, so work on other threads and the
 * server's replies can progress between steps.
 */
package com.lorsavio.lib.core.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.core.R;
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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import db.DbAdapter;
import stubserver.StubServer;

/** J29: clock in with a photo and the machine's fix; the server then holds the day as signed in. */
@RunWith(RobolectricTestRunner.class)
public class KqsbActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        // Port 0 lets the system choose a free port; getPort() below reads the one chosen.
        server = new StubServer(0, dir.newFolder(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        // The address can only be stored after start(), when the port is known.
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
        DbEditor.INSTANCE.putPromptly("tenantId", "T0001");
        DbEditor.INSTANCE.putPromptly("userGuid", "E0001");
        DbEditor.INSTANCE.putPromptly("locate_locatable_type", LocateUtil.LOCATABLE_TYPE_BAIDU);
        // The value is latitude, longitude and address; the test later expects the latitude
        // "31.2304" back from the server.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        LocateManager.INSTANCE.init(AbstractBasicApplication.app, LocateUtil.createLocatable(null));
    }

    @After
    public void stop() {
        // The property is cleared so the fix does not leak into other tests.
        System.clearProperty("locate.fix");
        server.stop();
        DbHelper.closeInstance();
    }

    private void settle(long millis) throws InterruptedException {
        // Time advances in 100 ms steps with 20 ms of real sleep each; settle(2000) runs 20 steps,
        // about 400 ms of real waiting.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private JSONObject attendance() throws Exception {
        // The server is queried directly over HTTP, the user's guid given both as a parameter and
        // inside the URL-encoded JSON data.
        URL url = new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/get_atten_info.m?emp_guid=E0001&data="
                + URLEncoder.encode("{\"emp_guid\":\"E0001\"}", "UTF-8"));
        try (InputStream in = url.openStream()) {
            // Only the "message" object of the reply is returned.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("message");
        }
    }

    @Test
    public void clockInWithPhotoAndFix() throws Exception {
        KqsbActivity activity = Robolectric.buildActivity(KqsbActivity.class).setup().get();
        settle(2000);
        // Status 0 before any photo is taken is the state the later poll waits to leave.
        assertEquals(0, activity.status);

        // the camera screen hands back the photo it took
        File photo = dir.newFile("kq.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getPath()));
        // Request code 1000 and the RESULT_DATA list of paths stand in for the camera screen's
        // answer.
        activity.onActivityResult(1000, Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_DATA", paths));
        settle(1500);
        assertEquals(1, activity.imageOperateView.getAllFileList1().size());

        activity.findViewById(R.id.visipic_confirm).performClick();
        JSONObject day = attendance();
        // Polls at most 50 times, each waiting settle(200), until the server's status is no longer
        // 0.
        for (int i = 0; i < 50 && day.getIntValue("status") == 0; i++) {
            settle(200);
            day = attendance();
        }
        assertEquals(1, day.getIntValue("status"));
        assertEquals("31.2304", day.getString("signLat"));
        // The record the server holds must carry the same guid the activity used.
        assertEquals(activity.guid, day.getString("guid"));
    }
}
