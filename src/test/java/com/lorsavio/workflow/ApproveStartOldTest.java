/*
 * Drives the whole app against a stub server to start a leave approval. It seeds three employees
 * and the leave-approver table, registers the attendance action, logs in and opens the attendance
 * screen and its leave request. It then fills the form, submits it and reads the server's rows
 * back to check the process, its first task and the stored form data. The server and the database
 * singleton are shared by the test body and stop.
 */
package com.lorsavio.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.hzw.action.HzwAttendanceManageAction;
import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceManageActivity;
import com.lorsavio.brivolio.project.hzw.fragment.HzwLeaveApplyFragment;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;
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
 * The old multi-level approval start (J85), as the attendance screen's leave request opens it: the
 * tenant's approvers for a short leave come filled in and the request starts a process with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ApproveStartOldTest {
    /**
     * Each test gets a fresh directory for the server's data.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Assigned inside the test body from SaleJobServer.start and stopped in stop.
     */
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        server.stop();
        // Closing the database singleton makes the next test open a new database, not one that
        // still holds this test's rows.
        DbHelper.closeInstance();
    }

    @Test
    public void leaveRequestStartsAProcessWithTheTenantsApprovers() throws Exception {
        JSONObject tables = new JSONObject();
        // The promoterId assertion below expects E0001, so the login ends up as that row; all
        // three employees share department D0001.
        tables.put("im_user", JSON.parseArray("[{guid:'E0001',name:'张三',mobile:'13800000001',deptid:'D0001',modify_flag:1},"
                + "{guid:'E0002',name:'李四',mobile:'13800000002',deptid:'D0001',modify_flag:1},"
                + "{guid:'E0003',name:'王五',mobile:'13800000003',deptid:'D0001',modify_flag:1}]"));
        // E0002 has leave_days false and E0003 has true; for a leave of today only E0002's name is
        // expected on screen, so the false row is the short-leave approver.
        tables.put("wf_kq_leave_user", JSON.parseArray("[{guid:'K1',leave_days:false,emp_guid:'E0002'},{guid:'K2',leave_days:true,emp_guid:'E0003'}]"));
        // Registered before the server starts so the menu path in the next line resolves to this
        // action.
        SaleJobServer.register("sale/hzw_attendance_manage", HzwAttendanceManageAction::new);
        // The array pairs a menu name with its action path.
        server = SaleJobServer.start(dir.newFolder(), tables, new String[]{"考勤管理", "sale/hzw_attendance_manage"});
        screen.loginToMain(server);
        screen.tap("考勤管理");
        assertTrue(screen.describe(), screen.current() instanceof HzwAttendanceManageActivity);
        screen.tap("btn1");
        // The cast fails with ClassCastException if btn1 opens any other screen.
        ApproveStartOldActivity start = (ApproveStartOldActivity) screen.current();
        // a leave of today: the short leave's approver
        assertTrue(screen.describe(), screen.describe().contains("李四") && !screen.describe().contains("王五"));
        // The form's fields are set directly on its views, not by taps.
        HzwLeaveApplyFragment form = (HzwLeaveApplyFragment) start.fragment;
        form.leaveTypeView.setContent("事假");
        form.reasonView.setContent("家中有事");
        screen.tap("tv_submit");
        assertTrue(screen.describe(), screen.current() instanceof HzwAttendanceManageActivity);

        // Index 0 is read on the assumption that this submit created the only row in each table.
        JSONObject process = ServerRows.rows(server, "wf_process").getJSONObject(0);
        assertEquals("E0001", process.getString("promoterId"));
        assertEquals("请假申请", process.getString("subject"));
        JSONObject task = ServerRows.rows(server, "wf_task").getJSONObject(0);
        // The first task goes to E0002, the same approver shown before submitting.
        assertEquals("E0002", task.getString("assigneeId"));
        // The form is stored as a JSON string in data_json, so it is parsed a second time; the
        // leave type lands under leave_type and the reason under remark.
        JSONObject leave = JSON.parseObject(ServerRows.rows(server, "comm_form_data").getJSONObject(0).getString("data_json"));
        assertEquals("事假", leave.getString("leave_type"));
        assertEquals("家中有事", leave.getString("remark"));
    }
}
