/*
 * Covers two hzw attendance flows against a seeded stub server: a late sign-in punch with a photo
 * and a fixed location, and the confirming of yefeng's monthly attendance sheet. The first test
 * sets the position through the locate.fix system property and a check-in slot that starts at
 * 0:00. It then punches from the manage screen and checks the kq_log row, the return to the manage
 * screen, and the abnormal application that a second tap opens. The second test seeds this month's
 * and last month's sheets and checks that only this month's is shown and confirmed. Before and
 * After both close the database helper, and After also clears the property and stops the server.
 */
package com.lorsavio.brivolio.project.hzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceManageActivity;
import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceSubmitActivity;
import com.lorsavio.brivolio.project.hzw.fragment.HzwAbnormalCheckApplyFragment;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.workflow.activity.ApproveStartOldActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import stubserver.StubServer;

/** J160: today's sign-in slot is punched with a photo and the place, and the day's list shows it; yefeng's monthly sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class HzwAttendanceTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() {
        DbHelper.closeInstance();
    }

    @After
    public void stop() {
        DbHelper.closeInstance();
        // System properties are JVM-wide, so the fixed location is cleared before it can reach a
        // later test.
        System.clearProperty("locate.fix");
        if (server != null) {
            server.stop();
        }
    }

    /** A sign-in punched after its time shows 异常 with its time, and a finger on it starts 考勤异常申请. */
    @Test
    public void aLatePunchWithPhotoAndPlaceIsShownAbnormalAndStartsItsApplication() throws Exception {
        // Holds latitude, longitude and address, comma-separated. The kq_log check below reads
        // back the latitude 31.2304.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        // every day a work day, so that the slot takes a punch on any day of the week; the sign-in at 0:00, so any punch is late
        server = AppScreen.startServer(dir.newFolder().getPath(), seed -> seed.getJSONObject("tenants").getJSONObject("demo").put("locTime",
                JSON.parseObject("{interval:'10',type:'CHECK',locday:'1111111',attenarray:[{starttime:'0:00',endtime:'18:00'}]}")),
                new String[]{"考勤管理", "sale/hzw_attendance_manage", ""});
        screen.fingers = true;
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        screen.tap("考勤管理");
        // Kept so that the identity check after submit proves the app came back to this same
        // instance.
        HzwAttendanceManageActivity manage = (HzwAttendanceManageActivity) screen.current();
        screen.tap("上班打卡(0:00)");
        HzwAttendanceSubmitActivity submit = (HzwAttendanceSubmitActivity) screen.current();
        // the photo, taken with the camera
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        screen.tap("submitBtn");

        JSONArray signs = ServerRows.rows(server, "kq_log");
        assertEquals(screen.describe() + signs, 1, signs.size());
        JSONObject sign = signs.getJSONObject(0);
        // The slot tapped is stored with sign_type 1.
        assertEquals(1, sign.getIntValue("sign_type"));
        assertEquals("31.2304", sign.getString("sign_lat"));
        // The photo is only required to be present; its content is not compared.
        assertTrue(sign.toString(), sign.getString("sign_img").length() > 0);
        assertTrue(submit.isFinishing());
        assertTrue(screen.current() == manage);
        // The manage list shows the abnormal mark with the exact sign_time the server stored.
        assertTrue(screen.describe(), screen.describe().contains("异常") && screen.describe().contains(sign.getString("sign_time")));

        // Tapped again after the punch, the same slot label now starts the application instead of
        // a new punch.
        screen.tap("上班打卡(0:00)");
        assertTrue(screen.describe(), screen.current() instanceof ApproveStartOldActivity
                && ((ApproveStartOldActivity) screen.current()).fragment instanceof HzwAbnormalCheckApplyFragment);
    }

    /** yefeng's 考勤明细: the user's sheet of this month (not the one stored last), shown below the top bar and confirmed. */
    @Test
    public void yefengsMonthlySheetIsConfirmed() throws Exception {
        // Computed once and used for both the seed and the assertions. YearMonth prints as
        // yyyy-MM, so the stored year_month values match the month checked.
        java.time.YearMonth month = java.time.YearMonth.now();
        // M1 holds this month with 迟到 2, and M2 holds the previous month with 早退 1. Seeing 迟到 and
        // no 早退 therefore shows which sheet was loaded.
        server = AppScreen.startServer(dir.newFolder().getPath(), seed -> seed.getJSONObject("tables").put("sfa_attendance_sheet",
                JSON.parseObject("{M1:{guid:'M1',emp_guid:'E0001',year_month:'" + month + "',check_days:21,detail_info:{迟到:2,早退:0}},"
                        + "M2:{guid:'M2',emp_guid:'E0001',year_month:'" + month.minusMonths(1) + "',check_days:20,detail_info:{早退:1}}}")),
                new String[]{"考勤管理", "sale/yefeng_attendance_manage", ""});
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("考勤管理");
        screen.tap("考勤明细");
        String shown = screen.describe();
        // The month is zero-padded by %02d, so month 3 shows as 03 in the heading.
        assertTrue(shown, shown.contains(month.getYear() + "年" + String.format("%02d", month.getMonthValue()) + "月，实出勤天数")
                && shown.contains("张三，工作辛苦啦！") && shown.contains("迟到") && !shown.contains("早退"));
        screen.tap("确认");
        // Every stored sheet is checked: M1 must have confirm_status 1 and any other sheet 0, so
        // confirming marks only the sheet shown.
        for (Object sheet : ServerRows.rows(server, "sfa_attendance_sheet")) {
            assertEquals(screen.describe(), "M1".equals(((JSONObject) sheet).getString("guid")) ? 1 : 0, ((JSONObject) sheet).getIntValue("confirm_status"));
        }
    }
}
