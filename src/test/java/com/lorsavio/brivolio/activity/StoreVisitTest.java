package com.lorsavio.brivolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.VisiPlanAction;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.form.activity.CommonFormActivity;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.net.bean.FilePostInfo;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.geohash.GeoHash;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.sfa.AppScreen;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/**
 * The store visit: today's plan (J41) opens the store's visit screen, whose store card opens the
 * store's edit form (J47), and where the visit is started
 * and ended with the position and a photo (J42), the required form step run in between (J43) beside the store's events (J45).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class StoreVisitTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    private static JSONObject store(String guid, String name, double lat, double lon) {
        JSONObject store = SaleJobServer.store(guid, name);
        store.put("code", guid);
        store.put("lat", String.valueOf(lat));
        store.put("lon", String.valueOf(lon));
        store.put("geohash", GeoHash.geoHashStringWithCharacterPrecision(lat, lon, 12));
        return store;
    }

    @Before
    public void start() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject tables = new JSONObject();
        JSONArray stores = new JSONArray();
        stores.add(store("S1", "街角便利店", 31.2306, 121.4739));
        stores.add(store("S2", "远方超市", 31.3000, 121.5500));
        tables.put("store_info", stores);
        // the user's plan for today, as the plan screen leaves it on the server
        JSONObject plan = new JSONObject(true);
        plan.put("guid", "E0001_" + today);
        plan.put("emp_guid", "E0001");
        plan.put("visit_date", today);
        JSONObject planned = new JSONObject();
        planned.put("store_guid", "S1");
        plan.put("stores", new JSONArray(List.of(planned)));
        tables.put("sfa_visit_plan", new JSONArray(List.of(plan)));
        // the tenant's visit flow: steps in order, one required form step the form designer made
        tables.put("sfa_visit_flow", JSON.parseArray("[{guid:'VF1',must_ordered:1,start_visit:3,end_visit:2}]"));
        tables.put("sfa_visit_step", JSON.parseArray("[{guid:'VS1',step_item_guid:'VS1',no:1,title:'陈列检查',"
                + "action_type:'native_form',action_guid:'F1',required:1}]"));
        tables.put("comm_form_config", JSON.parseArray("[{guid:'F1',items:[{type:'Input',code:'memo',label:'陈列',required:true},{type:'SignatureView',code:'sign',label:'店主签名'}],rules:{}}]"));
        // an event of the store, as the back office runs it
        tables.put("store_activity", JSON.parseArray("[{guid:'A1',store_guid:'S1',caption:'中秋堆头',is_complete:'0'}]"));
        SaleJobServer.register("sale/bfjh", VisiPlanAction::new);
        server = SaleJobServer.start(dir.newFolder(), tables, new String[]{"拜访计划", "sale/bfjh", "get_visit_steps"});
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
    }

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        server.stop();
        DbHelper.closeInstance();
    }

    /** Takes a photo with the camera that the photo row opens. */
    private void photo() {
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
    }

    @Test
    public void todaysPlanOpensTheVisitWhichIsStartedAndEnded() throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        // the user's choice of locating in the settings
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        screen.tap("拜访计划");
        assertTrue(screen.describe(), screen.current() instanceof VisitPlanActivity);
        // J41: the plan tab lists today's planned store
        String plan = screen.describe();
        assertTrue(plan, plan.contains("街角便利店") && !plan.contains("远方超市"));
        // and its map shows the way by the planned stores
        screen.tap("trackBtn");
        assertTrue(screen.describe(), screen.current() instanceof VisitTrackMapActivity);
        screen.back();
        screen.tap("街角便利店");
        assertTrue(screen.describe(), screen.current() instanceof StoreVisitActivity);

        // J47: the store card's edit opens the store's form filled from the server's record
        screen.tap("out_store_editbtn");
        assertTrue(screen.describe(), screen.current() instanceof FormActivity);
        assertTrue(screen.describe(), screen.describe().contains("街角便利店"));
        screen.back();

        // J42: start at the store with a photo, which opens large on a tap, and a remark
        screen.tap("开始拜访");
        photo();
        screen.tap("img");
        assertTrue(screen.describe(), screen.current() instanceof ZoomableImgShowActivity);
        screen.back();
        screen.type("remark_edit", "店主在店");
        screen.tap("visipic_confirm");
        assertTrue(screen.describe(), screen.current() instanceof StoreVisitActivity);
        JSONObject visit = ServerRows.rows(server, "sfa_visit").getJSONObject(0);
        assertEquals("S1", visit.getString("store_guid"));
        assertEquals(1, visit.getIntValue("visit_state"));
        assertEquals("31.2304", visit.getString("start_lat"));
        assertEquals("店主在店", visit.getString("start_remark"));

        // J45: the store's events come first among the steps
        screen.tap("门店活动");
        assertTrue(screen.describe(), screen.current() instanceof StoreEventListActivity);
        assertTrue(screen.describe(), screen.describe().contains("中秋堆头") && screen.describe().contains("未完成"));
        StoreEventListActivity events = (StoreEventListActivity) screen.current();
        screen.back();
        // the closed list no longer takes the events of the bus
        assertFalse(EventBus.getDefault().isRegistered(events));

        // J42, J43: the required form step comes before the end
        screen.tap("visit_endbtn");
        assertTrue(screen.describe(), screen.describe().contains("需要执行陈列检查才能结束拜访"));
        screen.tap("确定");
        screen.tap("陈列检查");
        assertTrue(screen.describe(), screen.current() instanceof CommonFormActivity);
        screen.type("text_value", "货架已补满");
        screen.swipe("signatureView", "right");
        screen.tap("btn3");
        screen.tap("submitBtn");
        assertTrue(screen.describe(), screen.current() instanceof StoreVisitActivity);
        JSONObject record = JSON.parseObject(ServerRows.rows(server, "comm_form_data").getJSONObject(0).getString("data_json"));
        assertEquals("货架已补满", record.getString("memo"));
        assertEquals(visit.getString("guid"), record.getString("visit_guid"));
        String sign = record.getString("sign_sign");

        screen.tap("结束拜访");
        assertTrue(screen.describe(), screen.current() instanceof VisitStatusSubmitActivity);
        photo();
        screen.type("remark_edit", "新品陈列");
        screen.tap("提交");
        visit = ServerRows.rows(server, "sfa_visit").getJSONObject(0);
        assertEquals(2, visit.getIntValue("visit_state"));
        assertEquals("新品陈列", visit.getString("chance_point"));
        // the signature and the photo after it reach the server, which serves the signature by its id; the upload cache empties
        for (int i = 0; i < 50 && !FilePostInfo.fetchAll().isEmpty(); i++) {
            screen.settle();
        }
        assertTrue(FilePostInfo.fetchAll().toString(), FilePostInfo.fetchAll().isEmpty());
        HttpURLConnection shown = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/file-service/ui/show_jpg?uuid=" + sign).openConnection();
        assertEquals(sign, 200, shown.getResponseCode());
    }
}
