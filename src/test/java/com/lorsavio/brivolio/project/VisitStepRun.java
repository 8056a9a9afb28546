package com.lorsavio.brivolio.project;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.VisiPlanAction;
import com.lorsavio.brivolio.activity.StoreVisitActivity;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.geohash.GeoHash;
import com.lorsavio.sfa.AppScreen;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/**
 * A customer project's visit step run from the program's start: store S1 in today's plan (menu
 * 拜访计划), the tenant's flow with the one step, the visit started at the store with a photo.
 */
public final class VisitStepRun {
    private VisitStepRun() {
    }

    /** tables: the rows the step reads besides the store and the plan; step: its sfa_visit_step row. */
    public static StubServer start(File dir, JSONObject tables, JSONObject step, String dataCodes) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject store = SaleJobServer.store("S1", "街角便利店");
        store.put("code", "S1");
        store.put("lat", "31.2306");
        store.put("lon", "121.4739");
        store.put("geohash", GeoHash.geoHashStringWithCharacterPrecision(31.2306, 121.4739, 12));
        tables.put("store_info", new JSONArray(List.of(store)));
        JSONObject plan = new JSONObject(true);
        plan.put("guid", "E0001_" + today);
        plan.put("emp_guid", "E0001");
        plan.put("visit_date", today);
        JSONObject planned = new JSONObject();
        planned.put("store_guid", "S1");
        plan.put("stores", new JSONArray(List.of(planned)));
        tables.put("sfa_visit_plan", new JSONArray(List.of(plan)));
        tables.put("sfa_visit_step", new JSONArray(List.of(step)));
        SaleJobServer.register("sale/bfjh", VisiPlanAction::new);
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        return SaleJobServer.start(dir, tables, new String[]{"拜访计划", "sale/bfjh", "get_visit_steps," + dataCodes});
    }

    /** Logs in, starts the visit of S1 and opens the step (photo is unused: the camera takes the start's photo). */
    public static void openStep(AppScreen screen, StubServer server, File photo, String title) throws Exception {
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        screen.tap("拜访计划");
        screen.tap("街角便利店");
        screen.tap("visit_startbtn");
        // the photo with the camera that the start screen's photo row opens
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        screen.tap("visipic_confirm");
        assertTrue(screen.describe(), screen.current() instanceof StoreVisitActivity);
        screen.tap(title);
    }

    public static void stop(StubServer server) {
        System.clearProperty("locate.fix");
        if (server != null) {
            server.stop();
        }
    }
}
