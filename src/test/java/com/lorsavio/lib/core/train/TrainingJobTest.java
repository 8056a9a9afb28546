/*
 * Drives the training screen end to end through AppScreen against a StubServer started fresh in
 * each test: rows are posted to the server's insert endpoint, the user logs in, and each tap is
 * checked against the text of screen.describe(). One test seeds type, text and exam rows and walks
 * the 图文, 视频 and 问答 tabs down to a text material's reader. The other uploads a generated one-frame
 * video, shows the play button refusing before Wi-Fi, then broadcasts a connectivity change and
 * downloads it. Each test must assign server first, because stop() calls server.stop() before
 * closing the DbHelper instance.
 */
package com.lorsavio.lib.core.train;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** J95: training materials by type, the questions of a type, a text material opened in its reader, a video downloaded over Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobTest {
    /**
     * Gives each test's stub server a new folder of its own.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    /**
     * Runs after each test; it expects the test to have set server, and it closes the DbHelper
     * instance so the next test does not start with this one's.
     */
    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /**
     * Posts {"tableName": table, "values": values} to the insert endpoint; values must already be
     * JSON object text, since it is spliced in without quotes. Reading the response body holds the
     * test until the request completes, and an error status throws from getInputStream.
     */
    private void store(String table, String values) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/data-service/persist/v1/insert").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"tableName\":\"" + table + "\",\"values\":" + values + "}").getBytes(StandardCharsets.UTF_8));
        }
        http.getInputStream().readAllBytes();
    }

    /**
     * Settles the screen up to 20 times until its description contains text, then asserts,
     * printing the whole description on failure; text that is already present costs no settle.
     */
    private void showing(String text) {
        for (int i = 0; i < 20 && !screen.describe().contains(text); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().contains(text));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aUserOpensATextMaterialOfATrainingType() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"培训资料", "core/pxzl"});
        // T1 is a text type and T2 a video type, so each tab has exactly one type to show or hide.
        store("get_training_data_type", "{\"guid\":\"T1\",\"ziliao_code\":\"安全生产\",\"zltype\":\"text\"}");
        store("get_training_data_type", "{\"guid\":\"T2\",\"ziliao_code\":\"产品视频\",\"zltype\":\"video\"}");
        store("get_training_text", "{\"guid\":\"X1\",\"ziliao_code\":\"安全生产\",\"tenant_id\":\"T0001\",\"title\":\"消防知识\"}");
        // X2's ziliao_code matches no stored type, so it must stay out of 安全生产's list.
        store("get_training_text", "{\"guid\":\"X2\",\"ziliao_code\":\"其他\",\"tenant_id\":\"T0001\",\"title\":\"其他资料\"}");
        // An exam row whose code 产品问答 is no stored type; the 问答 tab is expected to list it anyway.
        store("get_exam_list", "{\"guid\":\"Q1\",\"ziliao_code\":\"产品问答\",\"tenant_id\":\"T0001\",\"caption\":\"新品卖点\"}");
        screen.loginToMain(server);
        screen.fingers = true;

        screen.tap("培训资料");
        // the text tab shows the text materials' types, the video tab the videos'
        showing("安全生产");
        assertFalse(screen.describe(), screen.describe().contains("产品视频"));
        screen.tap("视频");
        showing("产品视频");
        // the questions' code is a type of the 问答 tab, and lists them
        screen.tap("问答");
        showing("产品问答");
        screen.tap("产品问答");
        showing("新品卖点");
        screen.back();
        screen.tap("图文");
        screen.tap("安全生产");
        showing("消防知识");
        // the list shows its own bar only, and no blank tabs
        String list = screen.describe();
        // indexOf equals lastIndexOf only when 返回 occurs at most once; if it is absent, both are
        // -1 and the check still passes.
        assertTrue(list, list.indexOf("返回") == list.lastIndexOf("返回") && !list.contains("[ ]"));
        assertFalse(screen.describe(), screen.describe().contains("其他资料"));
        screen.tap("消防知识");
        // The description's first line names the current screen.
        assertTrue(screen.describe(), screen.describe().startsWith("== NotificationShowActivity"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aVideoIsDownloadedOverWifiFromItsPlayButton() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"培训资料", "core/pxzl"});
        store("get_training_data_type", "{\"guid\":\"T2\",\"ziliao_code\":\"产品视频\",\"zltype\":\"video\"}");
        // the back office's video file (a second of a plain picture) and its row
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // A blank 320x240 frame compressed at quality 80 supplies the video's only picture.
        frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, jpeg);
        HttpURLConnection upload = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/file-service/v1/upload?name=ad.mp4").openConnection();
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(AppScreen.PhoneProvider.mp4(jpeg.toByteArray(), 320, 240, 10, 100));
        }
        // Reading the response waits for the upload to finish before the row that links to it is
        // stored.
        upload.getInputStream().readAllBytes();
        // The row's video URL points back at the uploaded ad.mp4 on this server.
        store("get_training_video", "{\"guid\":\"V1\",\"ziliao_code\":\"产品视频\",\"tenant_id\":\"T0001\",\"title\":\"新品广告\",\"content\":\"新品介绍\","
                + "\"video\":\"http://127.0.0.1:" + server.getPort() + "/file-service/ui/show_jpg?name=ad.mp4\"}");
        screen.loginToMain(server);
        screen.fingers = true;

        screen.tap("培训资料");
        screen.tap("视频");
        showing("产品视频");
        screen.tap("产品视频");
        showing("新品广告");
        screen.tap("新品广告");
        // Tapping a video's title opens VisitPlan-free VideoShowActivity, where video_start and
        // video_show live.
        assertTrue(screen.describe(), screen.describe().startsWith("== VideoShowActivity"));
        // on mobile data the play button only says so
        screen.tap("video_start");
        showing("仅在WIFI情况下可以下载");
        // the phone joins a Wi-Fi network
        screen.broadcast(ConnectivityManager.CONNECTIVITY_ACTION, "wifi");
        // on Wi-Fi, a second past the button's double-tap guard
        Thread.sleep(1000);
        screen.tap("video_start");
        showing("是否下载该视频文件");
        screen.tap("确定");
        showing("下载成功");
        // the video's first frame shows
        assertTrue(screen.describe(), screen.find("video_show").isShown()
                && ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) screen.find("video_show")).getDrawable()).getBitmap() != null);
    }
}
