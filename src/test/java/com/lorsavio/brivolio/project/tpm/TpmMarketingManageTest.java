/*
 * Two Robolectric tests cover the marketing-management hub against a StubServer. The first seeds a
 * store, a SKU, a top-level marketing type with a child, and a budget for the current year and
 * month. It then walks an application through its header, stores, promotion rule and costs, and
 * checks the saved tpm_marketing_activity row, the workflow task and the created-activities lists.
 * The second seeds activities, an execution report and a cost verification, then checks the
 * execution list, the verification tabs and the detail screens. Each test closes the database and
 * starts its own server, and stop stops the server only if one started.
 */
package com.lorsavio.brivolio.project.tpm;

import static com.lorsavio.brivolio.project.FieldNames.fieldOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.tpm.activity.TpmActivityVerifyListActivity;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.workflow.activity.ApproveStartActivity;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * J170: a new application offers the server's top-level marketing types, takes its stores, the
 * promotion rules and the costs against the month's budget on their own screens, reaches the
 * approver and is listed among the created activities; the hub lists the executions and the cost
 * verifications.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class TpmMarketingManageTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        com.lorsavio.database.util.DbHelper.closeInstance();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Unlike the other tests' row helper, this one takes Object values, so numbers such as
     * modify_flag stay numbers. Each key must be a String or the cast throws.
     */
    private static JSONObject row(Object... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    @Test
    public void anApplicationWithItsStoresRulesAndCostsReachesTheApprover() throws Exception {
        com.lorsavio.database.util.DbHelper.closeInstance();
        // Two menu entries. The hub's fourth element lists the tables it downloads, and 我的活动
        // serves the list checked at the end.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"营销管理", "sale/tpm_marketing_manage", "", "get_sfa_store,get_sku_info_inc"},
                new String[]{"我的活动", "sale/tpm_activity_list", ""});
        ServerRows.insert(server, "store_info", row("guid", "S1", "name", "华联超市", "status", "0", "modify_flag", 1));
        ServerRows.insert(server, "get_sku_info_inc", row("guid", "K1", "name", "可乐", "item_speci", "500ml", "modify_flag", 1));
        // T1 has parent_guid 0 and T2 has T1 as its parent, so only T1 counts as top level.
        ServerRows.insert(server, "tpm_activity_type", row("guid", "T1", "name", "陈列", "parent_guid", "0"));
        ServerRows.insert(server, "tpm_activity_type", row("guid", "T2", "name", "端架", "parent_guid", "T1"));
        // The budget belongs to T1 and to the current year and month, read from LocalDate.now(),
        // so it matches the month the test runs in. Its freezing_amount of 200 is shown later as
        // (冻结预算:200.00).
        ServerRows.insert(server, "tpm_budget", row("guid", "B1", "budget_guid", "B1", "marketing_type", "T1", "remain_amount", "1000",
                "freezing_amount", "200", "curr_year", java.time.LocalDate.now().getYear(), "curr_month", java.time.LocalDate.now().getMonthValue()));
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("营销管理");
        screen.tap("活动创建");
        screen.tap("活动申请");
        // lastOpened gives the fully qualified name of the last activity started.
        assertEquals(screen.describe(), ApproveStartActivity.class.getName(), screen.lastOpened());
        // the server's top-level marketing types only
        assertTrue(screen.describe(), screen.describe().contains("陈列") && !screen.describe().contains("端架"));
        // head_image opens the approver picker; the choice is checked as the wf_task assignee
        // after submitting.
        screen.tap("head_image");
        screen.tap("李四  13800000002");
        // The title typed here comes back as act_title.
        enter("text_value", "中秋堆头");
        screen.tap(fieldOf(screen, "开始日期"));
        // Each date picker is confirmed as it opens. The saved start_time and end_time are read
        // back from the server below rather than fixed.
        screen.tap("确定");
        screen.tap(fieldOf(screen, "结束日期"));
        screen.tap("确定");
        // 客户明细 opens the store picker; 华联超市 is S1, and 确定 closes the picker.
        screen.tap("客户明细");
        screen.tap("华联超市");
        screen.tap("确定");

        // the promotion rules and the costs against the month's budget, each on its own screen
        screen.tap("促销规则");
        assertEquals(screen.describe(), "TpmSetActivityRuleActivity", screen.current().getClass().getSimpleName());
        enter("text_value", "买一赠一");
        screen.tap("促销品项");
        screen.tap("可乐");
        // Field labels include their unit text, here (元), and fieldOf matches them exactly.
        enter(fieldOf(screen, "促销卖价(元)"), "4.0");
        screen.tap("保存");
        // costs left with the back button are not kept: the application still asks for them
        screen.tap("促销费用");
        enter("text_value", "3000");
        enter(fieldOf(screen, "端架:"), "300");
        screen.back();
        enter("remark_edit", "节日促销");
        screen.tap("提交");
        // Submitting stays on the form; the prompt is read from the described screen, and no
        // server row is checked yet.
        assertTrue(screen.describe(), screen.describe().contains("请设置促销费用！"));
        screen.tap("促销费用");
        // On reopening, the cost screen lists the child type T2 and the budget's frozen 200 with
        // two decimals.
        assertTrue(screen.describe(), screen.describe().contains("端架:") && screen.describe().contains("(冻结预算:200.00)"));
        enter("text_value", "3000");
        enter(fieldOf(screen, "端架:"), "300");
        // The two percentages match 300 out of the 3000 total (10.00%) and 300 out of the budget's
        // 1000 remaining (30.00%).
        assertTrue(screen.describe(), screen.describe().contains("10.00%") && screen.describe().contains("30.00%"));
        screen.tap("保存");
        enter("remark_edit", "节日促销");
        screen.tap("提交");

        // The first tpm_marketing_activity row is the submitted application. Its store, rule and
        // cost lists are checked by contains as strings.
        JSONObject applied = ServerRows.rows(server, "tpm_marketing_activity").getJSONObject(0);
        assertEquals(applied.toJSONString(), "中秋堆头", applied.getString("act_title"));
        assertTrue(applied.toJSONString(), applied.getString("tpm_marketing_activity_store").contains("S1")
                && applied.getString("tpm_marketing_activity_rule").contains("买一赠一")
                && applied.getString("tpm_marketing_activity_cost").contains("300"));
        assertEquals("E0002", ServerRows.rows(server, "wf_task").getJSONObject(0).getString("assigneeId"));
        // After submitting, the current screen is the created-activities list, which names the new
        // activity.
        assertTrue(screen.describe(), screen.describe().contains("中秋堆头"));
        // listed with its own dates, its approval running
        ListView rows = screen.current().findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        // item_content32 holds the start and end times on two lines. They are compared with the
        // values the server saved, because the dates came from the pickers.
        assertEquals(applied.getString("start_time") + "\n" + applied.getString("end_time"), ((TextView) firstRow(rows).findViewById(com.lorsavio.sfa.R.id.item_content32)).getText().toString());
        assertEquals("审批中", ((TextView) firstRow(rows).findViewById(com.lorsavio.sfa.R.id.statusView)).getText().toString());

        // it opens on its promotion rule, products and cost types
        screen.tap("中秋堆头");
        String detail = screen.describe();
        // The detail must show the rule, the SKU's name and spec, the cost type and its 300.
        assertTrue(detail, detail.contains("买一赠一") && detail.contains("可乐") && detail.contains("500ml") && detail.contains("端架") && detail.contains("300"));
        // with its code and its marketing type
        assertTrue(detail, detail.contains("HD000001") && detail.contains("陈列"));
        // 我的活动 lists it with its 负责人, the applicant
        screen.back();
        // These backs and the one before them lead from the detail to the main screen, where 我的活动
        // is a menu entry.
        screen.back();
        screen.back();
        screen.tap("我的活动");
        screen.tap("活动申请");
        // The screenshot draws the frames the pager needs to reach the apply page before describe
        // is read.
        screen.screenshot(dir.newFile().getPath());
        assertTrue(screen.describe(), screen.describe().contains("负责人: 张三"));
        // in approval, it offers no second application
        assertTrue(screen.describe(), screen.describe().contains("审批中") && !screen.describe().contains("申请  (tap btn)"));
    }

    /** Types into the field as a finger does: it takes the focus first, which the rows' text watchers wait for. */
    private void enter(String field, String text) {
        // A tap, then typing, then settle, so that handlers set off by the typing run before the
        // next step reads the screen.
        screen.tap(field);
        screen.type(field, text);
        screen.settle();
    }

    private static View firstRow(ListView rows) {
        // Passing a null convertView makes the adapter build row 0 fresh, so the row can be read
        // even if the list has not laid it out.
        return rows.getAdapter().getView(0, null, rows);
    }

    /** J170's 执行明细 and 费用核销: the stores' executions (one opens on its report), the activities still to verify and the verifications with their approval. */
    @Test
    public void executionsAndVerificationsAreListed() throws Exception {
        com.lorsavio.database.util.DbHelper.closeInstance();
        // A single menu entry with no downloads listed.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"营销管理", "sale/tpm_marketing_manage", ""});
        // LocalDate.toString gives yyyy-MM-dd, the prefix of the data_time values below and of the
        // texts expected in the list.
        String today = java.time.LocalDate.now().toString();
        // A1 is a plain activity. A2 carries its stores, rule and items as JSON strings, as an
        // application made in the app holds them.
        ServerRows.insert(server, "tpm_marketing_activity", row("guid", "A1", "act_title", "端午陈列", "start_time", "2026-06-01", "end_time", "2026-06-30"));
        ServerRows.insert(server, "tpm_marketing_activity", row("guid", "A2", "act_title", "中秋堆头", "start_time", "2026-09-01", "end_time", "2026-09-30",
                "tpm_marketing_activity_store", "[{\"store_guid\":\"S1\"}]",
                "tpm_marketing_activity_rule", "[{\"act_type\":\"买一赠一\",\"start_time\":\"2026-09-01\",\"end_time\":\"2026-09-10\"}]",
                "tpm_marketing_activity_items", "[{\"item_guid\":\"K1\",\"item_price\":\"98\"},{\"item_guid\":\"K2\",\"item_price\":\"168\"},{\"item_guid\":\"K3\",\"item_price\":\"288\"}]"));
        // Three SKUs for A2's three items, so its products' table has three rows.
        ServerRows.insert(server, "get_sku_info_inc", row("guid", "K1", "name", "十年陈酿", "item_speci", "500ml", "modify_flag", 1));
        ServerRows.insert(server, "get_sku_info_inc", row("guid", "K2", "name", "五年陈酿", "item_speci", "500ml", "modify_flag", 1));
        ServerRows.insert(server, "get_sku_info_inc", row("guid", "K3", "name", "十五年陈酿", "item_speci", "500ml", "modify_flag", 1));
        ServerRows.insert(server, "store_info", row("guid", "S1", "name", "街角便利店"));
        // One execution of A1 at S1, dated today, so the execution list holds a single row.
        ServerRows.insert(server, "tpm_activity_form", row("guid", "X1", "act_guid", "A1", "store_guid", "S1", "app_key", "tpm_activity_exec",
                "data_time", today + " 09:30:00", "remark", "堆头已布置"));
        // C1 verifies A1, which leaves A2 as the only activity still to verify.
        ServerRows.insert(server, "tpm_cost_verify", row("guid", "C1", "act_guid", "A1", "act_title", "端午陈列核销", "data_time", today + " 10:00:00"));
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("营销管理");

        screen.tap("执行明细");
        // The execution list is found in the current activity by the querymodule panel_listview
        // id.
        ListView rows = screen.current().findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("门店名称: 街角便利店", ((TextView) firstRow(rows).findViewWithTag("store_name")).getText().toString());
        assertEquals("上报时间: " + today + " 09:30:00", ((TextView) firstRow(rows).findViewWithTag("data_time")).getText().toString());
        // the execution opens on what the store reported
        screen.tap("门店名称: 街角便利店");
        assertEquals(screen.describe(), "TpmActivityExecDetailActivity", screen.current().getClass().getSimpleName());
        String exec = screen.describe();
        assertTrue(exec, exec.contains("端午陈列") && exec.contains("街角便利店") && exec.contains("堆头已布置"));
        // Two backs return from the execution detail and its list to the hub.
        screen.back();
        screen.back();

        screen.tap("费用核销");
        // The cast gives access to the activity's fragments: index 0 is the 待核销 tab and index 1
        // the 已核销 tab.
        TpmActivityVerifyListActivity verify = (TpmActivityVerifyListActivity) screen.current();
        // to verify: the activity that no verification names yet
        rows = ((CommonQueryModuleDataListFragment) verify.fragments.get(0)).getView().findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        // Only A2 is listed, since C1 names A1.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("中秋堆头", ((TextView) firstRow(rows).findViewWithTag("act_title")).getText().toString());
        assertEquals("待核销", ((TextView) firstRow(rows).findViewById(com.lorsavio.sfa.R.id.statusView)).getText().toString());
        // the verifications, with their activity's time and approval
        // an activity applied for in the app opens on its stores
        screen.tap("中秋堆头");
        // A2's detail resolves its store guid S1 to the store's name.
        assertTrue(screen.describe(), screen.describe().contains("街角便利店"));
        // the products' table crosses the screen's bottom and still shows all its rows
        String detail = screen.describe();
        assertTrue(detail, detail.contains("十年陈酿") && detail.contains("五年陈酿") && detail.contains("十五年陈酿"));
        screen.back();
        screen.tap("已核销");
        // After switching tabs, the rows are read again from fragment 1.
        rows = ((CommonQueryModuleDataListFragment) verify.fragments.get(1)).getView().findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("端午陈列核销", ((TextView) firstRow(rows).findViewWithTag("act_title")).getText().toString());
        // The verification row shows A1's start and end dates, not the verification's own
        // data_time.
        assertEquals("2026-06-01\n2026-06-30", ((TextView) firstRow(rows).findViewById(com.lorsavio.sfa.R.id.item_content32)).getText().toString());
        // A verification's approval reads 待审批 here, where the created-activities list showed 审批中.
        assertEquals("待审批", ((TextView) firstRow(rows).findViewById(com.lorsavio.sfa.R.id.statusView)).getText().toString());
    }
}
