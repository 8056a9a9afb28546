package com.lorsavio.brivolio.project.crm;

import static com.lorsavio.brivolio.project.FieldNames.fieldOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.lib.component.activity.SelectInfoActivity;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** J149: a follow-up recorded for a business chance or a project is kept by the server and listed among the user's follow-ups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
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

    private static JSONObject row(Object... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** The tenant's work types in its crm dictionary, and the menu; logs in and opens it with a finger. */
    private void open(String name, String key, String[]... types) throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{name, key, ""});
        for (String[] type : types) {
            ServerRows.insert(server, "crm_dict", row("guid", type[0], "name", type[1], "items", type[2]));
        }
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap(name);
    }

    @Test
    public void aFollowupIsKeptAndListed() throws Exception {
        open("商务跟进", "sale/crm_followup_chance_list", new String[]{"D1", "商务工作类型", "拜访,报价"});
        ServerRows.insert(server, "crm_chance", row("guid", "CH01", "ch_title", "门店扩建", "cust_guid", "K001"));

        screen.tap("right_layout");
        // the chance is picked from the server's list, and brings its customer along; a multi-select
        // that an earlier test of this JVM staged and never showed would stand in for the list
        SelectInfoActivity.sharedItems.clear();
        screen.tap("商机名称");
        screen.tap("门店扩建");
        screen.tap(fieldOf(screen, "标题"));
        screen.type(fieldOf(screen, "标题"), "拜访采购经理");
        screen.tap(fieldOf(screen, "工作类型"));
        screen.tap("确定");
        screen.tap("remark_edit");
        screen.type("remark_edit", "约定下周报价");
        screen.tap("确定");

        JSONArray rows = ServerRows.rows(server, "crm_biz_activity");
        assertEquals(screen.describe() + rows, 1, rows.size());
        assertEquals("CH01", rows.getJSONObject(0).getString("chance_guid"));
        assertEquals("K001", rows.getJSONObject(0).getString("cust_guid"));
        assertEquals("拜访", rows.getJSONObject(0).getString("act_type"));
        // listed, and it opens on its detail with the stored values
        screen.tap("标题: 拜访采购经理");
        String detail = screen.describe();
        assertTrue(detail, detail.contains("门店扩建") && detail.contains("拜访采购经理") && detail.contains("拜访")
                && detail.contains("约定下周报价") && detail.contains(rows.getJSONObject(0).getString("data_time").substring(0, 10)));
    }

    /** J149: a project's follow-up, on an open project the server keeps, is listed with the project's name and when it was recorded. */
    @Test
    public void aProjectFollowupIsListedWithItsProject() throws Exception {
        // the work types: the first level under 项目工作类型, the second under each first
        open("项目跟进", "sale/crm_followup_project_list", new String[]{"D1", "项目工作类型", "售前,售后"}, new String[]{"D2", "售前", "方案,演示"});
        ServerRows.insert(server, "crm_project", row("guid", "P01", "name", "门店扩建项目", "pro_status", 1, "pro_compl_status", 0));

        screen.tap("right_layout");
        SelectInfoActivity.sharedItems.clear();
        screen.tap("项目名称");
        screen.tap("门店扩建项目");
        screen.tap(fieldOf(screen, "标题"));
        screen.type(fieldOf(screen, "标题"), "方案评审");
        screen.tap(fieldOf(screen, "一级工作类型"));
        screen.tap("确定");
        screen.tap(fieldOf(screen, "二级工作类型"));
        screen.tap("确定");
        screen.tap("remark_edit");
        screen.type("remark_edit", "客户确认方案");
        screen.tap("确定");

        JSONArray rows = ServerRows.rows(server, "crm_pro_activity");
        assertEquals(screen.describe() + rows, 1, rows.size());
        assertEquals("P01", rows.getJSONObject(0).getString("pro_guid"));
        assertEquals("售前", rows.getJSONObject(0).getString("act_type_1"));
        assertEquals("方案", rows.getJSONObject(0).getString("act_type_2"));
        assertTrue(screen.describe(), screen.describe().contains("项目名称: 门店扩建项目")
                && screen.describe().contains("跟进时间: " + rows.getJSONObject(0).getString("data_time")));
        // the follow-up opens on its detail
        screen.tap("标题: 方案评审");
        String detail = screen.describe();
        assertTrue(detail, detail.contains("门店扩建项目") && detail.contains("方案评审") && detail.contains("售前")
                && detail.contains("方案") && detail.contains("客户确认方案") && detail.contains(rows.getJSONObject(0).getString("data_time").substring(0, 10)));
    }

    /** J149's chance picker, set to search at the server: 查询 lists the chances of its customer whose title has the typed word. */
    @Test
    public void aPickerSearchingAtTheServerKeepsItsConditionAndTheWord() throws Exception {
        open("商务跟进", "sale/crm_followup_chance_list");
        ServerRows.insert(server, "crm_chance", row("guid", "CH01", "ch_title", "门店扩建", "cust_guid", "K001"));
        ServerRows.insert(server, "crm_chance", row("guid", "CH02", "ch_title", "仓库扩建", "cust_guid", "K001"));
        ServerRows.insert(server, "crm_chance", row("guid", "CH03", "ch_title", "仓库搬迁", "cust_guid", "K002"));
        SelectInfoActivity.sharedItems.clear();
        // the extras a select row gives its picker, with a condition list
        QueryInfo query = new QueryInfo();
        query.setKey("71657C425D6B93A8E050840A06391BFA");
        query.setConditions(new ArrayList<>(List.of(new QueryCnd("cust_guid", "=", "K001"))));
        screen.current().startActivity(new Intent(screen.current(), SelectInfoActivity.class).putExtra("idKey", "guid")
                .putExtra("nameKey", "ch_title").putExtra("EXTRAKEY_QUERYINFO", query).putExtra("EXTRAKEY_FILTERBYNET", true));
        screen.settle();
        String all = screen.describe().split("== notifications")[0];
        assertTrue(all, all.contains("门店扩建") && all.contains("仓库扩建") && !all.contains("仓库搬迁"));

        screen.tap("search_edit");
        screen.type("search_edit", "仓库");
        screen.tap("查询");
        String found = screen.describe().split("== notifications")[0];
        assertTrue(found, found.contains("仓库扩建") && !found.contains("门店扩建") && !found.contains("仓库搬迁"));
    }

    /** The same picker paged: after a second page, 查询 asks for all the matches, not for their second page. */
    @Test
    public void aPagedPickerSearchesFromTheFirstPage() throws Exception {
        open("商务跟进", "sale/crm_followup_chance_list");
        for (int i = 0; i < 25; i++) {
            ServerRows.insert(server, "crm_chance", row("guid", "CH" + i, "ch_title", i == 0 ? "仓库扩建" : "门店" + i, "cust_guid", "K001"));
        }
        SelectInfoActivity.sharedItems.clear();
        QueryInfo query = new QueryInfo();
        query.setKey("71657C425D6B93A8E050840A06391BFA");
        screen.current().startActivity(new Intent(screen.current(), SelectInfoActivity.class).putExtra("idKey", "guid")
                .putExtra("nameKey", "ch_title").putExtra("EXTRAKEY_QUERYINFO", query).putExtra("EXTRAKEY_FILTERBYNET", true)
                .putExtra("EXTRAKEY_USEPAGE", true));
        screen.settle();
        ((SelectInfoActivity) screen.current()).queryPage(null, false);
        screen.settle();

        screen.tap("search_edit");
        screen.type("search_edit", "仓库");
        screen.tap("查询");
        assertTrue(screen.describe(), screen.describe().contains("仓库扩建") && !screen.describe().contains("门店1"));
        assertNull(((SelectInfoActivity) screen.current()).queryInfo.getPager());
    }

    /** A multi-select picker of staged rows still lists them when the phone turns. */
    @Test
    public void aMultiSelectKeepsItsRowsWhenThePhoneTurns() throws Exception {
        open("商务跟进", "sale/crm_followup_chance_list");
        SelectInfoActivity.startMultiSelect(screen.current(), List.of(Map.of("guid", "CH01", "name", "门店扩建")), null, "guid", "name", null, "商机");
        screen.settle();
        RuntimeEnvironment.setQualifiers("+land");
        screen.current().recreate();
        screen.settle();
        assertTrue(screen.describe(), screen.describe().split("== notifications")[0].contains("门店扩建"));
        SelectInfoActivity.sharedItems.clear();
    }

    /** With free input, a tapped row's name with more typed after it comes back as the typed text. */
    @Test
    public void aPickedRowEditedInTheBoxGivesTheEditedText() throws Exception {
        open("商务跟进", "sale/crm_followup_chance_list");
        ServerRows.insert(server, "crm_chance", row("guid", "CH01", "ch_title", "门店扩建", "cust_guid", "K001"));
        SelectInfoActivity.sharedItems.clear();
        QueryInfo query = new QueryInfo();
        query.setKey("71657C425D6B93A8E050840A06391BFA");
        screen.current().startActivityForResult(SelectInfoActivity.createIntent(screen.current(), query, "guid", "ch_title", "商机", "", false, true, ""), 1);
        screen.settle();
        Activity picker = screen.current();
        screen.tap("门店扩建");
        screen.type("panel_content", "门店扩建二期");
        screen.tap("panel_confirm");
        assertEquals("门店扩建二期", shadowOf(picker).getResultIntent().getStringExtra("infoname"));
        assertNull(shadowOf(picker).getResultIntent().getStringExtra("infoid"));
    }
}
