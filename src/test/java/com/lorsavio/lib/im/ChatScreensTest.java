package com.lorsavio.lib.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** The chat screens as the contacts tab of the main screen reaches them (a tall screen shows the lists). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatScreensTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private java.io.File data;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        data = dir.newFolder();
        server = AppScreen.startServer(data.getPath(), new String[0][]);
        screen.loginToMain(server);
        screen.tap("main_page_tab_contacts");
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("locate.fix");
        // each test starts from an empty database, not the last one's conversations
        com.lorsavio.database.util.DbHelper.closeInstance();
    }

    /** The messages waiting for a user on the server, once the first of them has arrived there. */
    private JSONArray arrived(String userGuid) throws Exception {
        JSONArray waiting = inbox(userGuid);
        for (int i = 0; i < 10 && waiting.isEmpty(); i++) {
            screen.settle();
            waiting = inbox(userGuid);
        }
        return waiting;
    }

    /** The messages waiting for a user on the server, as the user's phone pulls them. */
    private JSONArray inbox(String userGuid) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/message-service/im-send-json?msg-type=PULL_UNREAD&from=" + userGuid).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("message");
        }
    }

    /**
     * J109: a colleague's profile, opened from the contacts, starts a chat with the colleague.
     * J103: with photos as avatars, each chat row shows its sender's head as a small square beside the bubble, both on the screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aColleaguesProfileStartsAChat() throws Exception {
        // the colleague's photo is a large portrait, as a camera takes it
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/image.m?data=P2.jpg").openConnection();
        http.setDoOutput(true);
        android.graphics.Bitmap.createBitmap(480, 640, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, http.getOutputStream());
        http.getInputStream().close();
        // 张三 has the same photo as his own avatar
        db.DbQueryHelper.execSql("update im_user set icon = ? where mobile in (?, ?)",
                new String[]{"http://127.0.0.1:" + server.getPort() + "/file-service/ui/show_jpg?name=P2.jpg", "13800000002", "13800000001"});
        // 李四 has said something before
        fromColleague("TEXT", JSON.parseObject("{\"id\":\"m1\",\"type\":\"TEXT\",\"chatType\":0,\"target\":\"13800000001\",\"content\":\"看这个陈列视频\","
                + "\"fromUser\":\"E0002\",\"fromUserMobile\":\"13800000002\"}"));
        org.robolectric.android.controller.ServiceController<com.mpush.android.MPushService> push = org.robolectric.Robolectric.buildService(
                com.mpush.android.MPushService.class, PushFlowTest.pushServiceStart(screen, server.getPort())).create().startCommand(0, 1);
        screen.fingers = true;
        // the message is in before the chat opens: one that comes while its first page loads is not shown
        for (int i = 0; i < 10 && !screen.describe().contains("李四: 看这个陈列视频"); i++) {
            screen.settle();
        }
        screen.tap("李四");
        assertTrue(screen.describe(), screen.describe().startsWith("== UserInfoActivity"));
        // the photo is an avatar: the name below it stays on the screen
        android.view.View name = screen.current().findViewById(com.lorsavio.lib.im.R.id.userinfo_name);
        int[] at = new int[2];
        name.getLocationOnScreen(at);
        assertTrue(at[1] + " " + name.getHeight(), name.getHeight() > 0 && at[1] + name.getHeight() <= screen.current().getWindow().getDecorView().getHeight());
        screen.tap("发消息");
        assertTrue(screen.describe(), screen.describe().startsWith("== ChatActivity"));
        assertTrue(screen.describe(), screen.describe().contains("李四"));
        screen.type("et_sendmessage", "下午三点开会");
        screen.tap("btn_send");
        JSONArray waiting = arrived("E0002");
        assertEquals(1, waiting.size());
        assertTrue(waiting.toJSONString(), waiting.toJSONString().contains("下午三点开会"));
        // the shade shows the message before the chat's list takes it: wait for the chat itself
        for (int i = 0; i < 10 && !screen.describe().split("== notifications")[0].contains("看这个陈列视频"); i++) {
            screen.settle();
        }
        push.destroy();
        // 李四's row and 张三's: a small head, the bubble beside it on the screen
        for (String said : new String[]{"看这个陈列视频", "下午三点开会"}) {
            android.view.View bubble = screen.find(said);
            android.view.View row = bubble;
            while (!(row instanceof com.lorsavio.lib.im.ui.view.message.AbstractMessageView)) {
                row = (android.view.View) row.getParent();
            }
            android.view.View head = row.findViewById(com.lorsavio.lib.im.R.id.iv_userhead);
            float dp = head.getResources().getDisplayMetrics().density;
            assertTrue(said + " " + head.getWidth() + "x" + head.getHeight(), head.getWidth() > 0 && head.getWidth() <= 48 * dp && head.getHeight() <= 48 * dp);
            android.view.View window = screen.current().getWindow().getDecorView();
            bubble.getLocationOnScreen(at);
            assertTrue(said + " " + at[0] + "," + at[1] + " " + bubble.getWidth() + "x" + bubble.getHeight(), bubble.getWidth() > 0 && bubble.getHeight() > 0
                    && at[0] >= 0 && at[0] + bubble.getWidth() <= window.getWidth() && at[1] >= 0 && at[1] + bubble.getHeight() <= window.getHeight());
        }
        // J108: the conversations a message is forwarded to show 李四's head as a small square beside his name
        screen.hold("下午三点开会");
        screen.tap("转发");
        assertTrue(screen.describe(), screen.describe().startsWith("== SharedConversationActivity"));
        android.view.View row = screen.find("李四");
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (android.view.View) row.getParent();
        }
        android.view.View avatar = row.findViewById(com.lorsavio.lib.im.R.id.avatar);
        float dp = avatar.getResources().getDisplayMetrics().density;
        assertTrue(avatar.getWidth() + "x" + avatar.getHeight(), avatar.getWidth() > 0 && avatar.getWidth() <= 48 * dp && avatar.getHeight() <= 48 * dp);
    }

    /** J107: the chat's history, opened from the chat's details, lists what was said, as the server keeps it. */
    @Test
    public void theChatHistoryListsWhatWasSaid() {
        screen.tap("李四");
        screen.tap("send_messge");
        screen.type("et_sendmessage", "下午三点开会");
        screen.tap("btn_send");
        screen.tap("right_layout");
        assertTrue(screen.describe(), screen.describe().startsWith("== GroupDetailsActivity"));
        screen.tap("look_all_history");
        for (int i = 0; i < 10 && !screen.describe().contains("下午三点开会"); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().startsWith("== HistoryRecordActivity"));
        assertTrue(screen.describe(), screen.describe().contains("下午三点开会"));
    }

    /** J103/J107: a photo taken in the chat is sent, and the history's image page lists it with its sender; a tap shows it large. */
    @Test
    public void aPhotoSentIsSeenInTheHistory() throws Exception {
        screen.tap("李四");
        screen.tap("send_messge");
        screen.tap("btn_more");
        // the phone's camera app writes its picture where the chat asks, and is done
        screen.tap("btn_take_picture");
        JSONArray waiting = arrived("E0002");
        assertEquals("IMAGE", waiting.getJSONObject(0).getJSONArray("messages").getJSONObject(0).getString("type"));
        screen.tap("right_layout");
        screen.tap("look_all_history");
        // the image page's radio button, with a finger (a click on a radio button sets no listener off)
        screen.fingers = true;
        screen.tap("图片");
        screen.fingers = false;
        for (int i = 0; i < 10 && !screen.describe().contains("item_iv"); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().contains("张三"));
        screen.tap("item_iv");
        assertTrue(screen.describe(), screen.describe().startsWith("== ZoomableImgShowActivity"));
    }

    /** J107: a file without an extension, sent in the chat, is fetched and opened from the history's file page. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aFileWithoutAnExtensionOpensFromTheHistory() throws Exception {
        java.io.File notes = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download/README");
        java.nio.file.Files.write(notes.toPath(), "本周拜访12家".getBytes(StandardCharsets.UTF_8));
        screen.fingers = true;
        screen.tap("李四");
        screen.tap("发消息");
        screen.tap("btn_more");
        screen.tap("btn_file");
        // the explorer opens in the folder that it showed last, which may be Download already
        if (!screen.describe().contains("README")) {
            screen.tap("Download");
        }
        screen.tap("README");
        arrived("E0002");
        screen.tap("right_layout");
        screen.tap("look_all_history");
        screen.tap("文件");
        for (int i = 0; i < 10 && !screen.describe().contains("item_file_bg"); i++) {
            screen.settle();
        }
        screen.tap("item_file_bg");
        for (int i = 0; i < 10 && screen.describe().contains("下载中"); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), !screen.describe().contains("下载中") && !screen.describe().contains("不能识别的文件"));
    }

    /** J103: an emoji tapped in the emoji panel goes into the message that is sent. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aTappedEmojiIsSent() throws Exception {
        screen.tap("李四");
        screen.tap("send_messge");
        // a finger from the chat on: the contacts' rows don't take one yet (their layout, userselect, is mended apart)
        screen.fingers = true;
        screen.tap("iv_emoticons_normal");
        screen.tap("iv_expression_layout");
        screen.tap("btn_send");
        JSONArray waiting = arrived("E0002");
        assertTrue(waiting.toJSONString(), waiting.toJSONString().contains("[):]"));
    }

    /**
     * J103: a video picked in 选择本地视频 while the server is out of reach fails; a finger on its marker sends it again,
     * with its own first frame as its thumbnail, not a newer video's.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aPickedLocalVideoThatFailedIsResentFromItsMarker() throws Exception {
        java.io.File camera = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        film(new java.io.File(camera, "VID_1.mp4"), 320, 240, System.currentTimeMillis() - 60_000);
        film(new java.io.File(camera, "VID_2.mp4"), 160, 120, System.currentTimeMillis());
        screen.fingers = true;
        screen.tap("李四");
        screen.tap("发消息");
        screen.tap("btn_more");
        screen.tap("btn_video");
        screen.tap("选择本地视频");
        // the picker lists the newest first; the finger picks the older one
        screen.tap("btnCheck#2");
        server.stop();
        screen.tap("ps_complete_select");
        server = new StubServer(server.getPort(), data, new java.io.File("stubs/java/stubserver/seed.json"));
        server.start();
        screen.tap("msg_status");
        screen.tap("发送");
        JSONArray waiting = arrived("E0002");
        JSONObject video = JSON.parseObject(waiting.getJSONObject(0).getJSONArray("messages").getJSONObject(0).getString("content"));
        try (InputStream in = new URL(video.getString("thumbnailUrl")).openStream()) {
            assertEquals(320, javax.imageio.ImageIO.read(in).getWidth());
        }
    }

    /** J103: a message that 李四 recalls leaves 张三's phone, whose chat says 李四撤回了一条消息 in its place. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aRecalledMessageLeavesTheChat() throws Exception {
        JSONObject text = JSON.parseObject("{\"id\":\"m1\",\"type\":\"TEXT\",\"chatType\":0,\"target\":\"13800000001\",\"content\":\"发错了\","
                + "\"fromUser\":\"E0002\",\"fromUserMobile\":\"13800000002\"}");
        // 李四's phone sends the message, and recalls it once 张三 has read it
        fromColleague("TEXT", text);
        org.robolectric.android.controller.ServiceController<com.mpush.android.MPushService> push = org.robolectric.Robolectric.buildService(
                com.mpush.android.MPushService.class, PushFlowTest.pushServiceStart(screen, server.getPort())).create().startCommand(0, 1);
        screen.fingers = true;
        // the message is in before the chat opens, which takes its notice off the shade
        for (int i = 0; i < 10 && !screen.describe().contains("李四: 发错了"); i++) {
            screen.settle();
        }
        screen.tap("李四");
        screen.tap("发消息");
        for (int i = 0; i < 10 && !screen.describe().split("== notifications")[0].contains("发错了"); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().contains("发错了"));
        fromColleague("WITHDRAW_MSG", JSON.parseObject("{\"msgId\":\"m1\",\"chatType\":0}"));
        for (int i = 0; i < 10 && !screen.describe().split("== notifications")[0].contains("李四撤回了一条消息"); i++) {
            screen.settle();
        }
        push.destroy();
        assertTrue(screen.describe(), screen.describe().contains("李四撤回了一条消息") && !screen.describe().contains("发错了"));
    }

    /** What 李四's phone sends to the message service. */
    private void fromColleague(String type, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/message-service/im-send-json?msg-type=" + type + "&from=E0002").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        http.getInputStream().close();
    }

    /** A video of ten frames of a plain picture of that size, last changed at that time. */
    private static void film(java.io.File video, int width, int height, long time) throws Exception {
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, jpeg);
        java.nio.file.Files.write(video.toPath(), AppScreen.PhoneProvider.mp4(jpeg.toByteArray(), width, height, 10, 100));
        video.setLastModified(time);
    }

    /** J103: the chat's more panel opens the place picker, titled, with its send button and its list of places. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theLocationButtonOpensThePlacePicker() {
        screen.tap("李四");
        screen.tap("send_messge");
        screen.fingers = true;
        screen.tap("btn_more");
        screen.tap("位置");
        String picker = screen.describe();
        assertTrue(picker, picker.startsWith("== AMapSelectPoiActivity"));
        assertTrue(picker, picker.contains("位置\n") && picker.contains("发送") && picker.contains("(list panel_listview)"));
    }

    /** J103: a place picker opened before the phone has its fix lists the place where the phone is once the fix comes. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void thePlacePickerFindsThePhoneOnceItsFixComes() {
        screen.tap("李四");
        screen.tap("send_messge");
        screen.fingers = true;
        screen.tap("btn_more");
        screen.tap("位置");
        // no fix yet when the picker opens; a few seconds later the phone has one
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        screen.settle();
        assertTrue(screen.describe(), screen.describe().contains("上海市黄浦区"));
    }

    /** J107: a message kept from its long-press menu is listed, with its sender, under 我 → 收藏. */
    @Test
    public void aKeptMessageIsListedInTheFavourites() {
        screen.tap("李四");
        screen.tap("send_messge");
        screen.type("et_sendmessage", "下午三点开会");
        screen.tap("btn_send");
        screen.find("下午三点开会").performLongClick();
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppScreen.findIn(menu, "收藏").performClick();
        screen.settle();
        screen.back();
        screen.back();
        screen.tap("main_page_tab_me");
        screen.tap("item_collection");
        for (int i = 0; i < 10 && !screen.describe().contains("下午三点开会"); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().startsWith("== CollectionRecordActivity"));
        assertTrue(screen.describe(), screen.describe().contains("张三"));
        assertTrue(screen.describe(), screen.describe().contains("下午三点开会"));
    }

    /**
     * J108: a message forwarded from its long-press menu, and a file shared from another app, each reach the
     * conversation chosen for them.
     */
    @Test
    public void aForwardedMessageAndASharedFileReachTheChosenConversation() throws Exception {
        screen.tap("李四");
        screen.tap("send_messge");
        screen.type("et_sendmessage", "下午三点开会");
        screen.tap("btn_send");
        screen.find("下午三点开会").performLongClick();
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppScreen.findIn(menu, "转发").performClick();
        screen.settle();
        assertTrue(screen.describe(), screen.describe().startsWith("== SharedConversationActivity"));
        screen.tap("李四");
        screen.tap("确定");

        java.io.File report = dir.newFile("周报.txt");
        java.nio.file.Files.write(report.toPath(), "本周拜访12家".getBytes(StandardCharsets.UTF_8));
        screen.fingers = true;
        screen.share(report.getPath());
        screen.tap("李四");
        screen.tap("确定");
        JSONArray waiting = inbox("E0002");
        for (int i = 0; i < 10 && waiting.getJSONObject(0).getJSONArray("messages").size() < 3; i++) {
            screen.settle();
            waiting = inbox("E0002");
        }
        assertEquals(waiting.toJSONString(), 3, waiting.getJSONObject(0).getJSONArray("messages").size());
        assertTrue(waiting.toJSONString(), waiting.toJSONString().contains("周报.txt"));
        // the recipient downloads the file from the address its message gives
        JSONObject file = waiting.getJSONObject(0).getJSONArray("messages").getJSONObject(2);
        try (InputStream in = new URL(JSON.parseObject(file.getString("content")).getString("url")).openStream()) {
            assertEquals("本周拜访12家", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        screen.settle();
        assertEquals("SUCCESS", ((java.util.Map<?, ?>) db.DbQueryHelper.queryList("select status from im_message where type = 'FILE'", null).get(0)).get("status"));

        // a photo shared from the gallery (image/jpeg) reaches the colleague as a picture, not as a file
        java.io.File photo = dir.newFile("门头.jpg");
        try (OutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.share(photo.getPath());
        screen.tap("李四");
        screen.tap("确定");
        waiting = inbox("E0002");
        for (int i = 0; i < 10 && waiting.getJSONObject(0).getJSONArray("messages").size() < 4; i++) {
            screen.settle();
            waiting = inbox("E0002");
        }
        assertEquals(waiting.toJSONString(), 4, waiting.getJSONObject(0).getJSONArray("messages").size());
        assertEquals(waiting.toJSONString(), "IMAGE", waiting.getJSONObject(0).getJSONArray("messages").getJSONObject(3).getString("type"));
    }

    /** J104: a location a colleague shares in the chat opens, on a tap, the place's screen with its name and address, whose route button draws the way there. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aSharedLocationOpensThePlace() throws Exception {
        JSONObject place = new JSONObject();
        place.put("name", "人民广场店");
        place.put("addr", "人民大道120号");
        place.put("lat", 31.2304);
        place.put("lng", 121.4737);
        JSONObject location = new JSONObject();
        location.put("id", "loc1");
        location.put("type", "LOCATION");
        location.put("chatType", 0);
        location.put("target", "13800000001");
        location.put("content", place.toJSONString());
        location.put("fromUser", "E0002");
        location.put("fromUserMobile", "13800000002");
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/message-service/im-send-json?msg-type=LOCATION&from=E0002").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(location.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        http.getInputStream().close();
        org.robolectric.android.controller.ServiceController<com.mpush.android.MPushService> push = org.robolectric.Robolectric.buildService(
                com.mpush.android.MPushService.class, PushFlowTest.pushServiceStart(screen, server.getPort())).create().startCommand(0, 1);
        screen.settle();
        push.destroy();
        screen.tap("李四");
        screen.tap("send_messge");
        screen.fingers = true;
        System.setProperty("locate.fix", "31.2400,121.4900,上海市黄浦区");
        screen.tap("iv_sendPicture");
        assertTrue(screen.describe(), screen.describe().startsWith("== AMapPoiNaviActivity"));
        // the route button lies on the phone's screen
        android.view.View route = screen.find("poi_navibtn");
        int[] at = new int[2];
        route.getLocationInWindow(at);
        assertTrue(at[1] + " " + route.getHeight(), route.getHeight() > 0 && at[1] + route.getHeight() <= route.getRootView().getHeight());
        assertTrue(screen.describe(), screen.describe().contains("人民广场店"));
        assertTrue(screen.describe(), screen.describe().contains("人民大道120号"));
        // the route from the phone's fix to the place is drawn, its start and end marked
        screen.tap("poi_navibtn");
        String shown = screen.describe();
        assertTrue(shown, !shown.contains("路线导航失败"));
        assertTrue(shown, shown.contains("(map) marker 起点 31.24,121.49\n") && shown.contains("(map) marker 终点 31.2304,121.4737\n"));
        assertTrue(shown, shown.contains("(map) line 31.24,121.49 - ") && shown.contains(" - 31.2304,121.4737\n"));
    }
}
