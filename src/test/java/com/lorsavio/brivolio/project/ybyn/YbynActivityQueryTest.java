package com.lorsavio.brivolio.project.ybyn;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.ybyn.action.YBYNQueryActivityAction;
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
 * J180: the ybyn activity plans by status: the first tab lists the approved plans waiting to be
 * carried out, and only those.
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
