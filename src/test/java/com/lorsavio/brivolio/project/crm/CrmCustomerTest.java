/*
 * Robolectric tests that drive the customer screens against a stub server in a fresh folder. Each
 * test seeds server rows, logs in, opens the customer list, and works its form or row buttons
 * through `AppScreen`. It then checks both the rows the server kept and what the list, form or
 * detail screen shows. The server is started inside each test and stopped after it.
 */
package com.lorsavio.brivolio.project.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.crm.action.CrmCustomerListAction;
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
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J145: a customer created from the customer list (its list config an asset) is kept by the server and listed as the user's. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CrmCustomerTest {
    /**
     * JUnit deletes this folder after each test, so every test's server starts from an empty data
     * folder.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Stays null if a test fails before `startServer` returns, which is why `stop` checks it.
     */
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    /**
     * Runs even when the test fails, so no server is left running into the next test.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aNewCustomerIsListedAsTheUsers() throws Exception {
        // The entry gives the menu's name, the list config key its tap opens, and an empty third
        // value.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"客户", "sale/crm_customer_list", ""});
        // another user's customer is not this user's
        JSONObject other = new JSONObject();
        other.put("name", "远方超市");
        other.put("emp_guid", "E0002");
        // Owned by `E0002`, so the logged-in user's list must skip it; it still counts among the
        // server's rows below.
        ServerRows.insert(server, "crm_customer", other);
        // the tenant's dictionary of customer types, industries and sources
        for (String[] dict : new String[][]{{"D1", "客户类型", "重点客户,普通客户"}, {"D2", "所属行业", "零售,批发"}, {"D3", "客户来源", "拜访,转介绍"}}) {
            JSONObject row = new JSONObject();
            row.put("guid", dict[0]);
            row.put("name", dict[1]);
            row.put("items", dict[2]);
            ServerRows.insert(server, "crm_dict", row);
        }
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("客户");
        CommonQueryModuleDataListActivity list = (CommonQueryModuleDataListActivity) screen.current();
        // Empty, because the only seeded customer belongs to another user.
        assertEquals(0, list.dataListFragment.filteredList.size());

        screen.tap("新建");
        FormActivity form = (FormActivity) screen.current();
        screen.type("text_value#1", "一号超市");
        screen.type("text_value#2", "KH001");
        // the pickers of the type, the industry and the source offer the dictionary's first item
        screen.tap("text_value#3");
        screen.tap("确定");
        screen.type("text_value#4", "021-6000000");
        screen.tap("text_value#8");
        screen.tap("确定");
        screen.tap("text_value#9");
        screen.tap("确定");
        // 省市区, below the fold: its picker's wheels start at 北京市 北京市 东城区, the province turned to 上海市
        screen.tap("text_value#10");
        screen.turn("wheel#1", "上海市");
        screen.tap("确定");
        // The first 确定 closes the region picker and the second saves the form, as the checks on
        // the server rows and on the finishing form show.
        screen.tap("确定");

        JSONArray rows = ServerRows.rows(server, "crm_customer");
        // Two rows are expected: the other user's and the new one. Prefixing the screen and the
        // rows makes a failure show both.
        assertEquals(screen.describe() + rows, 2, rows.size());
        assertTrue(screen.describe(), form.isFinishing());
        // The list refreshed after the save and, filtered by owner, holds only the new customer.
        assertEquals(screen.describe(), 1, list.dataListFragment.filteredList.size());
        JSONObject shown = (JSONObject) list.dataListFragment.filteredList.get(0);
        assertEquals("一号超市", shown.getString("name"));
        assertEquals("黄浦区", shown.getString("cust_district"));
        // The creator is the logged-in user, `E0001`.
        assertEquals("E0001", shown.getString("emp_guid"));
        // the customer opens on its detail, with the stored values, its creator's name and its creation time to the second
        screen.tap("一号超市");
        String detail = screen.describe();
        // No server row order is assumed: the row named 一号超市 is picked, and its full `data_time`
        // must appear on the detail screen.
        String kept = rows.getJSONObject("一号超市".equals(rows.getJSONObject(0).getString("name")) ? 0 : 1).getString("data_time");
        // A current screen other than the list shows that a detail screen opened.
        assertTrue(detail, screen.current() != list && detail.contains("KH001") && detail.contains("重点客户") && detail.contains("021-6000000")
                && detail.contains("零售") && detail.contains("黄浦区") && detail.contains("张三") && detail.contains(kept));
    }

    @Test
    public void aCustomersContactsAreListedAndANewOneIsForThatCustomer() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"客户", "sale/crm_customer_list", ""});
        JSONObject customer = new JSONObject();
        customer.put("guid", "K001");
        customer.put("name", "一号超市");
        customer.put("cust_name", "一号超市");
        customer.put("emp_guid", "E0001");
        ServerRows.insert(server, "crm_customer", customer);
        // 赵六 belongs to `K001`; 钱七 belongs to an absent customer `K009` and must not be listed.
        for (String[] contact : new String[][]{{"赵六", "K001"}, {"钱七", "K009"}}) {
            JSONObject row = new JSONObject();
            row.put("lm_name", contact[0]);
            row.put("cust_guid", contact[1]);
            row.put("creator_id", "E0001");
            ServerRows.insert(server, "crm_linkman", row);
        }
        screen.loginToMain(server);
        // Opens the customer list through its menu action with a blank `MenuItem`, not by tapping
        // a menu entry.
        new CrmCustomerListAction().menuAction((BaseActivity) screen.current(), new MenuItem());
        // Runs the queued work so that the started activity becomes current.
        screen.settle();
        CommonQueryModuleDataListActivity customers = (CommonQueryModuleDataListActivity) screen.current();
        android.widget.ListView rows = customers.findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        // Row 0 is `K001`, the user's only customer; its item button opens that customer's
        // contacts.
        rows.getAdapter().getView(0, null, rows).findViewById(com.lorsavio.brivolio.R.id.item_btn).performClick();
        screen.settle();

        CommonQueryModuleDataListActivity contacts = (CommonQueryModuleDataListActivity) screen.current();
        assertTrue(contacts != customers);
        // Only the contact whose `cust_guid` is `K001` is listed.
        assertEquals(1, contacts.dataListFragment.filteredList.size());
        assertEquals("赵六", ((JSONObject) contacts.dataListFragment.filteredList.get(0)).getString("lm_name"));
        // `right_layout` opens the new-contact form, which must be prefilled with the customer's
        // guid.
        screen.tap("right_layout");
        FormActivity form = (FormActivity) screen.current();
        assertEquals("K001", form.formView.getRowValue("cust_guid"));
    }
}
