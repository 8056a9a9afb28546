/*
 * Drives the capacity-building library end to end against a stub server. Folder and file rows are
 * inserted through the persist endpoint, and the files' bytes are written under the server's data
 * folder. The UI is then tapped from the menu into a folder and a file, and the read, like and
 * comment counts are checked on screen and through a raw HTTP query. `call` sends raw requests,
 * `item` inserts one library row, `onePagePdf` builds a minimal PDF, and `assertBeside` checks a
 * count's value and its place next to its word. Each test starts its own server, which the @After
 * method stops.
 */
package com.lorsavio.brivolio.capacitybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** J94: the capacity-building library, from its menu through a folder to a PDF file that the user reads and likes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CapacityBuildingTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Each test assigns this field before anything else, and `stopServer` relies on it.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private String call(String path, String body) throws Exception {
        // Setting doOutput makes HttpURLConnection send a POST, so a non-null body is posted and a
        // null body sends a GET.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // `getInputStream` throws on an error status, so a failing request fails the test.
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private void item(String guid, String parent, String name) throws Exception {
        // fileUrl is the guid plus the name's extension, from its last dot: ("C1", "新品手册.pdf")
        // gives "C1.pdf". A name without a dot, such as "产品资料", gives index -1, clamped to 0, so
        // the whole name is appended. The exam guid is "Q" plus the guid, which is later matched
        // as "QC1". Values are joined into the JSON unescaped, so names must not contain quotes.
        call("data-service/persist/v1/insert", "{\"tableName\":\"capacity_building\",\"values\":{\"guid\":\"" + guid
                + "\",\"parent_guid\":\"" + parent + "\",\"name\":\"" + name + "\",\"fileUrl\":\"" + guid + name.substring(Math.max(0, name.lastIndexOf('.'))) + "\",\"modifyUser\":\"管理员\",\"exam\":\"Q" + guid + "\"}}");
    }

    /** A one-page PDF file. */
    private static byte[] onePagePdf() {
        // The three objects are a catalog, its page tree and one 200×200 page, which are numbered
        // 1 to 3 below.
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        // The cross-reference table lists 4 entries: the required free entry for object 0, then
        // one per object.
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // Each offset is recorded before its object is appended, so it points at the object's
            // first byte. Every entry is exactly 20 characters, as the format requires.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj").append(objects[i]).append("endobj\n");
        }
        // `start` is the byte offset of the xref section, which startxref must give. Offsets equal
        // character counts only because every character is ASCII.
        int start = pdf.length();
        pdf.append(xref).append("trailer<</Size 4/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** The count shows on its button with its word on the same line, just before it. */
    private static void assertBeside(AppScreen screen, String word, String button, String count) {
        View label = screen.find(word);
        View number = ((LabelIconView) screen.find(button)).contentView;
        assertEquals(screen.describe(), count, ((LabelIconView) screen.find(button)).getContent());
        int[] at = new int[2];
        int[] countAt = new int[2];
        label.getLocationOnScreen(at);
        number.getLocationOnScreen(countAt);
        // The gap runs from the label's right edge to the count's left edge. It must be
        // non-negative and under 24 dp; at density 2 that is under 48 px.
        int gap = countAt[0] - at[0] - label.getWidth();
        assertTrue(word + " ends " + gap + "px before its count", gap >= 0 && gap < 24 * label.getResources().getDisplayMetrics().density);
        // The two views count as one line when their vertical ranges overlap.
        assertTrue(word + " and its count on one line", countAt[1] < at[1] + label.getHeight() && at[1] < countAt[1] + number.getHeight());
    }

    @Test
    public void aUserOpensAFolderThenAFileReadsAndLikesIt() throws Exception {
        // This folder is the server's data root, so files written under its files/ folder are what
        // the server serves.
        File data = dir.newFolder();
        server = AppScreen.startServer(data.getPath(), new String[]{"能力建设", "sale/capacity_building_2"});
        item("F1", "0", "产品资料");
        item("C1", "F1", "新品手册.pdf");
        // the item's file, stored on the server
        Files.write(new File(data, "files/C1.pdf").toPath(), onePagePdf());
        AppScreen screen = new AppScreen();
        screen.loginToMain(server);

        screen.fingers = true;
        screen.tap("能力建设");
        screen.tap("产品资料");
        screen.tap("新品手册.pdf");
        assertEquals(screen.describe(), "CapacityBuildingPdfDetailActivity", screen.current().getClass().getSimpleName());
        assertEquals("0", ((LabelIconView) screen.find("btn_read")).getContent());

        // a tap downloads the file, and the screen shows its page; the user has read it
        screen.tap("panel_detaillayout");
        // The PDF view's first child holds one child per rendered page, and the file has one page.
        assertEquals(1, ((ViewGroup) ((ViewGroup) screen.find("panel_pdfview")).getChildAt(0)).getChildCount());
        assertEquals(View.GONE, screen.current().findViewById(R.id.start_download).getVisibility());
        assertEquals("1", ((LabelIconView) screen.find("btn_read")).getContent());

        screen.tap("btn_thumbsup_layout");
        // With a null body this is a GET. The message reports reads, likes and whether this
        // employee liked item C1.
        String marks = call("capacity-building-service/v3/get/likesReads?capacityGuid=C1&empGuid=E0001", null);
        JSONObject counts = JSON.parseObject(marks).getJSONObject("message");
        assertEquals(1, counts.getIntValue("reads"));
        assertEquals(1, counts.getIntValue("likes"));
        assertEquals(1, counts.getIntValue("liked"));

        // its exam opens to be answered
        screen.tap("考试");
        assertTrue(screen.describe(), screen.describe().contains("exam_service/app.html?") && screen.describe().contains("type=answer"));
        screen.back();
        screen.tap("确定");

        // opened again, the stored file shows at once, read once
        screen.back();
        // the exam page kept the user's result
        call("data-service/persist/v1/insert", "{\"tableName\":\"exam_result\",\"values\":{\"emp_guid\":\"E0001\",\"biz_guid\":\"C1\",\"question_guid\":\"QC1\"}}");
        screen.tap("新品手册.pdf");
        assertEquals(View.VISIBLE, screen.find("panel_pdfview").getVisibility());
        // Reopening the stored file does not add a second read.
        assertEquals("1", ((LabelIconView) screen.find("btn_read")).getContent());
        // the finished exam opens to be checked
        screen.tap("考试");
        assertTrue(screen.describe(), screen.describe().contains("type=check"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCommentOnAFileCountsOnItsCommentsButton() throws Exception {
        // No file bytes are written here, since only the comment and read counts are checked.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"能力建设", "sale/capacity_building_2"});
        item("F1", "0", "产品资料");
        item("C1", "F1", "新品手册.pdf");
        AppScreen screen = new AppScreen();
        screen.loginToMain(server);

        screen.fingers = true;
        screen.tap("能力建设");
        screen.tap("产品资料");
        screen.tap("新品手册.pdf");
        assertBeside(screen, "评论", "btn_comments_list", "0");
        assertBeside(screen, "阅读", "btn_read", "0");
        screen.tap("发表评论");
        screen.type("panel_content", "讲得清楚");
        screen.tap("提交");
        // opened again, the item counts the stored comment
        screen.back();
        screen.tap("新品手册.pdf");
        // The comment count updates only after the item is reopened.
        assertBeside(screen, "评论", "btn_comments_list", "1");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aUserPlaysAVideoAndOpensADocxFile() throws Exception {
        File data = dir.newFolder();
        server = AppScreen.startServer(data.getPath(), new String[]{"能力建设", "sale/capacity_building_2"});
        item("F1", "0", "产品资料");
        item("V1", "F1", "培训视频.mp4");
        item("D1", "F1", "说明.docx");
        // a video of one second: a grey picture ten times, as the phone's camera films one
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.LTGRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        Files.write(new File(data, "files/V1.mp4").toPath(), AppScreen.PhoneProvider.mp4(jpeg.toByteArray(), 320, 240, 10, 100));
        // The docx holds 64 zero bytes. This test only checks that the other-file screen shows
        // scanLabelView after the tap.
        Files.write(new File(data, "files/D1.docx").toPath(), new byte[64]);
        AppScreen screen = new AppScreen();
        screen.loginToMain(server);

        screen.fingers = true;
        screen.tap("能力建设");
        screen.tap("产品资料");
        screen.tap("培训视频.mp4");
        assertEquals(screen.describe(), "CapacityBuildingVideoDetailActivity", screen.current().getClass().getSimpleName());
        // a tap downloads the video, and its start button plays it to its end, which reads it
        screen.tap("panel_detaillayout");
        assertBeside(screen, "阅读", "btn_read", "0");
        screen.tap("video_start");
        assertEquals(View.GONE, screen.current().findViewById(R.id.video_start).getVisibility());
        // An advance of one minute passes the one-second video's end, which is what records the
        // read.
        screen.passMinutes(1);
        // opened again, the item counts the read
        screen.back();
        screen.tap("培训视频.mp4");
        // The read shows only on reopening, as 1.
        assertBeside(screen, "阅读", "btn_read", "1");
        screen.back();

        screen.tap("说明.docx");
        // A .docx item opens the other-file detail screen, not the PDF or video one.
        assertEquals(screen.describe(), "CapacityBuildingOtherDetailActivity", screen.current().getClass().getSimpleName());
        screen.tap("panel_detaillayout");
        assertEquals(View.VISIBLE, screen.find("scanLabelView").getVisibility());
        assertBeside(screen, "评论", "btn_comments_list", "0");
    }
}
