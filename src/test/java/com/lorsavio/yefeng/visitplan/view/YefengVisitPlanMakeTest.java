package com.lorsavio.yefeng.visitplan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * J55: the yefeng plan menu, the lines picked for today and sent with submit_visit_plan_line,
 * and the plan screen listing them again from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class YefengVisitPlanMakeTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private File data;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        data = dir.newFolder();
        server = AppScreen.startServer(data.getPath(), new String[]{"拜访计划", "yefeng/yefeng_visitplan_make"});
        // the back office keeps the route lines
        addLine("L1", "东区一线", 3);
        addLine("L2", "西区二线", 2);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void addLine(String guid, String name, int stores) throws Exception {
        JSONObject values = new JSONObject();
        values.put("line_guid", guid);
        values.put("line_name", name);
        values.put("region_name", "华东");
        values.put("store_count", stores);
        JSONObject item = new JSONObject();
        item.put("tableName", "yefeng_line");
        item.put("values", values);
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/data-service/persist/v1/insert").openConnection();
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        try (OutputStream out = http.getOutputStream()) {
            out.write(item.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void linesPickedForTodayAreStoredAndListedOnThePlan() throws Exception {
        screen.loginToMain(server);
        screen.tap("拜访计划");
        assertEquals("YefengVisitPlanMakeActivity", screen.current().getClass().getSimpleName());

        screen.tap("btn");
        assertEquals("YefengLineSelectActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("西区二线"));
        screen.tap("东区一线");
        screen.tap("submitBtn");

        assertEquals("YefengVisitPlanMakeActivity", screen.current().getClass().getSimpleName());
        String shown = screen.describe();
        assertTrue(shown, shown.contains("东区一线"));
        assertTrue(shown, !shown.contains("西区二线"));
        JSONArray plans = new JSONArray();
        JSONObject rows = JSON.parseObject(new String(Files.readAllBytes(new File(data, "store.json").toPath()), StandardCharsets.UTF_8))
                .getJSONObject("tables").getJSONObject("yefeng_visit_plan_line");
        for (Object row : rows.values()) {
            if (((JSONObject) row).getIntValue("modify_flag") != 3) {
                plans.add(row);
            }
        }
        assertEquals(1, plans.size());
        assertEquals("L1", plans.getJSONObject(0).getString("line_guid"));
        assertEquals("E0001", plans.getJSONObject(0).getString("emp_guid"));
    }
}
