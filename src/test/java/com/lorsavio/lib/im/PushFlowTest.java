/*
 * Starts a stub HTTP server on a free port and stores its address, a user and a tenant in
 * DbEditor, so the app's requests go to it. Some tests log in through AppScreen, store data on the
 * server, and start MPushService with the intent the login issued, its allot server repointed at
 * the stub. Others feed push envelopes straight into PushMessageMqttReceiver.receiveMessage. Each
 * then settles the main thread and checks stored notices, unread rows, notifications and the
 * screens they open. The service controller is kept so teardown can destroy it before the server
 * is stopped and the database closed.
 */
package com.lorsavio.lib.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.im.push.PushMessageMqttReceiver;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.mpush.bean.MPushBaseCfgInfo;
import com.lorsavio.sfa.AppScreen;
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
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import db.DbAdapter;
import db.DbQueryHelper;
import stubserver.StubServer;

/**
 * J102/J121: a notice that the server stores reaches the message centre through the push connection
 * the login starts (MessageLogicMgr.startPush → MPushService → MPushMessageReceiver → NotifyMessageParser).
 */
@RunWith(RobolectricTestRunner.class)
public class PushFlowTest {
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
        // Port 0 lets the server take any free port; getPort gives the one chosen, which every
        // address below is built from.
        server = new StubServer(0, dir.newFolder(), new java.io.File("stubs/java/stubserver/seed.json"));
        server.start();
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        // Both the main and the microservice address point at the same stub server, with a
        // trailing slash that request paths are appended to.
        DbEditor editor = DbEditor.INSTANCE;
        editor.putPromptly("httpurl_action", url);
        editor.putPromptly("httpurl_microservice_action", url);
        editor.putPromptly("userGuid", "E0001");
        editor.putPromptly("mobile", "13800000001");
        editor.putPromptly("tenantId", "T0001");
        editor.putPromptly("imTenantId", "T0001");
    }

    @After
    public void stop() {
        // push stays null in tests that never start the service, so only a started one is
        // destroyed.
        if (push != null) {
            push.destroy();
        }
        server.stop();
        DbHelper.closeInstance();
    }

    /**
     * Sends the JSON as a UTF-8 body; setDoOutput makes HttpURLConnection send a POST, the stream
     * is closed before the response is read, and any code other than 200 fails the test at once.
     */
    private void post(String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    /**
     * The push service start that the login asked for, its allot server (raw/config) pointed at this
     * test's server.
     */
    public static Intent pushServiceStart(Application app, int port) {
        Intent started;
        // Each getNextStartedService call consumes one recorded start, so starts of other services
        // are passed over; if none is for MPushService, started ends null and pointedAt's
        // assertNotNull fails.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !MPushService.class.getName().equals(started.getComponent().getClassName()));
        return pointedAt(started, port);
    }

    /** The same, for a program that {@link AppScreen} runs: the push service start that it ran, as a copy. */
    public static Intent pushServiceStart(AppScreen screen, int port) {
        for (Intent started : screen.startedServices) {
            if (MPushService.class.getName().equals(started.getComponent().getClassName())) {
                // Works on a copy of the recorded intent and returns the first MPushService start
                // found.
                return pointedAt(new Intent(started), port);
            }
        }
        // No recorded MPushService start: null is passed on so the assertion in pointedAt fails.
        return pointedAt(null, port);
    }

    private static Intent pointedAt(Intent started, int port) {
        assertNotNull(started);
        // The allot server inside the mpush_config extra is replaced with the test server's
        // address, and the config is put back under the same key so the returned intent carries
        // it.
        MPushBaseCfgInfo config = (MPushBaseCfgInfo) started.getSerializableExtra("mpush_config");
        config.setAllotServer("http://127.0.0.1:" + port + "/");
        started.putExtra("mpush_config", config);
        return started;
    }

    /**
     * J102/J121, J101: a notice that the server stores reaches the phone through the push connection that the
     * login starts, as an unread notice with a notification; a finger on the notification opens the message centre.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aNoticeStoredOnTheServerArrivesWithANotificationThatOpensTheMessageCentre() throws Exception {
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        // the publisher's phone stores the notice, as NetWorkMgr.execCloudInsert does
        JSONObject values = new JSONObject();
        values.put("title", "国庆放假通知");
        values.put("content", "10月1日至7日放假");
        values.put("createtime", "2026-12-17 09:00:00");
        // The request body has the shape {"tableName":"sfa_notice","values":{title, content,
        // createtime}}.
        JSONObject insert = new JSONObject();
        insert.put("tableName", "sfa_notice");
        insert.put("values", values);
        post("data-service/persist/v1/insert", insert.toJSONString());

        // create() then startCommand(0, 1) hands the repointed intent to the service's start
        // command, which opens the push connection.
        push = Robolectric.buildService(MPushService.class, pushServiceStart(screen, server.getPort())).create().startCommand(0, 1);
        // Settles at most 20 times, stopping once the notice's content shows; the assertions below
        // then fail if it never came.
        for (int i = 0; i < 20 && !screen.describe().contains("10月1日至7日放假"); i++) {
            screen.settle();
        }
        List<NotificationsInfo> notices = NotificationsInfo.queryAll();
        assertEquals(1, notices.size());
        assertEquals("国庆放假通知", notices.get(0).getTitle());
        // t_report gets exactly one row with isread=0, the arrived notice still unread.
        assertEquals(1, DbQueryHelper.queryList("select * from t_report where isread=0", null).size());
        screen.tap("notification#1");
        String centre = screen.describe();
        assertTrue(centre, centre.startsWith("== NotificationActivity") && centre.contains("国庆放假通知"));
    }

    /**
     * J102: ybyn's plan approval push opens, from its message-centre row, the stored plan for review; a workflow
     * index push's notification opens the workflow page.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aPlanApprovalPushOpensThePlanAndAWorkflowPushItsPage() throws Exception {
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        JSONObject plan = new JSONObject();
        plan.put("guid", "A0");
        plan.put("title", "端午陈列");
        plan.put("emp_guid", "E0002");
        plan.put("audit_status", "0");
        // The plan row's emp_guid E0002 is what the review screen is expected to show as 李四.
        com.lorsavio.brivolio.project.ServerRows.insert(server, "ybyn_activity", plan);
        // The envelope's content is itself a JSON string, escaped inside the outer object; its
        // types selects the approval row kind and its content A0 is the plan's guid.
        PushMessageMqttReceiver.receiveMessage(app, "msg-2", null, "{\"type\":\"NOTIFY\",\"action\":\"NOTIFY\",\"content\":"
                + "\"{\\\"guid\\\":\\\"n2\\\",\\\"title\\\":\\\"活动方案待审批\\\",\\\"types\\\":\\\"YbynAddActivityApproval\\\",\\\"content\\\":\\\"A0\\\"}\"}");
        screen.settle();
        screen.tap("notification#1");
        screen.tap("活动方案待审批");
        String review = screen.describe();
        assertTrue(review, review.startsWith("== YbynAddActivityApprovalActivity") && review.contains("端午陈列") && review.contains("李四"));

        PushMessageMqttReceiver.receiveMessage(app, "msg-3", null, "{\"type\":\"GOTOWFINDEX\",\"action\":\"leave\",\"content\":"
                + "\"{\\\"guid\\\":\\\"n3\\\",\\\"title\\\":\\\"请假待审批\\\",\\\"content\\\":\\\"王五的请假\\\"}\"}");
        screen.settle();
        // Finds the shade line carrying 请假待审批 and captures its tap handle, such as notification#2,
        // since the earlier notice's notification may still come first.
        java.util.regex.Matcher shade = java.util.regex.Pattern.compile("请假待审批.*\\(tap (notification#\\d+)\\)").matcher(screen.describe());
        assertTrue(screen.describe(), shade.find());
        screen.tap(shade.group(1));
        assertTrue(screen.describe(), screen.describe().startsWith("== WorkSubmitApproveActivity"));
    }

    @Test
    public void aPushDeliveredTwiceIsHandledOnce() {
        String notice = "{\"type\":\"NOTIFY\",\"action\":\"NOTIFY\",\"content\":\"{\\\"guid\\\":\\\"n9\\\",\\\"title\\\":\\\"盘点通知\\\"}\"}";
        // The same message id msg-1 is delivered twice, with the same body both times.
        PushMessageMqttReceiver.receiveMessage(app, "msg-1", null, notice);
        PushMessageMqttReceiver.receiveMessage(app, "msg-1", null, notice);
        shadowOf(Looper.getMainLooper()).idle();
        // This notice alone is counted, so that a late notice of another test in this class is not.
        assertEquals(1, NotificationsInfo.queryAll().stream().filter(n -> "n9".equals(n.getGuid())).count());
        // push_msgid_info keeps one row per delivered message id, so the second delivery added
        // none.
        assertEquals(1, DbQueryHelper.queryList("select * from push_msgid_info where guid = ?", new Object[]{"msg-1"}).size());
    }
}
