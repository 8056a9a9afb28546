package com.lorsavio.brivolio.project.tpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.tpm.action.TpmMarketingManageAction;
import com.lorsavio.brivolio.project.tpm.activity.TpmSetActivityCostActivity;
import com.lorsavio.brivolio.project.tpm.activity.TpmSetActivityRuleActivity;
import com.lorsavio.brivolio.project.tpm.activity.TpmActivityVerifyListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.workflow.activity.ApproveStartActivity;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * J170: the marketing hub lists the created activities with their approval state, opens one on its
 * detail (its products, costs and stores), and a new application offers the server's top-level
 * marketing types and asks for the stores first, and takes the promotion rules and the costs against
 * the month's budget on their own screens; it lists the executions and the cost verifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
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

    private static JSONObject row(Object... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    @Test
    public void anApplicationWithoutStoresIsRefused() throws Exception {
        com.lorsavio.database.util.DbHelper.closeInstance();
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"营销管理", "sale/tpm_marketing_manage", ""});
        ServerRows.insert(server, "tpm_marketing_activity", row("guid", "A1", "act_title", "端午陈列", "audit_status", 1,
                "act_time", "2026-06-01,2026-06-30", "data_time", java.time.LocalDate.now().toString(),
                "items", List.of(row("item_name", "青岛啤酒", "item_speci", "500ml", "item_price", "4.5")),
                "cost_detail", List.of(row("type_name", "陈列费", "total_amount", "300")), "store_list", List.of(row("store_guid", "S1", "name", "华联超市"))));
        ServerRows.insert(server, "tpm_activity_type", row("guid", "T1", "name", "陈列", "parent_guid", "0"));
        ServerRows.insert(server, "tpm_activity_type", row("guid", "T2", "name", "端架", "parent_guid", "T1"));
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("营销管理");
        new TpmMarketingManageAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();

        screen.tap("活动创建");
        CommonQueryModuleDataListActivity list = (CommonQueryModuleDataListActivity) screen.current();
        ListView rows = list.findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        View created = rows.getAdapter().getView(0, null, rows);
        assertEquals("端午陈列", ((TextView) created.findViewWithTag("act_title")).getText().toString());
        assertEquals("审批中", ((TextView) created.findViewById(com.lorsavio.sfa.R.id.statusView)).getText().toString());
        // the created activity opens on its detail
        created.performClick();
        screen.settle();
        assertEquals(screen.describe(), "TpmActivityDetailActivity", screen.current().getClass().getSimpleName());
        String detail = screen.describe();
        assertTrue(detail, detail.contains("端午陈列") && detail.contains("华联超市") && detail.contains("青岛啤酒") && detail.contains("陈列费"));
        screen.back();
        // the top bar's 活动申请
        screen.tap("right_layout");
        assertEquals(screen.describe(), ApproveStartActivity.class.getName(), screen.lastOpened());
        String apply = screen.describe();
        assertTrue(apply, apply.contains("陈列") && !apply.contains("端架"));
        screen.type("text_value", "中秋堆头");
        screen.tap("tv_submit");
        assertTrue(screen.describe(), screen.describe().contains("请选择客户明细！"));

        // the promotion rules: asked for once the activity's time is picked, kept for the submit
        screen.tap("促销规则");
        assertTrue(screen.describe(), screen.describe().contains("请选择活动时间！"));
        pickToday(com.lorsavio.brivolio.R.id.startDateView);
        pickToday(com.lorsavio.brivolio.R.id.endDateView);
        screen.tap("促销规则");
        assertEquals(screen.describe(), "TpmSetActivityRuleActivity", screen.current().getClass().getSimpleName());
        View rules = screen.current().findViewById(com.lorsavio.brivolio.R.id.typeLayout);
        enter(rules.findViewById(com.lorsavio.brivolio.R.id.typeNameView), "买一赠一");
        View products = screen.current().findViewById(com.lorsavio.brivolio.R.id.productLayout);
        enter(products.findViewById(com.lorsavio.brivolio.R.id.productPriceView), "4.0");
        screen.tap("保存");
        assertEquals("买一赠一", ((JSONObject) TpmSetActivityRuleActivity.getTypeList().get(0)).getString("typeName"));
        assertEquals("4.0", ((JSONObject) TpmSetActivityRuleActivity.getProductList().get(0)).getString("productPrice"));

        // the costs: one per sub-type of the marketing type, against the month's budget of that type
        ServerRows.insert(server, "tpm_budget", row("guid", "B1", "budget_guid", "B1", "marketing_type", "T1", "remain_amount", "1000",
                "freezing_amount", "200", "curr_year", java.time.LocalDate.now().getYear(), "curr_month", java.time.LocalDate.now().getMonthValue()));
        screen.tap("促销费用");
        assertEquals(screen.describe(), "TpmSetActivityCostActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("端架:") && screen.describe().contains("(冻结预算:200.00)"));
        View costs = screen.current().findViewById(com.lorsavio.brivolio.R.id.costLayout);
        enter(costs.findViewById(com.lorsavio.brivolio.R.id.typeNameView), "300");
        enter(screen.current().findViewById(com.lorsavio.brivolio.R.id.amountView), "3000");
        assertTrue(screen.describe(), screen.describe().contains("300.00") && screen.describe().contains("10.00%") && screen.describe().contains("30.00%"));
        screen.tap("保存");
        assertEquals(300.0, TpmSetActivityCostActivity.getTotalCost(), 0.001);
        assertEquals("B1", TpmSetActivityCostActivity.getBudgetGuid());
    }

    /** Types into the field as a finger does: it takes the focus first, which the rows' text watchers wait for. */
    private void enter(View field, String text) {
        TextView value = (TextView) AppScreen.findIn(field, "text_value");
        value.requestFocus();
        value.setText(text);
        screen.settle();
    }

    /** Picks today in the apply page's date field. */
    private void pickToday(int dateField) {
        AppScreen.findIn(screen.current().findViewById(dateField), "text_value").performClick();
        screen.settle();
        screen.tap("确定");
    }

    private static View firstRow(ListView rows) {
        return rows.getAdapter().getView(0, null, rows);
    }

    /** J170's 执行明细 and 费用核销: the stores' executions (one opens on its report), the activities still to verify and the verifications with their approval. */
    @Test
    public void executionsAndVerificationsAreListed() throws Exception {
        com.lorsavio.database.util.DbHelper.closeInstance();
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"营销管理", "sale/tpm_marketing_manage", ""});
        String today = java.time.LocalDate.now().toString();
        ServerRows.insert(server, "tpm_marketing_activity", row("guid", "A1", "act_title", "端午陈列", "start_time", "2026-06-01", "end_time", "2026-06-30"));
        ServerRows.insert(server, "tpm_marketing_activity", row("guid", "A2", "act_title", "中秋堆头", "start_time", "2026-09-01", "end_time", "2026-09-30"));
        ServerRows.insert(server, "store_info", row("guid", "S1", "name", "街角便利店"));
        ServerRows.insert(server, "tpm_activity_form", row("guid", "X1", "act_guid", "A1", "store_guid", "S1", "app_key", "tpm_activity_exec",
                "data_time", today + " 09:30:00", "remark", "堆头已布置"));
        ServerRows.insert(server, "tpm_cost_verify", row("guid", "C1", "act_guid", "A1", "act_title", "端午陈列核销", "data_time", today + " 10:00:00"));
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("营销管理");
        new TpmMarketingManageAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();

        screen.tap("执行明细");
        ListView rows = screen.current().findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("门店名称: 街角便利店", ((TextView) firstRow(rows).findViewWithTag("store_name")).getText().toString());
        assertEquals("上报时间: " + today + " 09:30:00", ((TextView) firstRow(rows).findViewWithTag("data_time")).getText().toString());
        // the execution opens on what the store reported
        screen.tap("门店名称: 街角便利店");
        assertEquals(screen.describe(), "TpmActivityExecDetailActivity", screen.current().getClass().getSimpleName());
        String exec = screen.describe();
        assertTrue(exec, exec.contains("端午陈列") && exec.contains("街角便利店") && exec.contains("堆头已布置"));
        screen.back();
        screen.back();

        screen.tap("费用核销");
        TpmActivityVerifyListActivity verify = (TpmActivityVerifyListActivity) screen.current();
        // to verify: the activity that no verification names yet
        rows = ((CommonQueryModuleDataListFragment) verify.fragments.get(0)).getView().findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("中秋堆头", ((TextView) firstRow(rows).findViewWithTag("act_title")).getText().toString());
        assertEquals("待核销", ((TextView) firstRow(rows).findViewById(com.lorsavio.sfa.R.id.statusView)).getText().toString());
        // the verifications, with their activity's time and approval
        screen.tap("radiobtn_content2");
        rows = ((CommonQueryModuleDataListFragment) verify.fragments.get(1)).getView().findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("端午陈列核销", ((TextView) firstRow(rows).findViewWithTag("act_title")).getText().toString());
        assertEquals("2026-06-01\n2026-06-30", ((TextView) firstRow(rows).findViewById(com.lorsavio.sfa.R.id.item_content32)).getText().toString());
        assertEquals("待审批", ((TextView) firstRow(rows).findViewById(com.lorsavio.sfa.R.id.statusView)).getText().toString());
    }
}
