package com.lorsavio.brivolio.project.ybyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.ybyn.action.YBYNAddActivityAction;
import com.lorsavio.brivolio.project.ybyn.action.YBYNQueryActivityAction;
import com.lorsavio.brivolio.project.ybyn.fragment.YBYNAddActivityFragment;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.workflow.activity.ApproveStartActivity;
import com.lorsavio.brivolio.project.ybyn.activity.YBYNActivityQueryActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * J180: a ybyn activity plan is applied for on its own approval form and reaches the approver; the
 * plans by status: the first tab lists the approved plans waiting to be carried out, and only those.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class YbynActivityQueryTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aPlanIsAppliedForAndReachesTheApprover() throws Exception {
        JSONObject tables = new JSONObject();
        tables.put("store_info", new com.alibaba.fastjson.JSONArray(java.util.List.of(SaleJobServer.store("S1", "一号便利店"))));
        server = SaleJobServer.start(dir.newFolder(), tables, "活动申请", "sale/ybyn_addactivity", YBYNAddActivityAction::new);
        screen.loginToMain(server);
        screen.tap("活动申请");
        ApproveStartActivity start = (ApproveStartActivity) screen.current();
        screen.tap("客户名称:");
        screen.tap("一号便利店");
        assertTrue(screen.describe(), screen.current() == start && screen.describe().contains("一号便利店"));
        FormView form = ((YBYNAddActivityFragment) start.formFragment).formView;
        form.setRowValue("title", "端午陈列");
        form.setRowValue("start_date", "2026-12-20");
        form.setRowValue("end_date", "2026-12-27");
        form.setRowValue("cost", "1500");
        form.setRowValue("description", "门口堆头");
        start.onActivityResult(start.approverView.getViewId(), Activity.RESULT_OK,
                new Intent().putExtra("userinfo", "{\"guid\":\"E0002\",\"name\":\"李四\"}"));
        screen.tap("tv_submit");

        JSONArray plans = ServerRows.rows(server, "ybyn_activity");
        assertEquals(screen.describe() + plans, 1, plans.size());
        assertEquals("S1", plans.getJSONObject(0).getString("store_guid"));
        assertEquals("端午陈列", plans.getJSONObject(0).getString("title"));
        JSONArray tasks = ServerRows.rows(server, "wf_task");
        assertEquals(tasks.toString(), 1, tasks.size());
        assertEquals("E0002", tasks.getJSONObject(0).getString("assigneeId"));
    }

    @Test
    public void thePlansWaitingToBeCarriedOutAreListed() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"活动查询", "sale/ybyn_queryactivity", ""});
        // applied (0), approved and waiting (1), completed (5)
        for (String[] plan : new String[][]{{"A0", "新春试饮", "0"}, {"A1", "端午陈列", "1"}, {"A5", "中秋品鉴", "5"}}) {
            JSONObject row = new JSONObject();
            row.put("guid", plan[0]);
            row.put("title", plan[1]);
            row.put("audit_status", plan[2]);
            row.put("store_name", "一号便利店");
            row.put("start_date", "2026-12-20");
            row.put("end_date", "2026-12-27");
            ServerRows.insert(server, "ybyn_activity", row);
        }
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("活动查询");
        new YBYNQueryActivityAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        YBYNActivityQueryActivity query = (YBYNActivityQueryActivity) screen.current();
        CommonQueryModuleDataListFragment waiting = (CommonQueryModuleDataListFragment) query.fragments.get(0);
        assertEquals(screen.describe(), 1, waiting.filteredList.size());
        assertEquals("A1", ((JSONObject) waiting.filteredList.get(0)).getString("guid"));

        // the row as the tab's list shows it, with its status
        android.widget.ListView list = waiting.getView().findViewById(com.lorsavio.brivolio.R.id.panel_listview);
        android.widget.TextView status = list.getAdapter().getView(0, null, list).findViewById(com.lorsavio.brivolio.R.id.item_status);
        assertEquals("待执行", status.getText().toString());
    }
}
