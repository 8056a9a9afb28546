/*
 * Drives the three-step goods-placement visit. At each step the test waits for a location or a
 * photo to arrive, submits, and checks the screen's step counter. The finished work is then
 * queried back from the stub server over HTTP. Setup closes any leftover database, fixes the
 * location through a system property, starts a server with one menu entry and logs in; teardown
 * undoes each of these. waitFor polls by settling the UI, so background location and photo work
 * can finish.
 */
package com.lorsavio.brivolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

import java.io.InputStream;
import java.net.URL;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** J51: a goods-placement visit: start, placement and end photos at the user's fix, kept by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ShopGoodsActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own
     * AppScreen.
     */
    private final AppScreen app = new AppScreen();

    @Before
    public void start() throws Exception {
        // a database left open by an earlier test would hold the earlier program's data
        DbHelper.closeInstance();
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        // Started through AppScreen.startServer with a path string, in a fresh folder under the
        // rule's root.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"铺货", "sale/shop_goods"});
        app.fingers = true;
        app.loginToMain(server);
        // the user picks the Baidu location service in the system settings
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
    }

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        server.stop();
        DbHelper.closeInstance();
    }

    /**
     * Settles at most 20 times, stopping as soon as the condition holds; for example, a condition
     * that turns true after 3 rounds costs 3 settles. If it still fails after 20, the assertion
     * reports the screen.
     */
    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            app.settle();
        }
        assertTrue(app.describe(), done.getAsBoolean());
    }

    /** A photo taken with the camera, with a finger on the first photo view's add cell. */
    private void photo() {
        app.tap("img");
        app.tap("btn_capture");
        app.tap("btn_confirm");
    }

    @Test
    public void theThreeStepsAreKeptByTheServer() throws Exception {
        app.tap("铺货");
        ShopGoodsActivity screen = (ShopGoodsActivity) app.current();

        // The start photo is taken only once the start location has been fixed.
        waitFor(() -> screen.startLocation != null && !screen.startLocation.isEmptyLocate());
        photo();
        waitFor(() -> screen.startView.getAllFileList1().size() == 1);
        app.tap("panel_submit");
        // After each submit the step counter advances: 1 after the start step, 2 after the
        // placement step.
        assertEquals(1, screen.type);

        photo();
        waitFor(() -> screen.goodsView.getAllFileList1().size() == 1);
        app.tap("panel_submit");
        // The placement step asks for confirmation before it advances.
        app.tap("确认");
        assertEquals(2, screen.type);

        // The end step takes its own location before its photo.
        waitFor(() -> screen.endLocation != null && !screen.endLocation.isEmptyLocate());
        photo();
        waitFor(() -> screen.endView.getAllFileList1().size() == 1);
        app.tap("panel_submit");
        // The third submit closes the screen.
        waitFor(screen::isFinishing);

        // Reads back what the screen sent by posting a query key to the server's query endpoint;
        // the rows are in the response's message array.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/query_data.m").openConnection();
        // Enabling output makes HttpURLConnection send a POST.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write("{\"key\":\"DistributionInfo\"}".getBytes(StandardCharsets.UTF_8));
        }
        JSONArray rows;
        try (InputStream in = http.getInputStream()) {
            rows = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("message");
        }
        // The three steps together leave one record.
        assertEquals(1, rows.size());
        JSONObject work = rows.getJSONObject(0);
        assertEquals("E0001", work.getString("empGuid"));
        // startLat is the latitude of the fixed location, within 1e-6.
        assertEquals(31.2304, work.getDoubleValue("startLat"), 1e-6);
        // the photos go by their names: the placement photo and the end photo
        assertEquals(screen.goodsView.getAllFileNameList(), work.getString("images"));
        assertEquals(screen.endView.getAllFileNameList(), work.getString("endImage"));
        // Non-empty, so the equality above is not just two empty lists matching.
        assertTrue(work.getString("images").length() > 0);
    }
}
