/*
 * Drives the clock-in screen of two customer variants against a stub server, from login to the
 * server's record of the signed-in day. clockIn fixes the location, starts the server with the
 * given tables, logs in and stores the attendance config that selects the variant. It then opens
 * the clock-in menu and takes the photo with the camera. Each test fills its variant's extra
 * fields, checks the toast that blocks a sign-in while one is missing, submits, and reads the
 * result back through signedDay. The server and the location property persist through one test and
 * are released in stop.
 */
package com.lorsavio.brivolio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.core.activity.KqsbActivity;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

/**
 * J154: the clock-in of a customer whose attendance settings name its extra fields: dxt's trip and
 * plan remarks, hsj's punch store and its distance, sent with the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AttendanceExtrasTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Set by clockIn; it stays null when a test fails before that, which stop checks for.
     */
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        // System properties last for the whole JVM, so the fixed location is cleared before the
        // next test runs.
        System.clearProperty("locate.fix");
        if (server != null) {
            server.stop();
        }
        // Closing the shared database instance makes the next test open a fresh one instead of
        // reusing this test's data.
        DbHelper.closeInstance();
    }

    /** Logs in with the customer's attendance settings and opens the clock-in menu. */
    private KqsbActivity clockIn(String companyId, JSONObject tables) throws Exception {
        // Latitude, longitude and address of the fixed location; the hsj test places its store
        // relative to this latitude.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        server = SaleJobServer.start(dir.newFolder(), tables);
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        // check_personalization holds the company id that picks the variant, 001961 for dxt and
        // 003060 for hsj. It is written after login and before the menu is tapped, so the clock-in
        // screen opened next finds it.
        DbEditor.INSTANCE.putPromptly("attendance_cfginfo", "{\"check_personalization\":\"" + companyId + "\"}");
        screen.tap("考勤");
        KqsbActivity kqsb = (KqsbActivity) screen.current();
        // the photo, taken with the camera by a finger
        screen.fingers = true;
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        return kqsb;
    }

    /** The user's day as the server holds it once the sign-in went through. */
    private JSONObject signedDay() throws Exception {
        JSONObject day = null;
        // Polls at most 50 times and settles the screen before each request so the pending upload
        // can run. The loop stops as soon as a day comes back whose status is not 0.
        for (int i = 0; i < 50 && (day == null || day.getIntValue("status") == 0); i++) {
            screen.settle();
            URL url = new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/get_atten_info.m?emp_guid=E0001&data="
                    + URLEncoder.encode("{\"emp_guid\":\"E0001\"}", "UTF-8"));
            try (InputStream in = url.openStream()) {
                day = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("message");
            }
        }
        // A day still at status 0 after the 50 tries fails here, with the screen's description as
        // the message.
        assertEquals(screen.describe(), 1, day.getIntValue("status"));
        return day;
    }

    @Test
    public void dxtSignInCarriesThePlannedTripAndWork() throws Exception {
        // An empty table set, since dxt's fields are typed in and need nothing seeded on the
        // server.
        clockIn("001961", new JSONObject());
        ((RemarkView) screen.find("remarkView1")).setContent("周三去苏州");
        screen.tap("visipic_confirm");
        // each of the three plans must be written
        assertEquals("请填写计划巡访店号！", ShadowToast.getTextOfLatestToast());
        ((RemarkView) screen.find("remarkView2")).setContent("S001,S002");
        ((RemarkView) screen.find("remarkView3")).setContent("新品铺货");
        // the button takes no second tap within a second
        Thread.sleep(com.lorsavio.base.listener.NoDoubleClickListener.MIN_CLICK_DELAY);
        screen.tap("visipic_confirm");

        JSONObject day = signedDay();
        assertEquals("周三去苏州", day.getString("plan_mission"));
        assertEquals("S001,S002", day.getString("visit_storeno"));
        assertEquals("新品铺货", day.getString("work_emphasis"));
    }

    @Test
    public void hsjSignInCarriesThePunchStoreAndItsDistance() throws Exception {
        // The one store the picker will list; its coordinates are overwritten below so its
        // distance from the fix is known.
        JSONObject shop = SaleJobServer.store("S001", "一号便利店");
        // about 111 m north of the user's fix
        shop.put("lat", "31.2314");
        shop.put("lon", "121.4737");
        JSONObject tables = new JSONObject();
        tables.put("store_info", new JSONArray(List.of(shop)));
        clockIn("003060", tables);
        screen.tap("visipic_confirm");
        assertEquals("请选择打卡门店！", ShadowToast.getTextOfLatestToast());
        screen.tap("storeSelectView");
        screen.tap("一号便利店");
        // Picking the store must bring the clock-in screen back rather than leave the picker open.
        assertTrue(screen.describe(), screen.current() instanceof KqsbActivity);
        Thread.sleep(com.lorsavio.base.listener.NoDoubleClickListener.MIN_CLICK_DELAY);
        screen.tap("visipic_confirm");

        JSONObject day = signedDay();
        assertEquals("S001", day.getString("signin_store"));
        int distance = day.getIntValue("signin_error");
        // 0.001 degrees of latitude at the same longitude is about 111 m. The bounds 100 and 125
        // accept that distance with some slack for how the app computes and rounds it.
        assertTrue("distance " + distance, distance > 100 && distance < 125);
    }
}
