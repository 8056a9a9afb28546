/*
 * Checks the update path from a published version to a downloaded file. The stub server's seed
 * gets an upgrade entry, and the test uploads the apk bytes with a PUT. It then logs in, restarts
 * the app and expects the upgrade alert showing the new version. Confirming the alert downloads
 * the file, and its bytes are compared with the uploaded ones.
 */
package com.lorsavio.lib.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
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

/** J5: a newer version that the back office published is offered when the program starts again, and downloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class UpgradeCheckTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    @Test
    public void aNewerVersionIsDownloadedWhenTheProgramStartsAgain() throws Exception {
        server = AppScreen.startServer(dir.getRoot().getPath(), seed -> {
            JSONObject upgrade = new JSONObject();
            upgrade.put("android_version", 100);
            upgrade.put("android_version_app", "2.0");
            upgrade.put("android_remark", "新版本");
            // android_file is the base name of the upload path below, /upgrade/sfa.apk.
            upgrade.put("android_file", "sfa");
            seed.put("upgrade", upgrade);
        });
        // the back office publishes the version's apk
        byte[] apk = "the apk of version 2.0".getBytes(StandardCharsets.UTF_8);
        HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/upgrade/sfa.apk").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(apk);
        }
        // A 200 reply shows the server accepted the apk before the app asks for it.
        assertEquals(200, put.getResponseCode());

        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        // The alert is expected on this fresh start, not during the login just made.
        screen.restart();
        assertEquals(screen.describe(), "UpgradeAlertActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("最新版本：v2.0"));
        screen.tap("确定");
        assertTrue(screen.describe(), screen.describe().contains("下载完成，点击安装"));
        // The download is saved as upgrade.apk in the app's external upgrade folder, not under the
        // published name.
        assertArrayEquals(apk, Files.readAllBytes(new File(screen.current().getExternalFilesDir("upgrade"), "upgrade.apk").toPath()));
    }
}
