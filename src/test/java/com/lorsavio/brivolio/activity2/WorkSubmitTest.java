/*
 * Tests the work-record screen, opened directly by intent with an "other" flag, against a stub
 * server seeded from seed.json with the user's locate type changed. Each test fills in text and a
 * photo, begins the work, and reads the server's work_data records back through query_data.m. The
 * server is started on the first call to open, and later calls reuse it. The phone's
 * visit_begin_info table is emptied both before login and after each test.
 */
package com.lorsavio.brivolio.activity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * On-road (J32) and other work (J33): begun with a photo, the position and a description, kept by
 * the server as the user's unfinished record, then ended. Their menu actions (WorkIngAction,
 * OhterWorkAction) are still out of the build, so the screen opens as they open it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class WorkSubmitTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Null until the first call to open, which uses this to start the server and log in once per
     * test.
     */
    private StubServer server;
    private final AppScreen app = new AppScreen();

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        server.stop();
        // the phone's note of a begun record outlives the test's database otherwise
        db.DbQueryHelper.execSql("delete from visit_begin_info", new Object[0]);
    }

    /**
     * On the first call, writes store.json into a fresh folder as a copy of seed.json with the
     * locate type changed, then starts the server on it and logs in. Every call starts the screen
     * from whatever activity is current, settles, and casts; the cast fails if another screen ends
     * up in front.
     */
    private WorkSubmitActivity open(boolean other) throws Exception {
        if (server == null) {
            File data = dir.newFolder();
            File seed = new File("stubs/java/stubserver/seed.json");
            JSONObject store = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
            // the user locates through Baidu's provider, which takes this machine's fix
            store.getJSONObject("tables").getJSONObject("locate_settings").getJSONObject("L0001").put("locate_type", "百度地图");
            Files.write(new File(data, "store.json").toPath(), store.toJSONString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
            // Port 0 lets the system pick a free port, which records() reads back through getPort.
            server = new StubServer(0, data, seed);
            server.start();
            // Emptied before login so a begun record left behind cannot open as the unfinished
            // one.
            db.DbQueryHelper.execSql("delete from visit_begin_info", new Object[0]);
            app.loginToMain(server);
        }
        app.current().startActivity(new Intent(app.current(), WorkSubmitActivity.class).putExtra("other", other));
        app.settle();
        return (WorkSubmitActivity) app.current();
    }

    /** The photo, taken with the camera by a finger. */
    private void photo() {
        // open does not turn fingers on, so it is set here before the taps.
        app.fingers = true;
        app.tap("img");
        app.tap("btn_capture");
        app.tap("btn_confirm");
    }

    /**
     * Asks the stub server for the work_data rows and returns its message array; index 0 is the
     * record the test began.
     */
    private JSONArray records() throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/query_data.m?data="
                + URLEncoder.encode("{\"key\":\"work_data\"}", "UTF-8"));
        try (InputStream in = url.openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("message");
        }
    }

    @Test
    public void anOnRoadTripIsBegunAndEnded() throws Exception {
        WorkSubmitActivity screen = open(false);
        // Sets the fields directly through the screen's public views instead of typing into them.
        screen.fromEditText.setContent("公司");
        screen.toEditText.setContent("客户A");
        screen.remarkView.setContent("拜访客户A");
        photo();
        app.tap("begin_work");
        JSONObject trip = records().getJSONObject(0);
        assertEquals("ONROAD", trip.getString("data_category"));
        assertEquals("客户A", trip.getString("end_position"));
        assertEquals("31.2304", trip.getString("start_lat"));
        // end_time stays null until the work is ended.
        assertNull(trip.getString("end_time"));

        app.tap("over_work");
        app.tap("确定");
        // Ending reaches the server only after the screen's pending work runs. The loop settles at
        // most 20 times and stops as soon as end_time appears; the assertion below reports it if
        // it never does.
        for (int i = 0; i < 20 && records().getJSONObject(0).getString("end_time") == null; i++) {
            app.settle();
        }
        trip = records().getJSONObject(0);
        assertNotNull(app.describe(), trip.getString("end_time"));
        assertEquals("121.4737", trip.getString("end_lng"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherWorkBegunIsTheUnfinishedRecordWhenTheScreenOpensAgain() throws Exception {
        WorkSubmitActivity screen = open(true);
        // The other-work mode shows no origin field.
        assertFalse(app.describe(), app.describe().contains("出发地"));
        screen.remarkView.setContent("整理资料");
        photo();
        app.tap("begin_work");
        assertEquals("OTHER", records().getJSONObject(0).getString("data_category"));
        // Leaves the screen while the record stays begun and unfinished on the server.
        app.back();

        screen = open(true);
        // Reopening must load the unfinished record by its guid and restore its remark.
        assertEquals(records().getJSONObject(0).getString("guid"), screen.guid);
        assertEquals("整理资料", screen.remarkView.getContent());
    }
}
