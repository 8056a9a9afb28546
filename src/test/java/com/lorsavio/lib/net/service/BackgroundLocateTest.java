/*
 * Checks that a login ends with exactly one loc_emp_location row for the logged-in employee when
 * the tenant config turns on the background locate verify. The row must carry the fix given in the
 * locate.fix property. The test copies the seed store into a temporary folder and edits that copy
 * before the stub server starts on it. It then logs in through AppScreen and polls the server's
 * query endpoint while the app settles.
 */
package com.lorsavio.lib.net.service;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * J115: when the tenant turns on the background locate check, the login's data download ends by
 * submitting the phone's position (loc_emp_location).
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLocateTest {
    /**
     * Each test gets a fresh folder, which holds the edited store.json the server reads.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * This stays null if the test fails before starting the server, so stop checks for that.
     */
    private StubServer server;

    @After
    public void stop() {
        // The property is process-wide, so leaving it set would hand this fix to later tests.
        System.clearProperty("locate.fix");
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Fetches a table's rows through the stub server's query_data.m endpoint and returns the
     * message array of the reply; the key travels as URL-encoded JSON in data=.
     */
    private JSONArray rows(String key) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/query_data.m?data="
                + URLEncoder.encode("{\"key\":\"" + key + "\"}", "UTF-8"));
        try (InputStream in = url.openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("message");
        }
    }

    @Test
    public void theLoginSubmitsThePositionWhenTheTenantAsksForIt() throws Exception {
        File data = dir.newFolder();
        File seed = new File("stubs/java/stubserver/seed.json");
        JSONObject store = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        // The verify flag is stored as a JSON string inside the visit_valid_distance value, not as
        // a nested object.
        store.getJSONObject("tenants").getJSONObject("demo").getJSONObject("config")
                .put("visit_valid_distance", "{\"enable_bg_locate_verify\":true}");
        // the user locates through Baidu's provider, which takes this machine's fix
        store.getJSONObject("tables").getJSONObject("locate_settings").getJSONObject("L0001").put("locate_type", "百度地图");
        // The store is written before the server is built, so the server loads the edited store
        // rather than the plain seed.
        Files.write(new File(data, "store.json").toPath(), store.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        // Port 0 lets the system pick a free port, which getPort reads back for the queries.
        server = new StubServer(0, data, seed);
        server.start();

        AppScreen app = new AppScreen();
        app.loginToMain(server);
        // The upload can finish after loginToMain returns, so this settles up to 30 times and
        // stops as soon as a row appears.
        for (int i = 0; i < 30 && rows("loc_emp_location").isEmpty(); i++) {
            app.settle();
        }
        JSONArray rows = rows("loc_emp_location");
        // Exactly one row is expected, so a second submission during the login would fail the
        // test.
        assertEquals(1, rows.size());
        assertEquals("E0001", rows.getJSONObject(0).getString("emp_guid"));
        // These values are compared as text, so the stored lat must keep the property's exact
        // digits.
        assertEquals("31.2304", rows.getJSONObject(0).getString("lat"));
        assertEquals("121.4737", rows.getJSONObject(0).getString("lng"));
    }
}
