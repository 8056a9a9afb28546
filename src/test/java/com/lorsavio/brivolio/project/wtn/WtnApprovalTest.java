/*
 * Covers two native approval pages. The stop-store request picks stores from a list. The
 * resignation request fills a date and a reason. Each picks the approver 李四 and submits.
 * pendingRecord() then checks that the server holds one task for E0002, a process started by E0001
 * and one business record tied to that process. The third test checks that a missing reason or a
 * missing approver keeps anything from being sent.
 */
package com.lorsavio.brivolio.project.wtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.wtn.action.WtnResignationAction;
import com.lorsavio.brivolio.project.wtn.action.WtnStoreStopedAction;
import com.lorsavio.brivolio.project.wtn.fragment.WtnResignationFragment;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.lib.common.biz.workflow.bean.TaskInfo;
import com.lorsavio.workflow.activity.ApproveDetailActivity;
import com.lorsavio.workflow.activity.ApproveStartActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.workflow.dispatch.WorkflowActionDispatcher;
import stubserver.StubServer;

/**
 * The wtn approvals started on a native page: the stop-store request with its picked stores (J176)
 * and the resignation request (J177) each reach the approver's to-do list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class WtnApprovalTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    /**
     * The server is stopped first, then the database helper is closed, so the next test starts
     * with neither left open.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        DbHelper.closeInstance();
    }

    /**
     * Opens a menu action directly on the current screen with a menu item of the given name, then
     * settles the screen.
     */
    private void open(com.lorsavio.lib.core.menu.MenuAction action, String name) {
        MenuItem item = new MenuItem();
        item.setName(name);
        action.menuAction((BaseActivity) screen.current(), item);
        screen.settle();
    }

    /** The approver 李四, picked by finger on the colleague picker that the approver row's add slot opens. */
    private void pickApprover() {
        screen.tap("head_image");
        screen.tap("李四  13800000002");
    }

    /** The approver's pending task and the record of its process. */
    private JSONObject pendingRecord(String table) throws Exception {
        JSONArray tasks = ServerRows.rows(server, "wf_task");
        // Exactly one task must exist; a second task would mean the submit went through twice.
        assertEquals(tasks.toString(), 1, tasks.size());
        assertEquals("E0002", tasks.getJSONObject(0).getString("assigneeId"));
        JSONObject process = ServerRows.rows(server, "wf_process").getJSONObject(0);
        // E0001 is the logged-in user, who started the process.
        assertEquals("E0001", process.getString("promoterId"));
        JSONArray records = ServerRows.rows(server, table);
        assertEquals(records.toString(), 1, records.size());
        // The business record's guid must be the process's businessId, which is how a process
        // points at its record.
        assertEquals(records.getJSONObject(0).getString("guid"), process.getString("businessId"));
        return records.getJSONObject(0);
    }

    @Test
    public void pickedStoresGoForApproval() throws Exception {
        // Three stores are offered so that one can be picked and dropped and two stay picked.
        JSONObject tables = new JSONObject();
        tables.put("store_info", new JSONArray(List.of(SaleJobServer.store("S1", "街角便利店"),
                SaleJobServer.store("S2", "远方超市"), SaleJobServer.store("S3", "河边小卖部"))));
        // Started with no extra menu entries; the action is opened directly with open().
        server = SaleJobServer.start(dir.newFolder(), tables, new String[0][]);
        screen.fingers = true;
        screen.loginToMain(server);
        open(new WtnStoreStopedAction(), "门店停用申请");
        // nothing picked: no approval starts
        screen.tap("right_layout");
        // With no store picked, confirming leaves the store list open.
        assertEquals(screen.describe(), "StoreDataListActivity", screen.current().getClass().getSimpleName());
        // a store tapped twice is picked and let go again (past the row's double-tap guard)
        screen.tap("远方超市");
        Thread.sleep(1000);
        screen.tap("远方超市");
        screen.tap("街角便利店");
        screen.tap("河边小卖部");
        screen.tap("right_layout");
        // Only the stores still picked, 街角便利店 and 河边小卖部, should reach the approval page; the check
        // looks for 河边小卖部.
        assertTrue(screen.describe(), screen.current() instanceof ApproveStartActivity && screen.describe().contains("河边小卖部"));
        pickApprover();
        screen.tap("tv_submit");

        JSONObject record = pendingRecord("sfa_store_stop_apply");
        assertEquals("E0001", record.getString("emp_guid"));
        // Store names are stored comma-joined; their order isn't checked, only that there are
        // exactly these two.
        List<String> names = List.of(record.getString("store_name").split(","));
        assertEquals(record.toString(), 2, names.size());
        assertTrue(record.toString(), names.containsAll(List.of("街角便利店", "河边小卖部")));
    }

    @Test
    public void aResignationRequestReachesTheApprover() throws Exception {
        // The resignation test needs no seeded tables, so the plain server is used.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[0][]);
        screen.fingers = true;
        screen.loginToMain(server);
        open(new WtnResignationAction(), "离职申请");
        ApproveStartActivity start = (ApproveStartActivity) screen.current();
        // The form's views are set through the fragment's fields rather than by taps.
        WtnResignationFragment form = (WtnResignationFragment) start.formFragment;
        form.dateView.setDateStr("2027-01-31");
        form.reasonView.setContent("回老家发展");
        pickApprover();
        screen.tap("tv_submit");

        JSONObject record = pendingRecord("sfa_emp_dimission_apply");
        assertEquals("回老家发展", record.getString("reason"));
        assertEquals("2027-01-31", record.getString("estimated_dimission_date"));
        assertEquals("E0001", record.getString("emp_guid"));

        // the approver's task opens the request on its own page
        JSONObject task = new JSONObject();
        // The task is built from the server's task and process rows, as the approver's to-do list
        // would give it.
        task.put("guid", ServerRows.rows(server, "wf_task").getJSONObject(0).getString("guid"));
        JSONObject process = ServerRows.rows(server, "wf_process").getJSONObject(0);
        task.put("bizKey", process.getString("bizKey"));
        task.put("businessId", process.getString("businessId"));
        task.put("rootProcessInstanceId", process.getString("guid"));
        // The dispatcher must open the request's detail page, which has to show the stored reason.
        WorkflowActionDispatcher.dispatch((BaseActivity) screen.current(), 1, task.toJavaObject(TaskInfo.class), 0);
        screen.settle();
        assertTrue(screen.describe(), screen.current() instanceof ApproveDetailActivity && screen.describe().contains("回老家发展"));
    }

    @Test
    public void aRequestWithoutReasonOrApproverIsNotSent() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[0][]);
        screen.loginToMain(server);
        open(new WtnResignationAction(), "离职申请");
        ApproveStartActivity start = (ApproveStartActivity) screen.current();
        WtnResignationFragment form = (WtnResignationFragment) start.formFragment;
        form.dateView.setDateStr("2027-01-31");
        screen.tap("tv_submit");
        // The reason is checked before the approver, so with both missing, only the reason message
        // appears.
        assertEquals("请输入离职原因", ShadowToast.getTextOfLatestToast());
        form.reasonView.setContent("回老家发展");
        // past the submit button's double-tap guard
        Thread.sleep(1000);
        // The second submit fails on the approver, the only thing still missing.
        screen.tap("tv_submit");
        assertEquals("请选择审批人！", ShadowToast.getTextOfLatestToast());
        // Neither failed submit stores a record, and the page stays open.
        assertEquals(0, ServerRows.rows(server, "sfa_emp_dimission_apply").size());
        assertTrue(start == screen.current());
    }
}
