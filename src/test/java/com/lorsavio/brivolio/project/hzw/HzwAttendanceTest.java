package com.lorsavio.brivolio.project.hzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.hzw.action.HzwAttendanceManageAction;
import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceManageActivity;
import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceSubmitActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import stubserver.StubServer;

/** J160: today's sign-in slot is punched with a photo and the place, and the day's list shows it done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class HzwAttendanceTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aPunchWithPhotoAndPlaceIsShownInTheDay() throws Exception {
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        // every day a work day, so that the slot takes a punch on any day of the week
        server = AppScreen.startServer(dir.newFolder().getPath(), seed -> seed.getJSONObject("tenants").getJSONObject("demo").getJSONObject("locTime").put("locday", "1111111"), new String[][]{});
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        MenuItem item = new MenuItem();
        item.setName("考勤管理");
        new HzwAttendanceManageAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        HzwAttendanceManageActivity manage = (HzwAttendanceManageActivity) screen.current();
        assertTrue(screen.describe(), screen.describe().contains("上班打卡(9:00)"));

        ((ViewGroup) manage.listView).getChildAt(0).performClick();
        screen.settle();
        HzwAttendanceSubmitActivity submit = (HzwAttendanceSubmitActivity) screen.current();
        // the photo, taken with the camera by a finger
        screen.fingers = true;
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        screen.tap("submitBtn");
        screen.settle();

        JSONArray signs = ServerRows.rows(server, "kq_log");
        assertEquals(screen.describe() + signs, 1, signs.size());
        JSONObject sign = signs.getJSONObject(0);
        assertEquals(1, sign.getIntValue("sign_type"));
        assertEquals("31.2304", sign.getString("sign_lat"));
        assertTrue(sign.toString(), sign.getString("sign_img").length() > 0);
        assertTrue(submit.isFinishing());
        assertTrue(screen.current() == manage);
        assertTrue(screen.describe(), screen.describe().contains("正常"));
        assertTrue(screen.describe(), screen.describe().contains(sign.getString("sign_time")));
    }

    /** yefeng's 考勤明细: the user's monthly sheet, shown below the top bar and confirmed. */
    @Test
    public void yefengsMonthlySheetIsConfirmed() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), seed -> seed.getJSONObject("tables").put("sfa_attendance_sheet",
                JSON.parseObject("{M1:{guid:'M1',emp_guid:'E0001',year_month:'2026-11',check_days:21,detail_info:{迟到:2,早退:0}}}")),
                new String[]{"考勤管理", "sale/yefeng_attendance_manage", ""});
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("考勤管理");
        screen.tap("考勤明细");
        String shown = screen.describe();
        assertTrue(shown, shown.contains("2026年11月，实出勤天数") && shown.contains("张三，工作辛苦啦！") && shown.contains("迟到") && !shown.contains("早退"));
        screen.tap("确认");
        assertEquals(screen.describe(), 1, ServerRows.rows(server, "sfa_attendance_sheet").getJSONObject(0).getIntValue("confirm_status"));
    }
}
