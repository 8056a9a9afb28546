/*
 * Seeds five stores and three visits, opens the ygf visit list through its menu action at a fixed
 * location, and reads each tab's filteredStores. Only stores whose dsr_guid is E0001 are expected
 * in the tabs; S5 belongs to E0002 and appears in none. S2, which is not active, is expected in
 * the inactive tab, and S3, whose visit has state 2, in the visited tab. S4 and S1 are expected in
 * the valid tab, nearest first. Tapping a row in that tab opens StoreVisitActivity for that store.
 */
package com.lorsavio.brivolio.project.ygf;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.activity.StoreVisitActivity;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.ygf.action.YgfStoreVisitAction;
import com.lorsavio.brivolio.project.ygf.activity.YgfStoreVisitListActivity;
import com.lorsavio.brivolio.project.ygf.fragment.YgfStoreVisitListFragment;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/**
 * J191: the ygf store visit list puts the user's stores under valid plan (nearest first), expired
 * plan and visited, with this month's visits and target; a row opens the store's visit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class YgfStoreVisitListTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        if (server != null) {
            server.stop();
        }
        DbHelper.closeInstance();
    }

    /**
     * Every store gets the fixed location's longitude, so distance depends on latitude alone; the
     * test reads prop_int_1 back as the store's target_num.
     */
    private static JSONObject store(String guid, String name, String dsr, double lat, int active, int target) {
        JSONObject store = SaleJobServer.store(guid, name);
        store.put("dsr_guid", dsr);
        store.put("lat", String.valueOf(lat));
        store.put("lon", "121.4737");
        store.put("is_active", active);
        store.put("prop_int_1", target);
        return store;
    }

    /**
     * filteredStores holds plain objects, so each one is cast to StoreInfo to read its name.
     */
    private static List<String> names(YgfStoreVisitListFragment tab) {
        List<String> names = new ArrayList<>();
        for (Object store : tab.filteredStores) {
            names.add(((StoreInfo) store).getName());
        }
        return names;
    }

    @Test
    public void theStoresAreSplitByPlanAndVisit() throws Exception {
        JSONObject tables = new JSONObject();
        // The fixed latitude is 31.2304, so S4 (31.2306) is 0.0002 away and S1 (31.2500) is 0.0196
        // away, which puts S4 before S1.
        tables.put("store_info", new JSONArray(List.of(
                store("S1", "远处超市", "E0001", 31.2500, 1, 4),
                store("S2", "过期小店", "E0001", 31.2310, 0, 2),
                store("S3", "已访便利店", "E0001", 31.2320, 1, 3),
                store("S4", "近处便利店", "E0001", 31.2306, 1, 5),
                store("S5", "同事的店", "E0002", 31.2305, 1, 1))));
        server = SaleJobServer.start(dir.newFolder(), tables, new String[0][]);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Each entry is a visit guid, store guid and visit_state: S3 has one visit with state 2,
        // and S1 has two with state 1; all are stamped with the current time.
        String[][] visits = {{"V1", "S3", "2"}, {"V2", "S1", "1"}, {"V3", "S1", "1"}};
        for (String[] v : visits) {
            JSONObject visit = new JSONObject();
            visit.put("guid", v[0]);
            visit.put("store_guid", v[1]);
            visit.put("start_time", now);
            visit.put("visit_state", Integer.parseInt(v[2]));
            ServerRows.insert(server, "sfa_visit", visit);
        }
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        MenuItem item = new MenuItem();
        item.setName("门店拜访");
        new YgfStoreVisitAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        YgfStoreVisitListActivity list = (YgfStoreVisitListActivity) screen.current();

        // S3 is active but is expected only in the visited tab.
        assertEquals(screen.describe(), List.of("近处便利店", "远处超市"), names(list.activeFragment));
        assertEquals(List.of("过期小店"), names(list.inactiveFragment));
        // a visit begun on another device is no visit in progress here
        StoreInfo far = (StoreInfo) list.activeFragment.filteredStores.get(1);
        // S1's two state-1 visits leave state_check at 0; both count toward actual_num 2, and
        // target_num 4 comes from the seeded prop_int_1.
        assertEquals(0, far.getState_check());
        assertEquals(2, far.getActual_num());
        assertEquals(4, far.getTarget_num());

        // the visited tab's radio button (it takes no tap listener of its own)
        screen.find("radiobtn_content3").performClick();
        screen.settle();
        assertEquals(List.of("已访便利店"), names(list.completedFragment));

        // back to the planned stores' tab
        screen.find("radiobtn_content").performClick();
        screen.settle();
        screen.tap("远处超市");
        // lastOpened returns the name of the last activity started, so the expected value is the
        // class name.
        assertEquals(screen.describe(), StoreVisitActivity.class.getName(), screen.lastOpened());
        assertEquals("S1", screen.current().getIntent().getStringExtra("EXTRA_STOREID"));
    }
}
