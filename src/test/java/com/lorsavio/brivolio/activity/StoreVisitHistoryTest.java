/*
 * Checks that a store's visit screen can open that store's visit history when the tenant's store
 * settings ask for it. The server is first started once to write its data folder and stopped at
 * once. store.json is then edited to add the setting, and a new StubServer is started on the same
 * folder so the edited settings are served. The test opens today's plan, the store, the history
 * list and one visit's detail page, and checks that only the store's own visit is listed. @After
 * clears the location property, stops the second server and closes the database.
 */
package com.lorsavio.brivolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.VisiPlanAction;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.comment.activity.CommentDetailActivity;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/**
 * A store's visit history (J48), opened from the top right of its visit screen where the tenant's
 * store settings put it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class StoreVisitHistoryTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Holds only the second server; the first one is stopped inline.
     */
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        server.stop();
        DbHelper.closeInstance();
    }

    /**
     * Depth-first search that returns the first ListView in pre-order, or null. A view that is not
     * a ViewGroup fails the loop condition at once, so leaves end the search there.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void visitHistoryListsTheStoresVisitsAndOpensOne() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject tables = new JSONObject();
        JSONObject store = SaleJobServer.store("S1", "街角便利店");
        store.put("lat", "31.2306");
        store.put("lon", "121.4739");
        tables.put("store_info", new JSONArray(List.of(store)));
        // Today's plan for E0001, whose guid is the employee id plus the date, holding store S1.
        tables.put("sfa_visit_plan", JSON.parseArray("[{guid:'E0001_" + today + "',emp_guid:'E0001',visit_date:'" + today + "',stores:[{store_guid:'S1'}]}]"));
        // visits of the store and of another one, as the back office lists them
        tables.put("sfa_visit", JSON.parseArray("[{guid:'V0',store_guid:'S1',emp_name:'李四',remark:'补货完成',visit_date:'" + today
                + "',start_time:'" + today + " 09:00:00',visit_state:2},{guid:'V9',store_guid:'S2',emp_name:'王五',remark:'门店关门',visit_date:'"
                + today + "',start_time:'" + today + " 10:00:00',visit_state:2}]"));
        SaleJobServer.register("sale/bfjh", VisiPlanAction::new);
        File data = dir.newFolder();
        // Started only so that it writes store.json into the data folder, then stopped before that
        // file is edited.
        SaleJobServer.start(data, tables, new String[]{"拜访计划", "sale/bfjh", "get_visit_steps"}).stop();
        // the tenant's store settings: the visit screen's top right opens the store's visit history
        File file = new File(data, "store.json");
        JSONObject stored = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // The setting's value is itself a JSON string stored under the key, not a nested object.
        stored.getJSONObject("tenants").getJSONObject("demo").getJSONObject("config")
                .put("mobile_store_properties", "{\"visit_top_rightaction\":\"gotoVisitHistory\"}");
        Files.write(file.toPath(), stored.toJSONString().getBytes(StandardCharsets.UTF_8));
        // A second server over the edited folder; the seed path is relative to the working
        // directory.
        server = new StubServer(0, data, new File("stubs/java/stubserver/seed.json"));
        server.start();
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("拜访计划");
        // the plan list loads the stores and the plan in the background
        for (int i = 0; i < 20 && !screen.describe().contains("街角便利店"); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().contains("街角便利店"));
        screen.tap("街角便利店");
        // J48: the top right opens this store's visits, a visit its detail page
        screen.tap("right_layout");
        assertTrue(screen.describe(), screen.current() instanceof CommonQueryModuleDataListActivity);
        // the rows of the list
        ListView list = findList(screen.current().getWindow().getDecorView());
        // One row: V0; visit V9 belongs to store S2 and must not be listed.
        assertEquals(1, list.getAdapter().getCount());
        // The adapter's items are the JSONObject rows themselves.
        assertEquals("补货完成", ((JSONObject) list.getAdapter().getItem(0)).getString("remark"));
        // the visit's start, as the visit stored it
        View row = list.getAdapter().getView(0, null, list);
        // The start time is found by view tag and shown with its label prefix.
        assertEquals("拜访时间: " + today + " 09:00:00", ((android.widget.TextView) row.findViewWithTag("start_time")).getText().toString());
        screen.tap("备注: 补货完成");
        assertTrue(screen.describe(), screen.current() instanceof CommentDetailActivity);
        // The detail page is opened with a url that ends in this visit's guid, V0.
        assertTrue(screen.current().getIntent().getStringExtra("url").endsWith("visit_detail_for_forum/index.html?visit_guid=V0"));
        // the page has loaded
        assertFalse(screen.describe(), screen.describe().contains("加载界面中"));
    }
}
