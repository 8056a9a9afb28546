package com.lorsavio.brivolio.project.ygf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * J189: the ygf clock-in menu, a photo and the located address, sent with atten_sign_in; the
 * distance rule against the company point flags a far clock-in as abnormal; reopened, the day shows
 * where it was clocked in and its photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class YgfKqsbActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // a database left open by an earlier test would hold the earlier program\'s data
        com.lorsavio.database.util.DbHelper.closeInstance();
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"考勤打卡", "sale/ygf_kqsb"});
        screen.fingers = true;
        screen.loginToMain(server);
        // the user picks the Baidu location service in the system settings
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
    }

    @After
    public void stop() {
        com.lorsavio.database.util.DbHelper.closeInstance();
        DbEditor.INSTANCE.removePromptly("attendance_cfginfo");
        System.clearProperty("locate.fix");
        server.stop();
    }

    private JSONObject today() throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/get_atten_info.m?emp_guid=E0001&data="
                + URLEncoder.encode("{\"emp_guid\":\"E0001\"}", "UTF-8"));
        try (InputStream in = url.openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("message");
        }
    }

    private YgfKqsbActivity openWithPhoto() throws Exception {
        screen.tap("考勤打卡");
        YgfKqsbActivity activity = (YgfKqsbActivity) screen.current();
        // the photo, taken with the camera by a finger
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        // the photo is copied in the background
        for (int i = 0; i < 20 && (activity.imageView.getAllFileList1().isEmpty() || !screen.describe().contains("人民大道")); i++) {
            screen.settle();
        }
        return activity;
    }

    private JSONObject signedIn() throws Exception {
        JSONObject day = today();
        for (int i = 0; i < 50 && day.getIntValue("status") == 0; i++) {
            screen.settle();
            day = today();
        }
        return day;
    }

    @Test
    public void clockInSendsThePhotoAndTheFix() throws Exception {
        YgfKqsbActivity activity = openWithPhoto();
        assertEquals(1, activity.imageView.getAllFileList1().size());
        screen.tap("visipic_confirm");
        JSONObject day = signedIn();
        assertEquals(screen.describe(), 1, day.getIntValue("status"));
        assertEquals("31.2304", day.getString("signLat"));
        assertEquals(0, day.getIntValue("signin_flag"));
        assertTrue(screen.describe(), screen.describe().contains("签到成功"));

        // reopened, the clock-in shows where it was made and its photo, and asks for none again
        screen.tap("确定");
        screen.tap("考勤打卡");
        YgfKqsbActivity reopened = (YgfKqsbActivity) screen.current();
        for (int i = 0; i < 20 && reopened.imageView.getAllFileList1().isEmpty(); i++) {
            screen.settle();
        }
        String shown = screen.describe();
        assertTrue(shown, shown.contains("已签到") && shown.contains("上海市黄浦区人民大道200号"));
        assertEquals(shown, 1, reopened.imageView.getAllFileList1().size());
        assertTrue(shown, !shown.contains("visipic_confirm"));
    }

    @Test
    public void clockInFarFromTheCompanyIsAskedAndFlaggedAbnormal() throws Exception {
        // the company point is in Beijing, 1000 m allowed
        DbEditor.INSTANCE.putPromptly("attendance_cfginfo", "{\"check_maxdistance\":1000,\"check_lat\":39.9042,\"check_lng\":116.4074}");
        openWithPhoto();
        screen.tap("visipic_confirm");
        assertTrue(screen.describe(), screen.describe().contains("与公司距离超过1000米"));
        assertEquals(0, today().getIntValue("status"));
        screen.tap("确定");
        JSONObject day = signedIn();
        assertEquals(1, day.getIntValue("status"));
        assertEquals(1, day.getIntValue("signin_flag"));
    }
}
