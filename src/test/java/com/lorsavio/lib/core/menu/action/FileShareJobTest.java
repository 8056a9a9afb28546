/*
 * Tests the file-share menu from tag list to saved file. Each test starts its own stub server,
 * seeds file_share rows through the server's insert endpoint and, when needed, uploads the file's
 * bytes. It then logs in, grants storage permission, picks a tag and taps download. On success the
 * saved path is written to DbEditor under "file_share_" plus the row's guid and the bytes land in
 * the Download folder. On failure the key stays empty and the screen says so. stop() stops the
 * server, so each test must start one before anything can fail.
 */
package com.lorsavio.lib.core.menu.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** J96: the shared files, by their tags, downloaded onto the phone. */
@RunWith(RobolectricTestRunner.class)
public class FileShareJobTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /**
     * Setting output makes HttpURLConnection send a POST. Reading the whole response waits for the
     * request to finish, and it throws on an error status, so a seed the server rejects fails the
     * test.
     */
    private void post(String path, byte[] body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body);
        }
        http.getInputStream().readAllBytes();
    }

    private void share(String values) throws Exception {
        // Wraps the row's values in the insert body for table file_share.
        post("data-service/persist/v1/insert", ("{\"tableName\":\"file_share\",\"values\":" + values + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Settles the screen up to 20 times until the text shows, then asserts with the screen dump as
     * the failure message.
     */
    private void showing(String text) {
        for (int i = 0; i < 20 && !screen.describe().contains(text); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().contains(text));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aUserPicksATagAndDownloadsOneOfItsFiles() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"文件共享", "core/fileshare"});
        // fileSize 6 matches the uploaded body: "价格" is two characters of three UTF-8 bytes each.
        share("{\"guid\":\"S1\",\"category\":\"文件共享\",\"tag\":\"产品\",\"title\":\"价格表\",\"fileName\":\"价格表.txt\",\"fileId\":\"F1\",\"fileSize\":6,\"user\":\"管理员\"}");
        share("{\"guid\":\"S2\",\"category\":\"文件共享\",\"tag\":\"制度\",\"title\":\"考勤制度\",\"fileName\":\"考勤制度.txt\",\"fileId\":\"F2\",\"user\":\"管理员\"}");
        // The attachment is named F1, the fileId of row S1; F2, the file of S2, is never uploaded.
        post("mobi2/upload_attachment.m?data=%7B%22name%22:%22F1%22%7D", "价格".getBytes(StandardCharsets.UTF_8));
        screen.loginToMain(server);
        // Permission is granted before the download is tapped so the file can be written to
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.fingers = true;

        screen.tap("文件共享");
        showing("制度");
        // a tag's row is its title alone, with no empty radio button
        assertFalse(screen.describe(), screen.describe().contains("[ ]"));
        screen.tap("产品");
        showing("价格表");
        // The list is filtered by tag, so the 制度 file must not appear under 产品.
        assertFalse(screen.describe(), screen.describe().contains("考勤制度"));
        screen.tap("panel_btn");
        // Expected location: the Download folder, an app subfolder, and the row's fileName.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/acme_sfa_fileshare/价格表.txt");
        // The download finishes later, so the test settles until the saved path is recorded.
        for (int i = 0; i < 20 && DbEditor.INSTANCE.getString("file_share_S1", "").isEmpty(); i++) {
            screen.settle();
        }
        assertEquals(saved.getPath(), DbEditor.INSTANCE.getString("file_share_S1", ""));
        assertEquals("价格", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aFileTheServerDoesNotHoldSaysItsDownloadFailed() throws Exception {
        // Only S2 is seeded, and its file F2 is never uploaded.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"文件共享", "core/fileshare"});
        // listed, but its file was never uploaded
        share("{\"guid\":\"S2\",\"category\":\"文件共享\",\"tag\":\"制度\",\"title\":\"考勤制度\",\"fileName\":\"考勤制度.txt\",\"fileId\":\"F2\",\"user\":\"管理员\"}");
        screen.loginToMain(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.fingers = true;

        screen.tap("文件共享");
        showing("制度");
        screen.tap("制度");
        showing("考勤制度");
        screen.tap("panel_btn");
        showing("下载失败");
        // A failed download records no path, so the key still reads as the default "".
        assertEquals("", DbEditor.INSTANCE.getString("file_share_S2", ""));
    }
}
