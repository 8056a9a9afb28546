/*
 * Drives the assisted-visit flow end to end against a stub server seeded with two stores that
 * belong to different employees. The test registers the association user-list action, starts the
 * server with one menu entry for it and logs in. It then walks from the colleague list to the
 * colleague's store list and into a store visit screen. The fixed location, the server and the
 * database singleton are all set up in the test and released in the finally block, so later tests
 * in the same JVM start clean.
 */
package com.lorsavio.brivolio.activity;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.AssociationUserListAction;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J49: an assisted visit: the user picks a colleague, sees the colleague's stores and visits one with him. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AssociationVisitTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aColleaguesStoreIsVisitedTogether() throws Exception {
        JSONObject tables = new JSONObject();
        // the colleague 李四 (E0002) looks after one store, the user another
        tables.put("store_info", JSON.parseArray("[{guid:'S1',name:'街角便利店',code:'S1',status:'0',modify_flag:1,emp_guid:'E0001',lat:'31.2306',lon:'121.4739'},"
                + "{guid:'S2',name:'河边超市',code:'S2',status:'0',modify_flag:1,emp_guid:'E0002',lat:'31.2310',lon:'121.4740'}]"));
        // Registers the action for the path that the menu entry passed to start points to, so the
        // entry has something to serve it.
        SaleJobServer.register("sale/association_userlist", AssociationUserListAction::new);
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, new String[]{"协访", "sale/association_userlist"});
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            // The location provider is chosen after login and before any screen that locates
            // opens.
            LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
            screen.tap("协访");
            assertTrue(screen.describe(), screen.current() instanceof AssociationUserListActivity);
            screen.tap("李四");
            assertTrue(screen.describe(), screen.current() instanceof AssociationStoreListActivity);
            String stores = screen.describe();
            // Only the colleague's store S2 (emp_guid E0002) may appear; S1 belongs to the
            // logged-in user E0001 and must be filtered out.
            assertTrue(stores, stores.contains("河边超市") && !stores.contains("街角便利店"));
            screen.tap("河边超市");
            assertTrue(screen.describe(), screen.current() instanceof StoreVisitActivity);
            // The visit screen reached this way must show the assisted-visit labels, not those of
            // a plain visit.
            assertTrue(screen.describe(), screen.describe().contains("协访门店") && screen.describe().contains("开始协访"));
        } finally {
            // Cleared even when an assertion fails, so the fixed location cannot leak into other
            // tests.
            System.clearProperty("locate.fix");
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
