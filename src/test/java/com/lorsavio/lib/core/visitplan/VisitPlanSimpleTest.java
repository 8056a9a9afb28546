/*
 * Checks a simple day plan without AppScreen. Setup sets the application and database, starts a
 * StubServer seeded from seed.json, stores the server URL, tenant and user the app reads, then
 * inserts two stores. The test launches the selected-store screen for today and opens the picker
 * from it. It clicks both stores and hands the picker's result back by calling onActivityResult
 * directly. It then confirms and reads the plan back from get_visit_plan.m to check its count and
 * first store. waitFor idles the main looper between its polls of the list count and of finishing.
 */
package com.lorsavio.lib.core.visitplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.visitplan.activity.VisitPlanSelectStoreActivity;
import com.lorsavio.lib.core.visitplan.activity.VisitPlanSelectedStoreActivity;
import com.lorsavio.lib.core.visitplan.bean.VisitPlanDayDetailInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import db.DbAdapter;
import stubserver.StubServer;

/** J53: a day's simple visit plan: the stores picked for the day are kept by the server in the order given. */
@RunWith(RobolectricTestRunner.class)
public class VisitPlanSimpleTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private String base;

    @Before
    public void start() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        // Touching INSTANCE initializes the NetWorkMgr class here; getClass() only gives the
        // expression a use.
        NetWorkMgr.INSTANCE.getClass();
        // base below is built from the port the server reports.
        server = new StubServer(0, dir.newFolder(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        base = "http://127.0.0.1:" + server.getPort() + "/";
        // User E0001 is also the emp_guid queried at the end of the test.
        DbEditor.INSTANCE.putPromptly("httpurl_action", base);
        DbEditor.INSTANCE.putPromptly("tenantId", "T0001");
        DbEditor.INSTANCE.putPromptly("userGuid", "E0001");
        // Two stores with the same coordinates; the picker is expected to list these two, which
        // waitFor checks as a count of 2.
        for (String[] s : new String[][]{{"S0001", "远方超市"}, {"S0002", "街角便利店"}}) {
            JSONObject values = new JSONObject();
            values.put("guid", s[0]);
            values.put("name", s[1]);
            values.put("lat", "31.23");
            values.put("lon", "121.47");
            JSONObject item = new JSONObject();
            item.put("tableName", "store_info");
            item.put("values", values);
            post("data-service/persist/v1/insert", item.toJSONString());
        }
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /**
     * Posts body as UTF-8 to base + path and returns the response as a string; an error status
     * throws from getInputStream.
     */
    private String post(String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(base + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Polls done up to 300 times, idling the main looper and sleeping 20 ms between tries, about 6
     * seconds in all, then asserts it once more so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theDaysStoresAreKeptInOrder() throws Exception {
        // Today's date in yyyy-MM-dd form, the same string later sent as visit_date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // a day tapped on the plan calendar of menu core/hgjt_visitplan_make
        Activity calendar = Robolectric.buildActivity(Activity.class).setup().get();
        // launchFull starts the screen from calendar; the Intent it starts is taken from the
        // shadow to build the real activity.
        VisitPlanSelectedStoreActivity.launchFull(calendar, 4, 0, 0, today, true, VisitPlanDayDetailInfo.PLANMODE_SIMPLE, true, false, 200);
        VisitPlanSelectedStoreActivity day = Robolectric.buildActivity(VisitPlanSelectedStoreActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();

        // 添加门店: the store picker lists the stores the server holds
        day.findViewById(R.id.storeSelectBtn).performClick();
        // The picker's Intent, as storeSelectBtn started it, so the picker gets the same extras.
        Intent pick = shadowOf(day).getNextStartedActivity();
        VisitPlanSelectStoreActivity picker = Robolectric.buildActivity(VisitPlanSelectStoreActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.panel_listview);
        // The adapter fills after setup, so wait for both stores.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Clicked in the order 街角便利店, then 远方超市; the last assertion compares the server's first
        // store with day.stores' first.
        for (String name : new String[]{"街角便利店", "远方超市"}) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(((JSONObject) list.getAdapter().getItem(i)).getString("name"))) {
                    // getView(i, null, list) builds a fresh row view, and its click handler is
                    // what selects the store.
                    list.getAdapter().getView(i, null, list).performClick();
                }
            }
        }
        picker.findViewById(R.id.right_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is handed to day directly, under day's own request code.
        day.onActivityResult(day.requestSelectStore, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(2, day.stores.size());

        day.findViewById(R.id.confirmBtn).performClick();
        // Confirming is expected to save the plan and then finish the screen.
        waitFor(day::isFinishing);

        // The query goes as the URL-encoded data parameter with an empty body.
        String plan = post("mobi2/get_visit_plan.m?data=" + URLEncoder.encode(
                "{\"emp_guid\":\"E0001\",\"visit_date\":\"" + today + "\"}", "UTF-8"), "");
        JSONArray stores = JSON.parseObject(plan).getJSONArray("message");
        assertEquals(2, stores.size());
        // The server's first store must equal day.stores' first, so the order given is kept.
        assertEquals(((JSONObject) day.stores.get(0)).getString("guid"), stores.getJSONObject(0).getString("guid"));
    }
}
