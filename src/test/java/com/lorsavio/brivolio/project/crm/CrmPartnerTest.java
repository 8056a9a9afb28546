/*
 * Robolectric test of the partner screens against a stub server. It seeds another user's partner,
 * opens the partner list through its menu action, and fills and saves the new-partner form by
 * setting row values directly. It then checks the server's rows, the refreshed list filtered to
 * the creator, and the detail screen.
 */
package com.lorsavio.brivolio.project.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.crm.action.CrmPartnerListAction;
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

/** J147: a partner created from the partner list (its list config an asset) is kept by the server and listed for its creator. */
@RunWith(RobolectricTestRunner.class)
public class CrmPartnerTest {
    /**
     * Each test gets a fresh data folder for its server.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    /**
     * Stops the server even after a failed test; the null check covers a start that failed.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aNewPartnerIsListedForItsCreator() throws Exception {
        // The entry gives the menu's name, the list config key, and an empty third value.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"合作伙伴", "sale/crm_partner_list", ""});
        // a partner another user created is not this user's
        JSONObject other = new JSONObject();
        other.put("name", "远方物流");
        other.put("creator_id", "E0002");
        // Created by `E0002`, so the creator's list must leave it out.
        ServerRows.insert(server, "crm_partner", other);
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("合作伙伴");
        // The menu item carries the entry's name and is passed to the action, which opens the
        // list.
        new CrmPartnerListAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        CommonQueryModuleDataListActivity list = (CommonQueryModuleDataListActivity) screen.current();
        assertEquals(0, list.dataListFragment.filteredList.size());

        // On the list, `right_layout` opens a new-partner form.
        screen.tap("right_layout");
        FormActivity form = (FormActivity) screen.current();
        // The values are set straight on the form's rows, with no typing or pickers.
        form.formView.setRowValue("name", "顺达商贸");
        form.formView.setRowValue("code", "HB001");
        form.formView.setRowValue("partner_type", "经销");
        form.formView.setRowValue("mobile", "13900000000");
        form.formView.setRowValue("telephone", "021-6100000");
        form.formView.setRowValue("remark", "华东独家");
        // The same `right_layout` id on the form saves it.
        screen.tap("right_layout");

        JSONArray rows = ServerRows.rows(server, "crm_partner");
        // Two rows: the other user's and the new one.
        assertEquals(screen.describe() + rows, 2, rows.size());
        assertTrue(screen.describe(), form.isFinishing());
        assertEquals(screen.describe(), 1, list.dataListFragment.filteredList.size());
        JSONObject shown = (JSONObject) list.dataListFragment.filteredList.get(0);
        assertEquals("顺达商贸", shown.getString("name"));
        assertEquals("13900000000", shown.getString("mobile"));
        // The new row's creator is the logged-in user, `E0001`.
        assertEquals("E0001", shown.getString("creator_id"));
        // the partner opens on its detail, with the stored values
        screen.tap("顺达商贸");
        String detail = screen.describe();
        assertTrue(detail, screen.current() != list && detail.contains("HB001") && detail.contains("经销") && detail.contains("13900000000")
                && detail.contains("021-6100000") && detail.contains("华东独家"));
    }
}
