package com.lorsavio.brivolio.project.tpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.tpm.action.TpmMarketingManageAction;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.workflow.activity.ApproveStartActivity;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * J170: the marketing hub lists the created activities with their approval state, opens one on its
 * detail (its products, costs and stores), and a new application offers the server's top-level
 * marketing types and asks for the stores first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class TpmMarketingManageTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        com.lorsavio.database.util.DbHelper.closeInstance();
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

    @Test
    public void anApplicationWithoutStoresIsRefused() throws Exception {
        com.lorsavio.database.util.DbHelper.closeInstance();
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"营销管理", "sale/tpm_marketing_manage", ""});
        ServerRows.insert(server, "tpm_marketing_activity", row("guid", "A1", "act_title", "端午陈列", "audit_status", 1,
                "act_time", "2026-06-01,2026-06-30", "data_time", java.time.LocalDate.now().toString(),
                "items", List.of(row("item_name", "青岛啤酒", "item_speci", "500ml", "item_price", "4.5")),
                "cost_detail", List.of(row("type_name", "陈列费", "total_amount", "300")), "store_list", List.of(row("store_guid", "S1", "name", "华联超市"))));
        ServerRows.insert(server, "tpm_activity_type", row("guid", "T1", "name", "陈列", "parent_guid", "0"));
        ServerRows.insert(server, "tpm_activity_type", row("guid", "T2", "name", "端架", "parent_guid", "T1"));
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("营销管理");
        new TpmMarketingManageAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();

        screen.tap("活动创建");
        CommonQueryModuleDataListActivity list = (CommonQueryModuleDataListActivity) screen.current();
        ListView rows = list.findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        View created = rows.getAdapter().getView(0, null, rows);
        assertEquals("端午陈列", ((TextView) created.findViewWithTag("act_title")).getText().toString());
        assertEquals("审批中", ((TextView) created.findViewById(com.lorsavio.sfa.R.id.statusView)).getText().toString());
        // the created activity opens on its detail
        created.performClick();
        screen.settle();
        assertEquals(screen.describe(), "TpmActivityDetailActivity", screen.current().getClass().getSimpleName());
        String detail = screen.describe();
        assertTrue(detail, detail.contains("端午陈列") && detail.contains("华联超市") && detail.contains("青岛啤酒") && detail.contains("陈列费"));
        screen.back();
        // the top bar's 活动申请
        screen.tap("right_layout");
        assertEquals(screen.describe(), ApproveStartActivity.class.getName(), screen.lastOpened());
        String apply = screen.describe();
        assertTrue(apply, apply.contains("陈列") && !apply.contains("端架"));
        screen.type("text_value", "中秋堆头");
        screen.tap("tv_submit");
        assertTrue(screen.describe(), screen.describe().contains("请选择客户明细！"));
    }
}
