/*
 * Runs the app against a stub server whose menu holds the assisted-visit entry. Each test inserts
 * today's plan line and its stores for E0002 straight into server tables, logs in, opens the
 * department tree and picks that colleague. The first test checks the line list and the line's
 * store list. The second checks that searching the line list still shows the line when one of its
 * stores has no name. A fixed location comes from the "locate.fix" system property, which is
 * cleared after each test together with the module registration and the database.
 */
package com.lorsavio.yefeng.association.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.lib.tool.bean.tree.Node;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/**
 * J184: the yefeng assisted visit menu opens the department tree; a colleague picked there shows
 * the lines of their plan for today, and a line its stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class YefengAssistedVisitTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // Closing first keeps a database left open by an earlier test from being reused.
        com.lorsavio.database.util.DbHelper.closeInstance();
        // The array pairs the menu name with its action path.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"协访", "yefeng/yefeng_association_userlist"});
    }

    @After
    public void stop() {
        // Clearing the property keeps later tests from getting this fixed location.
        System.clearProperty("locate.fix");
        com.xiaojinzi.component.impl.application.ModuleManager.getInstance().unregister("yefeng");
        com.lorsavio.database.util.DbHelper.closeInstance();
        server.stop();
    }

    @Test
    public void aColleaguesPlannedLineShowsItsStores() throws Exception {
        // The value holds latitude, longitude and an address, separated by commas.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        // 李四's plan for today holds the east line; one store lies on it, one elsewhere
        JSONObject plan = new JSONObject();
        plan.put("emp_guid", "E0002");
        // The visit date is today's date in yyyy-MM-dd form, so the plan matches the day the
        // screens show.
        plan.put("visit_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        plan.put("line_guid", "L1");
        plan.put("line_name", "东区一线");
        plan.put("region_name", "华东");
        ServerRows.insert(server, "yefeng_visit_plan_line", plan);
        // S1 lies on L1 and S2 on L2, so only S1 counts for the planned line: the line list shows
        // a store count of 1 and the store list leaves S2 out.
        for (String[] shop : new String[][]{{"S1", "东区一号店", "L1"}, {"S2", "西区二号店", "L2"}}) {
            JSONObject store = new JSONObject();
            store.put("guid", shop[0]);
            store.put("name", shop[1]);
            store.put("line_guid", shop[2]);
            store.put("lat", "31.23");
            store.put("lon", "121.47");
            ServerRows.insert(server, "store_info", store);
        }
        screen.loginToMain(server);
        // the locating service the user picks in the settings: its fix is the machine's
        com.lorsavio.lib.tool.util.LocateUtil.setManualLocatableType(com.lorsavio.lib.tool.util.LocateUtil.LOCATABLE_TYPE_BAIDU);
        screen.tap("协访");
        assertEquals(screen.describe(), "YefengUserListActivity", screen.current().getClass().getSimpleName());
        ListView tree = (ListView) screen.find("panel_listview");
        // Stays -1 if the name is absent; otherwise it holds the last matching index.
        int at = -1;
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if ("李四".equals(((Node) tree.getAdapter().getItem(i)).name)) {
                at = i;
            }
        }
        assertTrue("李四 is in the tree", at >= 0);
        // Builds the row's view from the adapter and clicks its background element; settle then
        // lets the screen this opens come up.
        tree.getAdapter().getView(at, null, tree).findViewById(com.lorsavio.lib.common.R.id.tree_element_background).performClick();
        screen.settle();

        assertEquals(screen.describe(), "YefengLineListActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("门店数量: 1"));
        screen.tap("东区一线");
        assertEquals(screen.describe(), "YefengLineStoreListActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("东区一号店"));
        assertTrue(screen.describe(), !screen.describe().contains("西区二号店"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aStoreWithoutANameLeavesTheLineSearchWorking() throws Exception {
        // 李四's line today holds a named store and one whose row has no name
        JSONObject plan = new JSONObject();
        plan.put("emp_guid", "E0002");
        plan.put("visit_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        plan.put("line_guid", "L1");
        plan.put("line_name", "东区一线");
        ServerRows.insert(server, "yefeng_visit_plan_line", plan);
        // S3 is stored with a null name, the case the search must cope with.
        for (String[] shop : new String[][]{{"S1", "东区一号店"}, {"S3", null}}) {
            JSONObject store = new JSONObject();
            store.put("guid", shop[0]);
            store.put("name", shop[1]);
            store.put("line_guid", "L1");
            ServerRows.insert(server, "store_info", store);
        }
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("协访");
        screen.tap("李四");
        assertEquals(screen.describe(), "YefengLineListActivity", screen.current().getClass().getSimpleName());
        // The text matches only S1's name, yet the line must still be listed, which shows that
        // S3's missing name does not stop the search.
        screen.type("search_edit", "一号");
        screen.settle();
        assertTrue(screen.describe(), screen.describe().contains("东区一线"));
    }
}
