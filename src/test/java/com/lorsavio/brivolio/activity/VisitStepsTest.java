package com.lorsavio.brivolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.VisiPlanAction;
import com.lorsavio.brivolio.activity_order.OrderMainActivity;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.tpm.activity.TpmActivityExecActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.tool.util.LocateUtil;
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
 * The steps of a started store visit: the system order step opens the store's order (J44), and a
 * TPM promotion running at the store comes as a step that records its execution (J46).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class VisitStepsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject tables = new JSONObject();
        JSONObject store = SaleJobServer.store("S1", "街角便利店");
        store.put("lat", "31.2306");
        store.put("lon", "121.4739");
        tables.put("store_info", new JSONArray(List.of(store)));
        tables.put("sfa_visit_plan", JSON.parseArray("[{guid:'E0001_" + today + "',emp_guid:'E0001',visit_date:'" + today + "',stores:[{store_guid:'S1'}]}]"));
        tables.put("sfa_visit_flow", JSON.parseArray("[{guid:'VF1',must_ordered:0,start_visit:2,end_visit:2}]"));
        tables.put("sfa_visit_step", JSON.parseArray("[{guid:'VS1',step_item_guid:'VS1',no:1,title:'订货',"
                + "action_type:'system',action_guid:'80B07E802141451A8F46738F0893C6FD'}]"));
        // a promotion the back office runs at the store, executed through the TPM form
        tables.put("tpm_activity_store", JSON.parseArray("[{guid:'TA1',store_guid:'S1',app_name:'促销执行',"
                + "act_title:'夏日买赠',app_key:'tpm_activity_exec'}]"));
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

    /** Takes a photo with the camera that the n-th photo button (img) of the screen opens. */
    private void photo(String img) {
        screen.tap(img);
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
    }

    @Test
    public void orderAndPromotionStepsOpenTheirScreens() throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        screen.tap("拜访计划");
        screen.tap("街角便利店");
        assertTrue(screen.describe(), screen.current() instanceof StoreVisitActivity);
        screen.tap("开始拜访");
        photo("img");
        screen.tap("提交");

        // J44: the order step opens the order screen for this store, in the store
        screen.tap("订货");
        assertTrue(screen.describe(), screen.current() instanceof OrderMainActivity);
        assertEquals("S1", screen.current().getIntent().getStringExtra("EXTRA_STOREID"));
        assertEquals(1, screen.current().getIntent().getIntExtra("in_store", -1));
        screen.back();

        // J46: the promotion's step records its execution with the three photo groups
        screen.tap("促销执行");
        assertTrue(screen.describe(), screen.current() instanceof TpmActivityExecActivity && screen.describe().contains("夏日买赠"));
        // the scene, the storefront and the POP: each group's photo button follows the photos taken before it
        photo("img#1");
        photo("img#3");
        photo("img#5");
        screen.tap("提交");
        assertTrue(screen.describe(), screen.current() instanceof StoreVisitActivity);
        JSONObject record = ServerRows.rows(server, "tpm_activity_form").getJSONObject(0);
        assertEquals("TA1", record.getString("act_guid"));
        assertEquals("S1", record.getString("store_guid"));
        assertTrue(record.toString(), record.getString("img_pop").length() > 0);
    }
}
