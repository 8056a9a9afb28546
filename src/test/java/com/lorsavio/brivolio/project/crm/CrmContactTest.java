package com.lorsavio.brivolio.project.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.crm.action.CrmContactListAction;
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

/** J146: a contact created from the contact list is kept by the server and listed for its creator. */
@RunWith(RobolectricTestRunner.class)
public class CrmContactTest {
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
    public void aNewContactIsListedForItsCreator() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"联系人", "sale/crm_contact_list", ""});
        // a contact another user created is not this user's
        JSONObject other = new JSONObject();
        other.put("lm_name", "王五");
        other.put("creator_id", "E0002");
        ServerRows.insert(server, "crm_linkman", other);
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("联系人");
        new CrmContactListAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        CommonQueryModuleDataListActivity list = (CommonQueryModuleDataListActivity) screen.current();
        assertEquals(0, list.dataListFragment.filteredList.size());

        screen.tap("right_layout");
        FormActivity form = (FormActivity) screen.current();
        form.formView.setRowValue("cust_guid", "K001");
        form.formView.setRowValue("lm_name", "赵六");
        form.formView.setRowValue("lm_dept", "采购部");
        form.formView.setRowValue("lm_position", "经理");
        form.formView.setRowValue("lm_sex", "男");
        screen.tap("right_layout");

        JSONArray rows = ServerRows.rows(server, "crm_linkman");
        assertEquals(screen.describe() + rows, 2, rows.size());
        assertTrue(screen.describe(), form.isFinishing());
        assertEquals(screen.describe(), 1, list.dataListFragment.filteredList.size());
        JSONObject shown = (JSONObject) list.dataListFragment.filteredList.get(0);
        assertEquals("赵六", shown.getString("lm_name"));
        assertEquals("K001", shown.getString("cust_guid"));
        assertEquals("E0001", shown.getString("creator_id"));
    }
}
