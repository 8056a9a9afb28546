package com.lorsavio.brivolio.project.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.crm.action.CrmBusinessChanceListAction;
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

/** J148: a business chance opened from the list is closed on its detail screen, and the server keeps it closed. */
@RunWith(RobolectricTestRunner.class)
public class CrmBusinessChanceTest {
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
    public void closingAChanceOnItsDetailIsKept() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"商机", "sale/crm_businesschance_list", ""});
        JSONObject chance = new JSONObject();
        chance.put("guid", "CH01");
        chance.put("ch_title", "门店扩建");
        chance.put("cust_guid", "K001");
        chance.put("ch_status", "1");
        ServerRows.insert(server, "crm_chance", chance);
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("商机");
        new CrmBusinessChanceListAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        CommonQueryModuleDataListActivity list = (CommonQueryModuleDataListActivity) screen.current();
        assertEquals(1, list.dataListFragment.filteredList.size());

        ListView rows = list.findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        rows.getAdapter().getView(0, null, rows).performClick();
        screen.settle();
        assertEquals("CrmBusinessChanceDetailActivity", screen.current().getClass().getSimpleName());
        assertEquals(View.VISIBLE, screen.find("item_btn2").getVisibility());
        // the detail shows the chance's values
        assertTrue(screen.describe(), screen.describe().contains("门店扩建"));

        screen.tap("item_status_icon");
        assertTrue(screen.describe(), screen.describe().contains("确认关闭商机？"));
        screen.tap("确定");
        assertEquals("0", ServerRows.rows(server, "crm_chance").getJSONObject(0).getString("ch_status"));
        assertEquals(View.GONE, screen.current().findViewById(com.lorsavio.brivolio.R.id.item_btn2).getVisibility());
    }
}
