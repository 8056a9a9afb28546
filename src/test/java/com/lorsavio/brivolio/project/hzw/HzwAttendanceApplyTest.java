package com.lorsavio.brivolio.project.hzw;

import static com.lorsavio.brivolio.project.FieldNames.fieldOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.hzw.activity.HzwApplyDetailActivity;
import com.lorsavio.brivolio.project.hzw.fragment.HzwAbsenceCheckApplyFragment;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.workflow.activity.ApproveStartH5FormTypeActivity;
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

/**
 * J161: a leave application goes to the tenant's approver, lists under my open applications and
 * opens with what was applied for; a rest exchange, on its own form behind the fourth button the
 * tenant configures, goes to the approver picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class HzwAttendanceApplyTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();
    /** The tenant's work days, Monday first (null: the seed's). */
    private String locday;

    @Before
    public void start() {
        DbHelper.closeInstance();
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /** The tenant's attendance settings (null: none) and the menu; the seed's colleague 李四 approves a short leave. */
    private void openManage(String config, String key) throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), seed -> {
            if (config != null) {
                seed.getJSONObject("tenants").getJSONObject("demo").getJSONObject("config").put("attendance_cfginfo", config);
            }
            if (locday != null) {
                seed.getJSONObject("tenants").getJSONObject("demo").getJSONObject("locTime").put("locday", locday);
            }
            seed.getJSONObject("tables").put("wf_kq_leave_user", JSON.parseObject("{K1:{guid:'K1',leave_days:false,emp_guid:'E0002'}}"));
        }, new String[]{"考勤管理", key, ""});
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("考勤管理");
    }

    @Test
    public void aRestExchangeOnTheFourthConfiguredButtonReachesThePickedApprover() throws Exception {
        openManage("{btncfg:[{action:'leave',text:'请假申请',color:'#3366ff'},{action:'exchange_work',text:'调班申请',color:'#3366ff'},"
                + "{action:'overtime',text:'加班申请',color:'#3366ff'},{action:'exchange_rest',text:'调休申请',color:'#3366ff'}]}", "sale/hzw_attendance_manage");
        // a full day's overtime, applied for at the weekend and approved, and half a day's still waiting
        ServerRows.insert(server, "comm_form_data", JSON.parseObject("{guid:'F1',data_json:\"{overwork_time:'2026-12-12',overwork_time_ap:'全天'}\"}"));
        ServerRows.insert(server, "wf_process", JSON.parseObject("{guid:'P1',bizKey:'B28E01B63D608E2DE050840A06390B4D',businessId:'F1',promoterId:'E0001',state:'已完成'}"));
        ServerRows.insert(server, "wf_process", JSON.parseObject("{guid:'P2',bizKey:'B28E01B63D608E2DE050840A06390B4D',businessId:'F1',promoterId:'E0001',state:'审批中'}"));
        screen.tap("调休申请");
        assertTrue(screen.describe(), screen.current() instanceof ApproveStartH5FormTypeActivity);
        assertEquals("1", ((android.widget.TextView) screen.find(fieldOf(screen, "已加班天数"))).getText().toString());
        screen.tap("head_image");
        screen.tap("李四  13800000002");
        screen.tap(fieldOf(screen, "调休事由"));
        screen.type(fieldOf(screen, "调休事由"), "家中有事");
        screen.tap("提交");

        assertEquals("E0002", ServerRows.rows(server, "wf_task").getJSONObject(0).getString("assigneeId"));
        JSONObject rest = JSON.parseObject(ServerRows.rows(server, "comm_form_data").getJSONObject(1).getString("data_json"));
        assertEquals("上午", rest.getString("start_date_ap"));
        assertEquals("家中有事", rest.getString("remark"));
    }

    /** The rest exchange's date row opens the calendar on today; a finger turns to the next month and picks its 18th. */
    @Test
    public void aRestExchangeDayIsPickedOnTheCalendar() throws Exception {
        openManage("{btncfg:[{action:'exchange_rest',text:'调休申请',color:'#3366ff'}]}", "sale/hzw_attendance_manage");
        screen.tap("调休申请");
        screen.tap("调休结束");
        java.util.Calendar day = java.util.Calendar.getInstance();
        assertTrue(screen.describe(), screen.describe().contains("[(tap " + day.get(java.util.Calendar.DAY_OF_MONTH) + ")]"));
        screen.tap("next");
        screen.tap("18");
        screen.tap("下午");
        screen.tap("确定");
        day.set(java.util.Calendar.DAY_OF_MONTH, 18);
        day.add(java.util.Calendar.MONTH, 1);
        assertTrue(screen.describe(), screen.describe().contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 下午"));
    }

    /** The leave on the old approval form (J85), through yefeng's attendance menu, whose 记录 lists my applications. */
    @Test
    public void aLeaveReachesTheApproverAndListsUnderMyApplications() throws Exception {
        openManage(null, "sale/yefeng_attendance_manage");
        screen.tap("请假申请");
        assertTrue(screen.describe(), screen.current() instanceof ApproveStartOldActivity && screen.describe().contains("李四"));
        // the form reads in the order it is filled: type, start, end, reason
        String form = screen.describe();
        assertTrue(form, form.indexOf("请假类型") < form.indexOf("请假起始日期") && form.indexOf("请假起始日期") < form.indexOf("请假结束日期")
                && form.indexOf("请假结束日期") < form.indexOf("请假原因"));
        screen.tap("typeView");
        screen.tap("确定");
        screen.tap("panel_content");
        screen.type("panel_content", "家中有事");
        screen.tap("提交");
        assertEquals("E0002", ServerRows.rows(server, "wf_task").getJSONObject(0).getString("assigneeId"));

        screen.tap("记录");
        screen.tap("待审批");
        // the pager slides to the page as the screen draws its frames; the start's settle draws none
        screen.screenshot(dir.newFile().getPath());
        assertTrue(screen.describe(), screen.describe().contains("请假申请") && screen.describe().contains("发起人: 张三"));
        // the application opens with what was applied for
        screen.tap("发起人: 张三");
        assertTrue(screen.describe(), screen.current() instanceof HzwApplyDetailActivity && screen.describe().contains("家中有事"));
    }

    /** A rest exchange on record, opened from 记录, shows its days, the approved overtime and its reason. */
    @Test
    public void aRestExchangeOnRecordShowsItsDaysAndReason() throws Exception {
        openManage(null, "sale/yefeng_attendance_manage");
        ServerRows.insert(server, "comm_form_data", JSON.parseObject("{guid:'F1',data_json:\"{overwork_time:'2026-12-12',overwork_time_ap:'全天'}\"}"));
        ServerRows.insert(server, "wf_process", JSON.parseObject("{guid:'P1',bizKey:'B28E01B63D608E2DE050840A06390B4D',businessId:'F1',promoterId:'E0001',state:'已完成'}"));
        ServerRows.insert(server, "comm_form_data", JSON.parseObject("{guid:'F2',data_json:\"{start_date:'2026-12-21',start_date_ap:'上午',"
                + "end_date:'2026-12-21',end_date_ap:'下午',total_days:1,remark:'周末加班调休'}\"}"));
        ServerRows.insert(server, "wf_process", JSON.parseObject("{guid:'P3',bizKey:'B28E01B63D618E2DE050840A06390B4D',businessId:'F2',"
                + "promoterId:'E0001',promoterName:'张三',subject:'调休申请',state:'审批中'}"));
        screen.tap("记录");
        screen.tap("待审批");
        screen.screenshot(dir.newFile().getPath());
        screen.tap("发起人: 张三");
        assertTrue(screen.describe(), screen.describe().contains("2026-12-21 下午"));
        assertEquals("1", ((android.widget.TextView) screen.find(fieldOf(screen, "调休天数"))).getText().toString());
        assertEquals("1", ((android.widget.TextView) screen.find(fieldOf(screen, "已加班天数"))).getText().toString());
        assertEquals("周末加班调休", ((android.widget.TextView) screen.find(fieldOf(screen, "调休事由"))).getText().toString());
    }

    /**
     * J161 调班申请: on the day whose morning is exchanged the make-up may start in the afternoon, but not in the
     * morning after an afternoon exchange (both on the 18th of next month, picked on the calendar).
     */
    @Test
    public void anExchangeMakeUpStartsAfterTheExchangedHalfOfTheDay() throws Exception {
        openManage("{btncfg:[{action:'leave',text:'请假申请',color:'#3366ff'},{action:'exchange_work',text:'调班申请',color:'#3366ff'}]}", "sale/hzw_attendance_manage");
        screen.tap("调班申请");
        screen.tap("head_image");
        // the picker's tabs: the departments, then back to the colleagues
        screen.tap("部门");
        assertTrue(screen.describe(), screen.describe().contains("销售一部"));
        screen.tap("联系人");
        screen.tap("李四  13800000002");
        screen.tap("panel_content");
        screen.type("panel_content", "家中有事");
        pickNextMonths18th("调班起始日期", "下午");
        pickNextMonths18th("补班起始日期", "上午");
        screen.tap("提交");
        assertTrue(screen.describe(), screen.describe().contains("toast: 补班起始日期不能早于调班结束日期！"));
        pickNextMonths18th("调班起始日期", "上午");
        pickNextMonths18th("补班起始日期", "下午");
        screen.tap("提交");
        assertEquals(screen.describe(), "E0002", ServerRows.rows(server, "wf_task").getJSONObject(0).getString("assigneeId"));
    }

    /** J160 加班申请: made on a day that the tenant's rule has off, today here, as a whole day's overtime. */
    @Test
    public void anOvertimeIsAppliedForOnADayOff() throws Exception {
        int today = java.time.LocalDate.now().getDayOfWeek().getValue() - 1;
        locday = "1111111".substring(0, today) + "0" + "1111111".substring(today + 1);
        openManage("{btncfg:[{action:'leave',text:'请假申请',color:'#3366ff'},{action:'overtime',text:'加班申请',color:'#3366ff'}]}", "sale/hzw_attendance_manage");
        assertTrue(screen.describe(), screen.describe().contains("非工作日"));
        screen.tap("加班申请");
        assertTrue(screen.describe(), screen.current() instanceof ApproveStartH5FormTypeActivity);
        screen.tap("head_image");
        screen.tap("李四  13800000002");
        screen.tap(fieldOf(screen, "加班事由"));
        screen.type(fieldOf(screen, "加班事由"), "盘点");
        screen.tap("提交");
        assertEquals("E0002", ServerRows.rows(server, "wf_task").getJSONObject(0).getString("assigneeId"));
        assertEquals("全天", JSON.parseObject(ServerRows.rows(server, "comm_form_data").getJSONObject(0).getString("data_json")).getString("overwork_time_ap"));
    }

    /**
     * J161 缺勤核验申请: a finger taps the month bar's back arrow and picks that month's 15th, a past work day that has no
     * punch; its 缺勤 sign-in starts the application, and back on the screen the month turns forward again.
     */
    @Test
    public void anAbsenceCheckStartsFromAnUnpunchedDayOfTheMonthBefore() throws Exception {
        locday = "1111111";
        openManage(null, "sale/hzw_attendance_manage");
        java.time.YearMonth month = java.time.YearMonth.now();
        screen.tap("<");
        assertEquals(screen.describe(), month.minusMonths(1).getYear() + "年" + month.minusMonths(1).getMonthValue() + "月", shownMonth());
        screen.tap("15");
        assertTrue(screen.describe(), screen.describe().contains("缺勤"));
        screen.tap("上班打卡(9:00)");
        assertTrue(screen.describe(), screen.current() instanceof ApproveStartOldActivity
                && ((ApproveStartOldActivity) screen.current()).fragment instanceof HzwAbsenceCheckApplyFragment);
        screen.back();
        screen.tap(">");
        assertEquals(screen.describe(), month.getYear() + "年" + month.getMonthValue() + "月", shownMonth());
    }

    private String shownMonth() {
        return ((android.widget.TextView) screen.find("dateView")).getText().toString();
    }

    private void pickNextMonths18th(String row, String half) {
        screen.tap(row);
        screen.tap("next");
        screen.tap("18");
        screen.tap(half);
        screen.tap("确定");
    }
}
