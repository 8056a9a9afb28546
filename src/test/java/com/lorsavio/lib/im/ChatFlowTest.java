package com.lorsavio.lib.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.im.support.MessageLogicMgr;
import com.mpush.android.MPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import com.lorsavio.sfa.AppScreen;
import com.lorsavio.sfa.PushAtServer;

import db.DbAdapter;
import db.DbQueryHelper;
import stubserver.StubServer;

/**
 * J103/J121: a colleague's chat message reaches the phone over the push connection and is stored in its
 * conversation; the reply that ImClientCommandImpl sends lands in the colleague's unread inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFlowTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private Application app;
    private ServiceController<MPushService> push;

    @Before
    public void start() {
        DbHelper.closeInstance();
    }

    /** The phone's database and the server for a chat between two colleagues, without a login. */
    private void colleagues() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AbstractBasicApplication.app = app;
        DbMgr.INSTANCE.init(new DbAdapter());
        server = new StubServer(0, dir.newFolder(), new java.io.File("stubs/java/stubserver/seed.json"));
        server.start();
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        DbEditor editor = DbEditor.INSTANCE;
        editor.putPromptly("httpurl_action", url);
        editor.putPromptly("httpurl_microservice_action", url);
        editor.putPromptly("userGuid", "E0001");
        editor.putPromptly("userCode", "zhangsan");
        editor.putPromptly("mobile", "13800000001");
        editor.putPromptly("imTenantId", "T0001");
        // the colleague list, as the data download after login stores it
        DbQueryHelper.execSql("insert into im_user (guid,mobile,name) values (?,?,?)", new Object[]{"E0001", "13800000001", "张三"});
        DbQueryHelper.execSql("insert into im_user (guid,mobile,name) values (?,?,?)", new Object[]{"E0002", "13800000002", "李四"});
        editor.putPromptly("SP_IM_ISREADY", true);
    }

    @After
    public void stop() {
        if (push != null) {
            push.destroy();
        }
        if (server != null) {
            server.stop();
        }
        System.clearProperty("locate.fix");
        DbHelper.closeInstance();
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aColleaguesMessageIsStoredAndTheReplyReachesTheColleague() throws Exception {
        colleagues();
        // 李四's phone sends a text to 张三
        sendsText("m1", "E0002", "13800000002", "明天九点开会");

        new MessageLogicMgr().startPush(app, "T0001", "13800000001", "E0001");
        push = Robolectric.buildService(MPushService.class, PushFlowTest.pushServiceStart(app, server.getPort())).create().startCommand(0, 1);
        List<Map<String, String>> stored = null;
        for (int i = 0; i < 100 && (stored == null || stored.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            stored = DbQueryHelper.queryList("select * from im_message where id = ?", new Object[]{"m1"});
        }
        assertEquals(1, stored.size());
        assertEquals("明天九点开会", stored.get(0).get("content"));

        // 张三 replies in the same conversation
        IMMessage reply = new IMMessage();
        reply.setId("m2");
        reply.setType(IMMessage.Type.TEXT);
        reply.setChatType(IMMessage.ChatType.Chat);
        reply.setToId("E0002");
        reply.setContent("收到");
        ImClientCommandImpl.getInstance().sendMessage(app, reply, null, "m2", null, null);
        JSONArray inbox = null;
        JSONObject pull = new JSONObject();
        for (int i = 0; i < 50 && (inbox == null || inbox.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            inbox = post("message-service/im-send-json?msg-type=PULL_UNREAD&from=E0002", pull).getJSONArray("message");
        }
        assertEquals(1, inbox.size());
        assertEquals("13800000001", inbox.getJSONObject(0).getString("toId"));
        assertTrue(inbox.getJSONObject(0).getJSONArray("messages").getJSONObject(0).getString("content").contains("收到"));
    }

    /**
     * J103 by finger on the phone's screen: 张三 sends 李四 a location, a voice note, a video (the local-video picker's
     * cancel and back return to the chat), a photo and a file;
     * 李四, logged in on the phone after him, gets each and opens it.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void eachKindOfMessageArrivesAndOpens() throws Exception {
        server = serverWithLisi();
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道120号");
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("main_page_tab_contacts");
        screen.tap("李四");
        screen.tap("发消息");
        screen.tap("btn_more");
        screen.tap("btn_location");
        assertTrue(screen.describe(), screen.describe().contains("上海市黄浦区人民大道120号"));
        screen.tap("发送");
        screen.tap("btn_set_mode_voice");
        screen.hold("btn_press_to_speak", 2000);
        screen.tap("btn_more");
        screen.tap("btn_video");
        screen.tap("选择本地视频");
        screen.tap("ps_tv_cancel");
        assertTrue(screen.describe(), screen.describe().startsWith("== ChatActivity"));
        screen.tap("btn_video");
        screen.tap("选择本地视频");
        screen.back();
        assertTrue(screen.describe(), screen.describe().startsWith("== ChatActivity"));
        screen.tap("btn_video");
        screen.tap("拍摄");
        screen.tap("btn_take_picture");
        java.io.File report = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download/周报.txt");
        java.nio.file.Files.write(report.toPath(), "本周拜访12家".getBytes(StandardCharsets.UTF_8));
        screen.tap("btn_file");
        screen.tap("Download");
        screen.tap("周报.txt");
        screen.logInAs(server, "lisi");
        for (int i = 0; i < 30 && !screen.describe().contains("[5条]张三"); i++) {
            screen.settle();
        }
        screen.tap("notification#1");
        for (int i = 0; i < 4; i++) {
            screen.swipe("list", "down");
        }
        screen.tap("iv_sendPicture");
        assertTrue(screen.describe(), screen.describe().startsWith("== AMapPoiNaviActivity") && screen.describe().contains("上海市黄浦区人民大道120号"));
        screen.back();
        screen.tap("iv_voice_contentlayout");
        assertTrue(screen.describe(), !screen.describe().contains("音频文件不存在"));
        screen.swipe("list", "up");
        screen.tap("chatting_click_area");
        screen.tap("下载");
        for (int i = 0; i < 10 && screen.describe().contains("下载视频中"); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), !screen.describe().contains("下载视频中") && !screen.describe().contains("不能识别的视频"));
        // the photo is the last picture in the list; the location's is above it, on the screen or not
        screen.tap("iv_sendPicture#" + (screen.describe().split("\\(tap iv_sendPicture\\)", -1).length - 1));
        assertTrue(screen.describe(), screen.describe().startsWith("== ZoomableImgShowActivity"));
        screen.back();
        screen.tap("ll_file_container");
        screen.tap("下载");
        for (int i = 0; i < 10 && !screen.describe().contains("已下载"); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().contains("已下载"));
    }

    /** J103: a message that 张三 recalls while 李四's phone is off is not among what 李四's next login pulls. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aMessageRecalledWhileTheColleagueIsOffIsNotPulled() throws Exception {
        server = serverWithLisi();
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("main_page_tab_contacts");
        screen.tap("李四");
        screen.tap("发消息");
        screen.type("et_sendmessage", "这条发错了");
        screen.tap("btn_send");
        screen.type("et_sendmessage", "明天九点开会");
        screen.tap("btn_send");
        screen.hold("这条发错了");
        screen.tap("撤回");
        assertTrue(screen.describe(), screen.describe().contains("你撤回了一条消息"));
        screen.logInAs(server, "lisi");
        for (int i = 0; i < 30 && !screen.describe().contains("明天九点开会"); i++) {
            screen.settle();
        }
        screen.tap("notification#1");
        for (int i = 0; i < 10 && !screen.describe().contains("明天九点开会"); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().startsWith("== ChatActivity") && screen.describe().contains("明天九点开会"));
        assertTrue(screen.describe(), !screen.describe().contains("这条发错了"));
    }

    /**
     * J103: a group made from the chat with 李四 (聊天信息 → + → 王五 → 确定) opens in that chat's own screen, which
     * CLEAR_TOP hands it, so back leaves the group chat for 李四's card; a text sent in the chat with 李四 opened again
     * from there shows when the chat is reopened and reaches 李四 in that chat's conversation.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aTextSentAfterMakingAGroupStaysInItsChat() throws Exception {
        server = serverWithLisi();
        AppScreen screen = inTheChatWithLisi();
        screen.tap("right_layout");
        // the grid's cell after the members is the add button
        screen.tap("user_avatar#2");
        screen.tap("王五");
        screen.tap("right_layout");
        assertTrue(screen.describe(), screen.describe().startsWith("== ChatActivity") && screen.describe().contains("群聊(3)"));
        screen.back();
        // the group chat was the chat with 李四 itself: back leaves it for 李四's card
        assertTrue(screen.describe(), screen.describe().startsWith("== UserInfoActivity"));
        screen.tap("发消息");
        screen.type("et_sendmessage", "下周一交报告");
        screen.tap("btn_send");
        screen.back();
        screen.tap("发消息");
        assertTrue(screen.describe(), screen.describe().startsWith("== ChatActivity") && screen.describe().contains("下周一交报告"));
        // 李四's inbox holds it in his chat with 张三
        JSONArray inbox = post("message-service/im-send-json?msg-type=PULL_UNREAD&from=E0002", new JSONObject()).getJSONArray("message");
        assertEquals(inbox.toJSONString(), 1, inbox.size());
        assertEquals("13800000001", inbox.getJSONObject(0).getString("toId"));
        assertEquals(0, inbox.getJSONObject(0).getIntValue("chatType"));
        assertEquals("下周一交报告", inbox.getJSONObject(0).getJSONArray("messages").getJSONObject(0).getString("content"));
    }

    /**
     * J103/J121: 李四's text comes while 张三 reads the chat with 李四: it shows there and raises no notification.
     * 王五's text then comes; its notification opens 王五's chat in that chat's own
     * screen (CLEAR_TOP on the chat's single top), and 张三's reply there shows when 王五's chat is opened again.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp", shadows = PushAtServer.class)
    public void aReplyInAChatOpenedFromANotificationOverAChatIsKept() throws Exception {
        server = serverWithLisi();
        PushAtServer.port = server.getPort();
        AppScreen screen = inTheChatWithLisi();
        sendsText("m4", "E0002", "13800000002", "客户到了");
        for (int i = 0; i < 30 && !screen.describe().contains("客户到了"); i++) {
            screen.settle();
        }
        // the shade (under == notifications) has no 李四: 客户到了
        assertTrue(screen.describe(), screen.describe().startsWith("== ChatActivity") && screen.describe().contains("客户到了")
                && !screen.describe().contains("李四: 客户到了"));
        // 王五's phone sends 张三 a text
        sendsText("m3", "E0003", "13800000003", "报表发你了");
        for (int i = 0; i < 30 && !screen.describe().contains("报表发你了"); i++) {
            screen.settle();
        }
        screen.tap("notification#1");
        assertTrue(screen.describe(), screen.describe().startsWith("== ChatActivity") && screen.describe().contains("王五")
                && screen.describe().contains("报表发你了"));
        screen.type("et_sendmessage", "收到");
        screen.tap("btn_send");
        screen.back();
        screen.back();
        screen.tap("王五");
        screen.tap("发消息");
        assertTrue(screen.describe(), screen.describe().contains("报表发你了") && screen.describe().contains("收到"));
    }

    /** A colleague's phone (by guid and mobile) sends 张三 a text. */
    private void sendsText(String id, String fromGuid, String fromMobile, String content) throws Exception {
        JSONObject text = new JSONObject();
        text.put("id", id);
        text.put("type", "TEXT");
        text.put("chatType", 0);
        text.put("target", "E0001");
        text.put("content", content);
        text.put("fromUser", fromGuid);
        text.put("fromUserMobile", fromMobile);
        post("message-service/im-send-json?msg-type=TEXT&from=" + fromGuid, text);
    }

    /** With 王五 a colleague too, 张三 logs in and opens the chat with 李四 from the contacts by finger. */
    private AppScreen inTheChatWithLisi() throws Exception {
        ServerRows.insert(server, "im_user", JSON.parseObject("{\"guid\":\"E0003\",\"name\":\"王五\",\"mobile\":\"13800000003\","
                + "\"deptid\":\"D0001\",\"deptname\":\"销售一部\",\"roles\":\"业务员\"}"));
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("main_page_tab_contacts");
        screen.tap("李四");
        screen.tap("发消息");
        return screen;
    }

    /** The server, with 李四 a user who can log in on the phone after 张三. */
    private StubServer serverWithLisi() throws Exception {
        return AppScreen.startServer(dir.newFolder().getPath(), seed -> {
            JSONObject lisi = seed.getJSONArray("users").getJSONObject(0).clone();
            lisi.putAll(JSON.parseObject("{\"code\":\"lisi\",\"userGuid\":\"E0002\",\"name\":\"李四\"}"));
            seed.getJSONArray("users").add(lisi);
        });
    }
}
