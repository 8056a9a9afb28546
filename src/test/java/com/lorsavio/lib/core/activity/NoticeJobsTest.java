package com.lorsavio.lib.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.im.PushFlowTest;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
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

import stubserver.StubServer;

/** The company notices: publishing them (J100) and reading them (J99). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NoticeJobsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();
    private ServiceController<MPushService> push;

    @Before
    public void logIn() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"发布公告", "core/notice_add_list", ""});
        screen.loginToMain(server);
    }

    @After
    public void stop() {
        if (push != null) {
            push.destroy();
        }
        server.stop();
        DbHelper.closeInstance();
    }

    /** J99: a notice published on the server reaches the phone and is listed, unread, under the notices menu. */
    @Test
    public void aPublishedNoticeIsReadFromTheNoticesMenu() throws Exception {
        JSONObject notice = new JSONObject();
        notice.put("title", "国庆放假通知");
        notice.put("content", "10月1日至7日放假");
        notice.put("createtime", "2026-12-17 09:00:00");
        ServerRows.insert(server, "sfa_notice", notice);
        push = Robolectric.buildService(MPushService.class, PushFlowTest.pushServiceStart(screen, server.getPort())).create().startCommand(0, 1);
        for (int i = 0; i < 20 && NotificationsInfo.queryAll().isEmpty(); i++) {
            screen.settle();
        }

        screen.tap("公告");
        String notices = screen.describe();
        assertTrue(notices, notices.startsWith("== NoticeHistoryActivity") && notices.contains("未读(1)"));
        assertTrue(notices, notices.contains("国庆放假通知") && notices.contains("10月1日至7日放假"));
    }

    /** J101: a notice that takes comments opens from the list with its page and a comment button; a comment sent is listed under it. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aNoticeIsCommented() throws Exception {
        JSONObject notice = new JSONObject();
        notice.put("title", "国庆放假通知");
        notice.put("content", "10月1日至7日放假");
        notice.put("can_be_comment", "1");
        ServerRows.insert(server, "sfa_notice", notice);
        push = Robolectric.buildService(MPushService.class, PushFlowTest.pushServiceStart(screen, server.getPort())).create().startCommand(0, 1);
        for (int i = 0; i < 20 && NotificationsInfo.queryAll().isEmpty(); i++) {
            screen.settle();
        }

        screen.fingers = true;
        screen.tap("公告");
        screen.tap("国庆放假通知");
        String page = screen.describe();
        assertTrue(page, page.startsWith("== HtmlInfoActivity") && page.contains("sfa/notice/showContent.mvc?guid="));
        screen.tap("评论");
        screen.tap("发布");
        screen.type("remark_edit", "收到，按时放假");
        screen.tap("提交");
        for (int i = 0; i < 10 && !screen.describe().contains("收到，按时放假"); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().startsWith("== CommentActivity") && screen.describe().contains("收到，按时放假"));
    }

    /** J100: a new notice is stored on the server, listed as not pushed yet, found by its title and deleted. */
    @Test
    public void aNoticeIsPublishedListedAndDeleted() throws Exception {
        screen.tap("发布公告");
        screen.tap("right_layout");
        assertTrue(screen.describe(), screen.describe().startsWith("== NoticeAddActivity"));
        screen.type("text_value", "元旦放假通知");
        screen.type("remark_edit", "一月一日放假一天");
        screen.tap("submitBtn");

        JSONObject stored = ServerRows.rows(server, "sfa_notice").getJSONObject(0);
        assertEquals("元旦放假通知", stored.getString("title"));
        assertEquals("E0001", stored.getString("emp_guid"));
        assertEquals("<p>一月一日放假一天</p>", stored.getString("content"));
        assertEquals("调价及新品上市文件", stored.getString("notice_type_code"));

        String list = screen.describe();
        assertTrue(list, list.startsWith("== NoticeAddListActivity") && list.contains("元旦放假通知") && list.contains("未推送"));
        screen.type("search_edit", "新品");
        screen.tap("btn_query");
        assertFalse(screen.describe(), screen.describe().contains("元旦放假通知"));
        screen.type("search_edit", "元旦");
        screen.tap("btn_query");
        screen.tap("item_btn2");
        screen.tap("确定");
        assertFalse(screen.describe(), screen.describe().contains("元旦放假通知"));
        assertEquals("1", ServerRows.rows(server, "sfa_notice").getJSONObject(0).getString("data_is_deleted"));
    }
}
