/*
 * Seeds two office-support expense types, each with its own form guid, and opens the cost menu
 * action directly on the logged-in main screen. Picking the second type must start the approval
 * page with that type's form code, and with a JSON value holding the type's guid, its name and the
 * applicant's name.
 */
package com.lorsavio.brivolio.project.tpm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.tpm2.action.TpmOfficeSupportCostApplyAction;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.workflow.activity.ApproveStartActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J173: the office-support cost types come from the server; one picked starts its approval form with the type filled in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class TpmOfficeSupportCostApplyTest {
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
    public void aPickedCostTypeStartsItsApproval() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"办公支持费用", "sale/tpm_officesupport_cost_apply", ""});
        // Each entry is guid, name, form guid. T2 and its form F2 are the ones the test picks and
        // checks.
        for (String[] type : new String[][]{{"T1", "办公用品", "F1"}, {"T2", "差旅补助", "F2"}}) {
            JSONObject row = new JSONObject();
            row.put("guid", type[0]);
            row.put("name", type[1]);
            row.put("form_guid", type[2]);
            ServerRows.insert(server, "tpm_expense_type", row);
        }
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("办公支持费用");
        // Calls the action itself with a menu item of the same name as the registered entry,
        // instead of tapping the menu.
        new TpmOfficeSupportCostApplyAction().menuAction((BaseActivity) screen.current(), item);
        // Lets the pending work and the screen change finish before the screen is read.
        screen.settle();
        assertTrue(screen.describe(), screen.describe().contains("办公用品"));

        screen.tap("差旅补助");
        assertEquals(screen.describe(), ApproveStartActivity.class.getName(), screen.lastOpened());
        android.content.Intent start = screen.current().getIntent();
        // The form code comes from the picked type's form_guid, which is F2 and not T2.
        assertEquals("F2", start.getStringExtra("EXTRA_FORMCODE"));
        // EXTRA_VALUE holds a JSON string of the form's initial values.
        JSONObject values = JSON.parseObject(start.getStringExtra("EXTRA_VALUE"));
        assertEquals("T2", values.getString("expense_type"));
        assertEquals("差旅补助", values.getString("expense_type_name"));
        assertEquals("张三", values.getString("emp_name"));
    }
}
