package com.lorsavio.brivolio.project.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.crm.action.CrmFollowupChanceListAction;
import com.lorsavio.brivolio.project.crm.action.CrmFollowupProjectListAction;
import com.lorsavio.lib.component.activity.SelectInfoActivity;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J149: a follow-up recorded for a business chance or a project is kept by the server and listed among the user's follow-ups. */
@RunWith(RobolectricTestRunner.class)
public class CrmFollowupChanceTest {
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
    public void aFollowupIsKeptAndListed() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"商务跟进", "sale/crm_followup_chance_list", ""});
        JSONObject chance = new JSONObject();
        chance.put("guid", "CH01");
        chance.put("ch_title", "门店扩建");
        chance.put("cust_guid", "K001");
        ServerRows.insert(server, "crm_chance", chance);
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("商务跟进");
        new CrmFollowupChanceListAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        CommonQueryModuleDataListActivity list = (CommonQueryModuleDataListActivity) screen.current();
        assertEquals(0, list.dataListFragment.filteredList.size());

        screen.tap("right_layout");
        FormActivity form = (FormActivity) screen.current();
        // the chance is picked from the server's list, and brings its customer along; a multi-select
        // that an earlier test of this JVM staged and never showed would stand in for the list
        SelectInfoActivity.sharedItems.clear();
        screen.tap("商机名称");
        screen.tap("门店扩建");
        assertTrue(screen.describe(), screen.current() == form && screen.describe().contains("门店扩建"));
        form.formView.setRowValue("act_title", "拜访采购经理");
        form.formView.setRowValue("act_type", "拜访");
        form.formView.setRowValue("act_remark", "约定下周报价");
        screen.tap("right_layout");

        JSONArray rows = ServerRows.rows(server, "crm_biz_activity");
        assertEquals(screen.describe() + rows, 1, rows.size());
        assertEquals("CH01", rows.getJSONObject(0).getString("chance_guid"));
        assertEquals("K001", rows.getJSONObject(0).getString("cust_guid"));
        assertEquals("约定下周报价", rows.getJSONObject(0).getString("act_remark"));
        assertTrue(screen.describe(), form.isFinishing());
        assertEquals(screen.describe(), 1, list.dataListFragment.filteredList.size());
        assertEquals("拜访采购经理", ((JSONObject) list.dataListFragment.filteredList.get(0)).getString("act_title"));
        // the follow-up opens on its detail, with the stored values
        screen.tap("标题: 拜访采购经理");
        String detail = screen.describe();
        assertTrue(detail, screen.current() != list && detail.contains("门店扩建") && detail.contains("拜访采购经理") && detail.contains("拜访")
                && detail.contains("约定下周报价") && detail.contains(rows.getJSONObject(0).getString("data_time").substring(0, 10)));
    }

    /** The shown row's text under the tag. */
    private static String shown(CommonQueryModuleDataListActivity list, String tag) {
        ListView rows = list.findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewWithTag(tag)).getText().toString();
    }

    /** J149: a project's follow-up is kept and listed with the project's name and when it was recorded. */
    @Test
    public void aProjectFollowupIsListedWithItsProject() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"项目跟进", "sale/crm_followup_project_list", ""});
        JSONObject project = new JSONObject();
        project.put("guid", "P01");
        project.put("name", "门店扩建项目");
        ServerRows.insert(server, "crm_project", project);
        // the tenant's work types: the first level under 项目工作类型, the second under each first
        for (String[] dict : new String[][]{{"D1", "项目工作类型", "售前,售后"}, {"D2", "售前", "方案,演示"}}) {
            JSONObject row = new JSONObject();
            row.put("guid", dict[0]);
            row.put("name", dict[1]);
            row.put("items", dict[2]);
            ServerRows.insert(server, "crm_dict", row);
        }
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("项目跟进");
        new CrmFollowupProjectListAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        CommonQueryModuleDataListActivity list = (CommonQueryModuleDataListActivity) screen.current();
        assertEquals(0, list.dataListFragment.filteredList.size());

        screen.tap("right_layout");
        FormActivity form = (FormActivity) screen.current();
        form.formView.setRowValue("pro_guid", "P01");
        form.formView.setRowValue("act_title", "方案评审");
        pickFirst(form, "act_type_1");
        pickFirst(form, "act_type_2");
        form.formView.setRowValue("act_remark", "客户确认方案");
        screen.tap("right_layout");

        JSONArray rows = ServerRows.rows(server, "crm_pro_activity");
        assertEquals(screen.describe() + rows, 1, rows.size());
        assertEquals("P01", rows.getJSONObject(0).getString("pro_guid"));
        assertEquals("售前", rows.getJSONObject(0).getString("act_type_1"));
        assertEquals("方案", rows.getJSONObject(0).getString("act_type_2"));
        assertEquals(screen.describe(), 1, list.dataListFragment.filteredList.size());
        assertEquals("项目名称: 门店扩建项目", shown(list, "pro_name"));
        assertEquals("跟进时间: " + rows.getJSONObject(0).getString("data_time"), shown(list, "data_time"));
        // the follow-up opens on its detail
        screen.tap("标题: 方案评审");
        String detail = screen.describe();
        assertTrue(detail, screen.current() != list && detail.contains("门店扩建项目") && detail.contains("方案评审") && detail.contains("售前")
                && detail.contains("方案") && detail.contains("客户确认方案") && detail.contains(rows.getJSONObject(0).getString("data_time").substring(0, 10)));
    }

    /** Opens the form row's picker and takes its first choice. */
    private void pickFirst(FormActivity form, String key) {
        AppScreen.findIn(form.formView.getRow(key).getView(), "text_value").performClick();
        screen.settle();
        screen.tap("确定");
    }
}
