/*
 * Robolectric tests of the project screens against a job server seeded with contract, customer and
 * user tables. The first test starts a project from the user's contract, sees it under the ongoing
 * tab, closes it in its detail, and finds it under the closed tab. The second hands a contract to
 * a colleague in the same department and checks the hand-over row and the colleague's count. The
 * database helper is closed before and after each test, and the server is stopped after each one.
 */
package com.lorsavio.brivolio.project.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.crm.action.CrmProjectDistributeListAction;
import com.lorsavio.brivolio.project.crm.action.CrmProjectListAction;
import com.lorsavio.brivolio.project.crm.activity.CrmProjectDetailActivity;
import com.lorsavio.brivolio.project.crm.activity.CrmProjectListActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.common.biz.main.MainPageActivity;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.sfa.AppScreen;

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
 * J151: a contract waiting for its project gets one, which is listed as going on until it is
 * closed in its detail, then as closed; the department's people are listed to hand contracts to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CrmProjectTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    /**
     * Closes any database helper an earlier test left open, so each test starts on its own.
     */
    @Before
    public void fingers() {
        DbHelper.closeInstance();
        screen.fingers = true;
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        // Closed again after the server stops, for the next test.
        DbHelper.closeInstance();
    }

    /** A tab is a radio button: a tap checks it, as it has no click listener of its own. */
    private void tab(String text) {
        screen.find(text).performClick();
        // Lets the tab's checked-change work finish before the screen is read.
        screen.settle();
    }

    @Test
    public void aContractsProjectIsStartedAndClosed() throws Exception {
        JSONObject tables = new JSONObject();
        // `HT1` is the user's contract with customer `K001`; `HT2` belongs to `E0002` and must not
        // be listed.
        tables.put("crm_contract", JSON.parseArray("[{guid:'HT1',name:'年度供货合同',code:'HT001',cust_guid:'K001',cust_name:'华联',chance_guid:'CH01',emp_guid:'E0001'},"
                + "{guid:'HT2',name:'别人的合同',emp_guid:'E0002'}]"));
        // Gives `K001` the name that the project detail must show.
        tables.put("crm_customer", JSON.parseArray("[{guid:'K001',name:'华联超市'}]"));
        // Starts the server with these tables, a menu entry and its list config, and the action
        // that opens the list.
        server = SaleJobServer.start(dir.newFolder(), tables, "项目", "sale/crm_project_list", CrmProjectListAction::new);
        screen.loginToMain(server);
        screen.tap("项目");
        // Opening the list can take several rounds of queued work, so this settles up to 20 times
        // while the main page is still current. If the list is still not current, the cast below
        // fails.
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
        CrmProjectListActivity list = (CrmProjectListActivity) screen.current();
        assertTrue(screen.describe(), screen.describe().contains("年度供货合同") && !screen.describe().contains("别人的合同"));

        screen.tap("新建项目");
        FormActivity form = (FormActivity) screen.current();
        // The form comes prefilled with `HT1`, the user's only contract.
        assertEquals("HT1", form.formView.getRowValue("contract_guid"));
        form.formView.setRowValue("name", "华联门店系统");
        form.formView.setRowValue("code", "XM001");
        form.formView.setRowValue("pro_part_emp", "E0001");
        // `right_layout` saves the form.
        screen.tap("right_layout");
        JSONArray projects = ServerRows.rows(server, "crm_project");
        assertEquals(screen.describe() + projects, 1, projects.size());
        // The project takes its customer from the contract, though the form set only the name, the
        // code and the person.
        assertEquals("K001", projects.getJSONObject(0).getString("cust_guid"));
        // After the save the list is current again.
        assertEquals(list, screen.current());

        tab("进行中");
        assertTrue(screen.describe(), screen.describe().contains("华联门店系统"));
        screen.tap("华联门店系统");
        CrmProjectDetailActivity detail = (CrmProjectDetailActivity) screen.current();
        // A new project is open.
        assertTrue(screen.describe(), detail.projectOpen);
        // the customer and the one in charge by name; the dates left empty show none
        String shown = screen.describe();
        // No "1970" shows that empty dates are not rendered as the epoch.
        assertTrue(shown, shown.contains("华联超市") && shown.contains("张三") && !shown.contains("1970"));
        // The status icon asks to close the project, and 确定 confirms it.
        screen.tap("item_status_icon");
        screen.tap("确定");
        // Closing sets `pro_status` to 0 on the server and clears the detail's `projectOpen`.
        assertEquals(0, ServerRows.rows(server, "crm_project").getJSONObject(0).getIntValue("pro_status"));
        assertFalse(detail.projectOpen);

        screen.back();
        // Back on the list, the closed project has left the ongoing tab.
        assertFalse(screen.describe(), screen.describe().contains("华联门店系统"));
        tab("已关闭");
        assertTrue(screen.describe(), screen.describe().contains("华联门店系统"));
    }

    @Test
    public void aContractIsHandedToAColleague() throws Exception {
        JSONObject tables = new JSONObject();
        // Both contracts are the user's; only `HT1` has a customer name.
        tables.put("crm_contract", JSON.parseArray("[{guid:'HT1',name:'年度供货合同',cust_name:'华联超市',emp_guid:'E0001'},{guid:'HT2',name:'维护合同',emp_guid:'E0001'}]"));
        server = SaleJobServer.start(dir.newFolder(), tables, "项目分配", "sale/crm_project_distribute_list", CrmProjectDistributeListAction::new);
        // A colleague in department `D0001`, listed next to the logged-in user.
        ServerRows.insert(server, "im_user", JSON.parseObject("{guid:'E0002',name:'李四',deptid:'D0001'}"));
        screen.loginToMain(server);
        screen.tap("项目分配");
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
        // the department's people, the first with the list's heading
        String people = screen.describe();
        assertTrue(people, people.contains("人员") && people.contains("张三") && people.contains("李四"));

        // 李四's
        screen.tap("分配合同#2");
        assertTrue(screen.describe(), screen.describe().contains("年度供货合同"));
        // `分配#1` is the first contract's button, `HT1`, and 确定 confirms the hand-over.
        screen.tap("分配#1");
        screen.tap("确定");
        JSONArray handed = ServerRows.rows(server, "crm_contract_emp");
        assertEquals(screen.describe() + handed, 1, handed.size());
        assertEquals("HT1", handed.getJSONObject(0).getString("contract_guid"));
        // The hand-over is kept as one `crm_contract_emp` row tying `HT1` to `E0002`.
        assertEquals("E0002", handed.getJSONObject(0).getString("emp_guid"));
        // the contract without a customer, in the handed one's place, shows none
        assertFalse(screen.describe(), screen.describe().contains("年度供货合同") || screen.describe().contains("华联超市"));

        // the people, opened again: 李四 has the contract
        screen.back();
        // Two backs return to the main page, and the menu is opened again so the counts are
        // reloaded.
        screen.back();
        screen.tap("项目分配");
        // In the described screen, 李四's row is followed by an indented count of 1.
        assertTrue(screen.describe(), screen.describe().contains("李四\n    1\n"));
    }
}
