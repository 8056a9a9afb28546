/*
 * Seeds a contract created by another user, plus the customer, chance and partner rows that a new
 * contract refers to. It opens the contract list through its menu action and checks that the list
 * starts empty. Then it opens the form, fills fields by key through formView and saves with a
 * second right_layout tap. The test then checks that the server holds both contracts, that the
 * form finished, and that the list shows only the new contract with creator E0001. Its detail must
 * show the stored values and the names looked up from the referenced rows.
 */
package com.lorsavio.brivolio.project.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.crm.action.CrmContractListAction;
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

/** J150: a contract created from the contract list (its list config an asset, read by its model) is kept by the server and listed for its creator. */
@RunWith(RobolectricTestRunner.class)
public class CrmContractTest {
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
    public void aNewContractIsListedForItsCreator() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"合同", "sale/crm_contract_list", ""});
        // a contract another user created is not this user's
        JSONObject other = new JSONObject();
        other.put("name", "远方供货合同");
        // creator_id is E0002, not the logged-in user, so the empty list checked below shows that
        // other users' contracts are filtered out.
        other.put("creator_id", "E0002");
        ServerRows.insert(server, "crm_contract", other);
        // the contract's customer, chance and partner, whose names its detail shows
        for (String[] named : new String[][]{{"crm_customer", "K001", "name", "一号超市"}, {"crm_chance", "CH01", "ch_title", "门店扩建"}, {"crm_partner", "HB01", "name", "华北代理"}}) {
            JSONObject row = new JSONObject();
            row.put("guid", named[1]);
            row.put(named[2], named[3]);
            ServerRows.insert(server, named[0], row);
        }
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("合同");
        new CrmContractListAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        CommonQueryModuleDataListActivity list = (CommonQueryModuleDataListActivity) screen.current();
        assertEquals(0, list.dataListFragment.filteredList.size());

        // On the list, right_layout opens the new-contract form. On the form, the same id saves
        // it.
        screen.tap("right_layout");
        FormActivity form = (FormActivity) screen.current();
        // setRowValue fills a field by its key without going through the form's pickers, and the
        // guids point to the rows seeded above.
        form.formView.setRowValue("cust_guid", "K001");
        form.formView.setRowValue("chance_guid", "CH01");
        form.formView.setRowValue("cont_ch_source", "商机");
        form.formView.setRowValue("cont_partner_guid", "HB01");
        form.formView.setRowValue("cont_linkman", "赵六");
        form.formView.setRowValue("name", "年度供货合同");
        form.formView.setRowValue("code", "HT001");
        form.formView.setRowValue("cont_sign_date", "2026-12-01");
        form.formView.setRowValue("cont_start_date", "2027-01-01");
        form.formView.setRowValue("cont_end_date", "2027-12-31");
        form.formView.setRowValue("cont_amount", "120000");
        screen.tap("right_layout");

        JSONArray rows = ServerRows.rows(server, "crm_contract");
        // Two rows are expected: the other user's contract and the one just saved.
        assertEquals(screen.describe() + rows, 2, rows.size());
        assertTrue(screen.describe(), form.isFinishing());
        // The list is read again without being reopened, and it now holds only this user's new
        // contract.
        assertEquals(screen.describe(), 1, list.dataListFragment.filteredList.size());
        JSONObject shown = (JSONObject) list.dataListFragment.filteredList.get(0);
        assertEquals("年度供货合同", shown.getString("name"));
        // The list keeps the amount exactly as entered, while the detail check below expects it
        // with two decimal places, as 120000.00.
        assertEquals("120000", shown.getString("cont_amount"));
        assertEquals("E0001", shown.getString("creator_id"));
        // the contract opens on its detail, with the stored values and the names of what it refers to
        screen.tap("年度供货合同");
        String detail = screen.describe();
        assertTrue(detail, screen.current() != list && detail.contains("一号超市") && detail.contains("门店扩建") && detail.contains("华北代理")
                && detail.contains("赵六") && detail.contains("HT001") && detail.contains("2026-12-01") && detail.contains("2027-12-31")
                && detail.contains("120000.00"));
    }
}
