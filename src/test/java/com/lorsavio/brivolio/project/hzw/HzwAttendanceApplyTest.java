package com.lorsavio.brivolio.project.hzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.hzw.action.HzwAttendanceManageAction;
import com.lorsavio.brivolio.project.hzw.activity.HzwApplyDetailActivity;
import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceApplyListActivity;
import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceManageActivity;
import com.lorsavio.brivolio.project.hzw.fragment.HzwLeaveApplyFragment;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.workflow.activity.ApproveStartH5FormTypeActivity;
import com.lorsavio.workflow.activity.ApproveStartOldActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * J161: a leave application goes to the tenant's approver, lists under my open applications and
 * opens with what was applied for; a
 * rest exchange, on its own form, goes to the approver picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class HzwAttendanceApplyTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    private void openManage() throws Exception {
        JSONObject tables = new JSONObject();
        tables.put("im_user", JSON.parseArray("[{guid:'E0001',name:'张三',mobile:'13800000001',deptid:'D0001',modify_flag:1},"
                + "{guid:'E0002',name:'李四',mobile:'13800000002',deptid:'D0001',modify_flag:1}]"));
        tables.put("wf_kq_leave_user", JSON.parseArray("[{guid:'K1',leave_days:false,emp_guid:'E0002'}]"));
        SaleJobServer.register("sale/hzw_attendance_manage", HzwAttendanceManageAction::new);
        server = SaleJobServer.start(dir.newFolder(), tables, new String[]{"考勤管理", "sale/hzw_attendance_manage"});
        screen.loginToMain(server);
    }

    private void openApplyList() {
        assertTrue(screen.describe(), screen.current() instanceof HzwAttendanceManageActivity);
        ((HzwAttendanceManageActivity) screen.current()).startApplyList();
        screen.settle();
        ((HzwAttendanceApplyListActivity) screen.current()).viewPager.setCurrentItem(1, false);
        screen.settle();
    }

    @Test
    public void aRestExchangeOnItsFormReachesThePickedApprover() throws Exception {
        openManage();
        DbEditor.INSTANCE.putPromptly("attendance_cfginfo", JSON.parseObject("{btncfg:[{action:'exchange_rest',text:'调休申请',color:'#3366ff'}]}"));
        screen.tap("考勤管理");
        screen.tap("btn1");
        ApproveStartH5FormTypeActivity start = (ApproveStartH5FormTypeActivity) screen.current();
        Intent picked = new Intent();
        picked.putExtra("userinfo", "{\"guid\":\"E0002\",\"name\":\"李四\"}");
        start.onActivityResult(start.approverView.getViewId(), Activity.RESULT_OK, picked);
        EditText reason = (EditText) AppScreen.findIn((View) screen.find("调休事由").getParent(), "text_value");
        reason.setText("家中有事");
        screen.tap("tv_submit");
        screen.settle();

        assertEquals("E0002", ServerRows.rows(server, "wf_task").getJSONObject(0).getString("assigneeId"));
        JSONObject rest = JSON.parseObject(ServerRows.rows(server, "comm_form_data").getJSONObject(0).getString("data_json"));
        assertEquals("上午", rest.getString("start_date_ap"));
        assertEquals("家中有事", rest.getString("remark"));
        openApplyList();
        assertTrue(screen.describe(), screen.describe().contains("调休申请") && screen.describe().contains("待审批"));
    }

    @Test
    public void aLeaveReachesTheApproverAndListsUnderMyApplications() throws Exception {
        openManage();
        screen.tap("考勤管理");
        screen.tap("btn1");
        HzwLeaveApplyFragment form = (HzwLeaveApplyFragment) ((ApproveStartOldActivity) screen.current()).fragment;
        form.leaveTypeView.setContent("事假");
        form.reasonView.setContent("家中有事");
        screen.tap("tv_submit");
        assertEquals("E0002", ServerRows.rows(server, "wf_task").getJSONObject(0).getString("assigneeId"));

        openApplyList();
        assertTrue(screen.describe(), screen.describe().contains("请假申请") && screen.describe().contains("待审批")
                && screen.describe().contains("发起人: 张三"));
        // the application opens with what was applied for
        screen.tap("发起人: 张三");
        assertTrue(screen.describe(), screen.current() instanceof HzwApplyDetailActivity && screen.describe().contains("家中有事"));
    }
}
