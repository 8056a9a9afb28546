/*
 * Drives the plan-adjust menu end to end against a stub server seeded with two stores and a plan
 * holding both for day 2 of the current month. After login the test opens that day, reorders the
 * stores in the selection screen and checks that submitting is refused until an approver is
 * chosen. Once submitted, it reads the server's rows back: the apply row with the plan date, one
 * detail row per store with the new sort indexes, and a workflow process and task for the chosen
 * approver.
 */
package com.lorsavio.brivolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.VisitPlanAction;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/**
 * Today's planned stores put in a new order and sent for approval (J54, menu sale/visit_plan).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class VisitPlanAdjustTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    /**
     * Runs even when the test fails, so the stub server's port and the shared DbHelper instance
     * are released before the next test.
     */
    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    @Test
    public void aDaysStoresGoInTheNewOrderToTheApprover() throws Exception {
        // the 2nd of this month, a day away from the middle of the month's grid
        String day = new SimpleDateFormat("yyyy-MM-02").format(new Date());
        // Keys are table names and values are the rows the stub server starts with.
        JSONObject tables = new JSONObject();
        tables.put("store_info", new JSONArray(List.of(SaleJobServer.store("S1", "街角便利店"), SaleJobServer.store("S2", "远方超市"))));
        // the plan the plan screen left on the server
        tables.put("sfa_visit_plan", JSON.parseArray("[{guid:'E0001_" + day + "',emp_guid:'E0001',visit_date:'" + day
                + "',stores:[{store_guid:'S1'},{store_guid:'S2'}]}]"));
        SaleJobServer.register("sale/visit_plan", VisitPlanAction::new);
        // Each String[] pairs a menu title with a menu code, and the code maps to the action
        // registered on the line above, so registration must come first.
        server = SaleJobServer.start(dir.newFolder(), tables, new String[]{"计划调整", "sale/visit_plan"});
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("计划调整");
        assertTrue(screen.describe(), screen.current() instanceof VisitPlanAddActivity);
        // The plan date is built with a literal day, so whatever the current year and month, the
        // pattern yields that month's day 02. Tapping "2" in the month grid selects exactly that
        // plan.
        screen.tap("2");
        assertTrue(screen.describe(), screen.describe().contains("街角便利店"));

        screen.tap("调整顺序");
        // Kept so the refused submit can be checked by identity: the same screen must still be in
        // front, not a new one.
        PlanSelectActivity select = (PlanSelectActivity) screen.current();
        screen.tap("编辑");
        // the first store dragged by its handle below the second
        screen.drag("panel_plan_adjust#1", "panel_plan_adjust#2");
        // nothing goes without an approver
        screen.tap("提交");
        assertTrue(screen.describe(), screen.current() == select && screen.describe().contains("请选择审批人"));
        screen.tap("head_image");
        screen.tap("李四  13800000002");
        // Waits out the listener's minimum click gap so the second tap on the submit button is not
        // dropped as a double click of the first.
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY);
        screen.tap("提交");
        assertTrue(screen.describe(), screen.current() instanceof VisitPlanAddActivity);

        JSONObject apply = ServerRows.rows(server, "sfa_visit_sort_apply").getJSONObject(0);
        assertEquals(day, apply.getString("plan_visit_date"));
        JSONArray sorted = ServerRows.rows(server, "sfa_visit_sort_apply_dt");
        assertEquals(2, sorted.size());
        for (Object row : sorted) {
            JSONObject store = (JSONObject) row;
            // Dragging the first store below the second swaps them, so S2 must carry sort_index 1
            // and S1 index 2. The check goes by store_guid, so the row order in the table does not
            // matter.
            assertEquals(store.getString("store_guid").equals("S2") ? 1 : 2, store.getIntValue("sort_index"));
        }
        JSONObject process = ServerRows.rows(server, "wf_process").getJSONObject(0);
        // businessId ties the workflow process back to the apply row.
        assertEquals(apply.getString("guid"), process.getString("businessId"));
        assertEquals("拜访计划顺序调整申请", process.getString("subject"));
        // The approver picked in the list is expected as the task's assignee E0002.
        assertEquals("E0002", ServerRows.rows(server, "wf_task").getJSONObject(0).getString("assigneeId"));
    }
}
