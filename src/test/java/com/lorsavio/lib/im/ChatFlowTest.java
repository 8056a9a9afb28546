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
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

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
    public void start() throws Exception {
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
        server.stop();
        DbHelper.closeInstance();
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
        // 李四's phone sends a text to 张三
        JSONObject text = new JSONObject();
        text.put("id", "m1");
        text.put("type", "TEXT");
        text.put("chatType", 0);
        text.put("target", "E0001");
        text.put("content", "明天九点开会");
        text.put("fromUser", "E0002");
        text.put("fromUserMobile", "13800000002");
        post("message-service/im-send-json?msg-type=TEXT&from=E0002", text);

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
}
