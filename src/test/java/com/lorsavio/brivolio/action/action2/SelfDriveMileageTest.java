/*
 * Checks that the self-drive menu action runs a day's mileage as one form record. The test writes
 * a server store that maps the tenant's query id to the comm_form_data table and inserts the two
 * form configs through the server's insert endpoint. It then logs in. runMenuAndSubmit runs
 * WgSelfDriveAction directly, waits for the opened form to have the field, sets it and submits.
 * The first run must open the start form and create one record. The second must open the end form
 * and update that same record, leaving one row holding both mileages.
 */
package com.lorsavio.brivolio.action.action2;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.activity.CommonFormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * J35: the self-drive menu opens the start-mileage form while the day has no record, and the
 * end-mileage form on that record once it has one. Its key registers through SaleServiceGenerated,
 * still out of the build, so the action runs as its menu runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfDriveMileageTest {
    /**
     * Guids the action's forms are stored under; the first record's form_guid must equal
     * START_FORM.
     */
    private static final String START_FORM = "9fae45d51d1e455c8a4a9a2210418be7";
    private static final String END_FORM = "041f55851a194142831401c3938c9369";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen app = new AppScreen();

    @After
    public void stop() {
        // The server is started in the test itself, so it is stopped here after every run.
        server.stop();
    }

    /**
     * setDoOutput makes HttpURLConnection send a POST with the JSON body; the reply body is parsed
     * as JSON. An error status makes getInputStream throw, failing the test.
     */
    private JSONObject call(String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Runs the menu from the main screen, fills the form it opens and submits it. */
    private void runMenuAndSubmit(String field, String value) {
        MenuItem menu = new MenuItem();
        menu.setName("自驾车里程");
        new WgSelfDriveAction().menuAction((BaseActivity) app.current(), menu);
        app.settle();
        CommonFormActivity form = (CommonFormActivity) app.current();
        // The form's rows appear only after its config arrives, so up to 20 settle rounds are
        // tried. If the row is still missing, the next line throws a NullPointerException.
        for (int i = 0; i < 20 && form.formView.formModule.findRow(field) == null; i++) {
            app.settle();
        }
        form.formView.formModule.findRow(field).setValue(value);
        app.tap("submitBtn");
    }

    @Test
    public void startThenEndMileageMakeOneRecord() throws Exception {
        // the tenant's query of the day's mileage record, over the form records
        File data = dir.newFolder();
        File seed = new File("stubs/java/stubserver/seed.json");
        JSONObject store = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        // The query id is mapped to comm_form_data, so the action's lookup of the day's record
        // reads the form records.
        store.getJSONObject("queries").put("7028E46ED6CB1F27E050840A06395AE7", JSON.parseObject("{\"table\":\"comm_form_data\"}"));
        Files.write(new File(data, "store.json").toPath(), store.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The server reads the written store.json in the data folder, together with the seed file.
        server = new StubServer(0, data, seed);
        server.start();
        // the two forms, as the form designer stores them
        for (String[] form : new String[][]{{START_FORM, "start_mileage"}, {END_FORM, "end_mileage"}}) {
            call("data-service/persist/v1/insert", "{\"tableName\":\"comm_form_config\",\"guid\":\"" + form[0] + "\",\"values\":{"
                    + "\"items\":[{\"type\":\"Input\",\"code\":\"" + form[1] + "\",\"label\":\"里程\",\"required\":true}],\"rules\":{}}}");
        }
        app.loginToMain(server);

        // No record exists yet for the day, so the start form must open.
        runMenuAndSubmit("start_mileage", "1200");
        JSONArray rows = call("mobi2/query_data.m", "{\"key\":\"comm_form_data\"}").getJSONArray("message");
        assertEquals(1, rows.size());
        assertEquals(START_FORM, rows.getJSONObject(0).getString("form_guid"));

        // The day now has a record, so the end form must open on it.
        runMenuAndSubmit("end_mileage", "1315");
        rows = call("mobi2/query_data.m", "{\"key\":\"comm_form_data\"}").getJSONArray("message");
        // Still one row: the end mileage is written into the existing record rather than a new
        // one.
        assertEquals(1, rows.size());
        // data_json is a JSON string inside the row, so it is parsed again to read both mileages,
        // 1200 and 1315.
        JSONObject day = JSON.parseObject(rows.getJSONObject(0).getString("data_json"));
        assertEquals("1200", day.getString("start_mileage"));
        assertEquals("1315", day.getString("end_mileage"));
    }
}
