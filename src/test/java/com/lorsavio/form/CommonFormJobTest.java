/*
 * Drives a server-configured form from start to finish under Robolectric. setUp points the static
 * application at the test application, initialises the local database and network layer, starts a
 * stub HTTP server on a free port, and stores its address under the setting that cloud calls read.
 * The test inserts a form config through the server and opens the form activity from the intent a
 * host activity records. It then fills the row once the config has loaded, submits, and asks the
 * server for the stored record. Each run gets its own server folder, and tearDown stops the server
 * and closes the database.
 */
package com.lorsavio.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.form.activity.CommonFormActivity;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import db.DbAdapter;
import stubserver.StubServer;

/** J97: a form the server configures is shown, filled and submitted, and the server keeps the record. */
@RunWith(RobolectricTestRunner.class)
public class CommonFormJobTest {
    /**
     * A fresh folder per test serves as the stub server's storage root, and JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // as the application's start does: the local database, and the network layer registers
        // itself with NetPostMgr
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        // The database must be initialised here, before putPromptly below writes the server
        // address setting.
        DbMgr.INSTANCE.init(new DbAdapter());
        // The getClass() result is discarded; the call only forces the enum's class to initialise.
        NetWorkMgr.INSTANCE.getClass();
        // Port 0 asks for any free port, which getPort reports once the server has started.
        server = new StubServer(0, dir.getRoot(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        // The trailing slash lets call() and the app append paths that have no leading slash.
        base = "http://127.0.0.1:" + server.getPort() + "/";
        // the setting that points the app's cloud calls at a server
        DbEditor.INSTANCE.putPromptly("httpurl_microservice_action", base);
    }

    @After
    public void tearDown() {
        server.stop();
        DbHelper.closeInstance();
    }

    /**
     * setDoOutput makes HttpURLConnection send a POST with the JSON as its body, and the UTF-8
     * reply is parsed as one JSON object. A non-success status makes getInputStream throw, which
     * fails the test.
     */
    private JSONObject call(String path, String json) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(base + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Polls up to 400 times with a 25 ms sleep, about 10 seconds in all. Each round runs the tasks
     * queued on the paused main looper, and the final assert fails the test if the condition never
     * became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Robolectric records started activities rather than launching them. So the intent built by
     * openForm is taken from the host and used to create, start and resume the form activity.
     */
    private CommonFormActivity open(String formGuid) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonFormActivity.openForm(host, "Shelf check", formGuid);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CommonFormActivity.class, intent).setup().get();
    }

    @Test
    public void aConfiguredFormIsFilledAndItsRecordStoredByTheServer() throws Exception {
        // the form's config, as the form designer stores it
        call("data-service/persist/v1/insert", "{\"tableName\":\"comm_form_config\",\"guid\":\"F1\",\"values\":{"
                + "\"items\":[{\"type\":\"Input\",\"code\":\"memo\",\"label\":\"Memo\",\"required\":true}],\"rules\":{}}}");
        CommonFormActivity form = open("F1");
        // The form row exists only after the config has been fetched and bound, so the test waits
        // for the "memo" row to appear.
        waitFor(() -> form.formView.formModule.findRow("memo") != null);

        form.formView.formModule.findRow("memo").setValue("shelf restocked");
        // Clicking submit starts the upload. The activity finishes once the upload completes, so
        // isFinishing is the signal that submission is done.
        form.findViewById(R.id.submitBtn).performClick();
        waitFor(form::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The query answer's "message" holds the stored rows of comm_form_data. Exactly one row is
        // expected, since each test starts with a fresh server folder.
        JSONArray rows = call("mobi2/query_data.m", "{\"key\":\"comm_form_data\"}").getJSONArray("message");
        assertEquals(1, rows.size());
        assertEquals("F1", rows.getJSONObject(0).getString("form_guid"));
        // data_json is a JSON string inside the row, so it is parsed a second time to read the
        // filled value.
        assertEquals("shelf restocked", JSON.parseObject(rows.getJSONObject(0).getString("data_json")).getString("memo"));
    }
}
