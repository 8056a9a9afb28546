package com.lorsavio.brivolio.project.wtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.activity.StoreVisitActivity;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.wtn.action.WtnStoreVisitAction;
import com.lorsavio.brivolio.project.wtn.activity.WTNStoreVisitListActivity;
import com.lorsavio.brivolio.project.wtn.activity.WTNVisitItemSDHJCSubmitActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.geohash.GeoHash;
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
import java.util.List;

import stubserver.StubServer;

/**
 * The wtn store visit: today's planned stores come first and open the store's visit (J174); the
 * visit's live-display step takes its photos and reports them (J175).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class WtnStoreVisitTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    private static JSONObject store(String guid, String name, double lat, double lon) {
        JSONObject store = SaleJobServer.store(guid, name);
        store.put("code", guid);
        // the user's store: the wtn download keeps only the stores whose salesman the user is
        store.put("dsr_guid", "E0001");
        store.put("lat", String.valueOf(lat));
        store.put("lon", String.valueOf(lon));
        store.put("geohash", GeoHash.geoHashStringWithCharacterPrecision(lat, lon, 12));
        return store;
    }

    @Before
    public void start() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject tables = new JSONObject();
        tables.put("store_info", new JSONArray(List.of(store("S1", "街角便利店", 31.2306, 121.4739), store("S2", "远方超市", 31.3000, 121.5500))));
        JSONObject plan = new JSONObject(true);
        plan.put("guid", "E0001_" + today);
        plan.put("emp_guid", "E0001");
        plan.put("visit_date", today);
        JSONObject planned = new JSONObject();
        planned.put("store_guid", "S1");
        plan.put("stores", new JSONArray(List.of(planned)));
        tables.put("sfa_visit_plan", new JSONArray(List.of(plan)));
        // the tenant's visit flow with the live-display step
        JSONObject step = new JSONObject(true);
        step.put("guid", "ST1");
        step.put("title", "生动化检查");
        step.put("app_code", "wtn_visititem_sdhjc");
        step.put("no", 1);
        tables.put("sfa_visit_step", new JSONArray(List.of(step)));
        SaleJobServer.register("sale/wtn_store_visit", WtnStoreVisitAction::new);
        server = SaleJobServer.start(dir.newFolder(), tables, new String[]{"计划拜访", "sale/wtn_store_visit", "get_visit_steps"});
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
    }

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        server.stop();
        DbHelper.closeInstance();
    }

    /** Takes a photo with the camera that the photo button (img) opens. */
    private void photo(String img) {
        screen.tap(img);
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
    }

    @Test
    public void aPlannedStoreIsVisitedAndItsLiveDisplayReported() throws Exception {
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        screen.tap("计划拜访");
        assertTrue(screen.describe(), screen.current() instanceof WTNStoreVisitListActivity);
        // J174: today's planned store on the first tab, the rest on the second
        String plan = screen.describe();
        assertTrue(plan, plan.indexOf("街角便利店") < plan.indexOf("远方超市"));
        screen.tap("街角便利店");
        assertTrue(screen.describe(), screen.current() instanceof StoreVisitActivity);
        screen.tap("visit_startbtn");
        photo("img");
        screen.tap("visipic_confirm");

        // J175: the live-display step, two of its seven photos, reported for the visit
        assertTrue(screen.describe(), screen.describe().contains("生动化检查"));
        // the step's tap area (in this layout a view beside its icon and title)
        screen.tap("visit_steps_layout");
        assertTrue(screen.describe(), screen.current() instanceof WTNVisitItemSDHJCSubmitActivity);
        // 冰柜热柜 and 货架 with the cameras their photo views open (the 货架 view's add button is the fourth img:
        // the 冰柜热柜 photo and add button, then the 堆头 add button)
        photo("img");
        photo("img#4");
        // the top bar's right button, 提交
        screen.tap("right_layout");
        JSONArray rows = ServerRows.rows(server, "sfa_visit_shengdh");
        assertEquals(screen.describe() + rows, 1, rows.size());
        JSONObject report = rows.getJSONObject(0);
        String visit = ServerRows.rows(server, "sfa_visit").getJSONObject(0).getString("guid");
        assertEquals(visit, report.getString("visit_guid"));
        assertEquals("S1", report.getString("store_guid"));
        // each the name of its own photo, as the camera names it
        assertTrue(report.toString(), report.getString("img_bgrg").matches("[0-9A-F]{32}"));
        assertTrue(report.toString(), report.getString("img_huoj").matches("[0-9A-F]{32}"));
        assertTrue(report.toString(), !report.getString("img_bgrg").equals(report.getString("img_huoj")));
        assertEquals(report.toString(), "", report.getString("img_tg"));
        assertTrue(screen.describe(), screen.current() instanceof StoreVisitActivity);
    }
}
