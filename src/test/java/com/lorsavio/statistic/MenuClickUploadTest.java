/*
 * Checks that a tapped menu is uploaded as a click hit at the next login and then cleared from the
 * phone. The test starts a StubServer on a temporary data folder, logs in through AppScreen, taps
 * 公告, restarts and logs in again. It then polls the server's store.json through hitLog until a
 * body logged for the app-hits-log path appears. The data field must be set before hitLog runs.
 * The stop method closes the shared database after each test.
 */
package com.lorsavio.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.statistic.bean.MenuClickInfo;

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

import stubserver.StubServer;

/** J120: the menus tapped on the phone go to the server's hit log at the next login, and leave the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MenuClickUploadTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    /**
     * Folder the server keeps its store.json in; hitLog reads from it, so the test must assign it
     * before polling.
     */
    private File data;

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    private String hitLog() throws Exception {
        // store.json holds a "logs" array whose entries carry the request path and body.
        JSONArray logs = JSON.parseObject(new String(Files.readAllBytes(new File(data, "store.json").toPath()), StandardCharsets.UTF_8)).getJSONArray("logs");
        for (int i = 0; i < logs.size(); i++) {
            // Matching on the path's ending lets any prefix before app-hits-log match; the first
            // such entry wins.
            if (logs.getJSONObject(i).getString("path").endsWith("app-hits-log")) {
                return logs.getJSONObject(i).getString("body");
            }
        }
        // Null means nothing has been uploaded yet, which keeps the polling loop in the test
        // going.
        return null;
    }

    @Test
    public void tappedMenusReachTheHitLogAtTheNextLogin() throws Exception {
        data = dir.newFolder();
        server = AppScreen.startServer(data.getPath(), new String[0][]);
        AppScreen screen = new AppScreen();
        screen.loginToMain(server);
        // Fingers are switched on only after the first login, so only the later taps run with it
        // set.
        screen.fingers = true;
        screen.tap("公告");
        screen.back();

        screen.restart();
        screen.type("paw", "abc123");
        screen.tap("登录");
        String body = null;
        // At most 20 rounds of a 100 ms sleep plus a settle. The loop needs both conditions to
        // stop early: the server has logged a body, and the local click list has been emptied.
        for (int i = 0; i < 20 && (body == null || !MenuClickInfo.getDataList().isEmpty()); i++) {
            Thread.sleep(100);
            screen.settle();
            body = hitLog();
        }
        JSONArray hits = JSON.parseArray(body);
        assertTrue(body, hits != null && hits.size() == 1);
        assertEquals("公告", hits.getJSONObject(0).getString("module_name"));
        // The click leaves the phone: the local list is empty once the upload is done.
        assertEquals(0, MenuClickInfo.getDataList().size());
    }
}
