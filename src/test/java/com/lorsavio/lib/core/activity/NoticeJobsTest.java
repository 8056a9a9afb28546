package com.lorsavio.lib.core.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.im.PushFlowTest;
import com.lorsavio.lib.tool.BaseApplication;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** The company notices: publishing them (J100) and reading them (J99). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class NoticeJobsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private File data;
    private final AppScreen screen = new AppScreen();
    private ServiceController<MPushService> push;

    @Before
    public void logIn() throws Exception {
        // a database left open by an earlier test would hold the earlier program's notices
        DbHelper.closeInstance();
        data = dir.newFolder();
        server = AppScreen.startServer(data.getPath(), new String[]{"发布公告", "core/notice_add_list", ""});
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

    /** J99: a notice published on the server reaches the phone and is listed, unread, under the notices menu, its content as text. */
    @Test
    public void aPublishedNoticeIsReadFromTheNoticesMenu() throws Exception {
        JSONObject notice = new JSONObject();
        notice.put("title", "国庆放假通知");
        // as 发布公告 stores it
        notice.put("content", "<p>10月1日至7日放假</p>");
        notice.put("createtime", "2026-12-17 09:00:00");
        ServerRows.insert(server, "sfa_notice", notice);
        // one without its time, as a phone's insert sends a null text: the time received shows as a date
        JSONObject undated = new JSONObject();
        undated.put("title", "新品上市");
        undated.put("createtime", "");
        ServerRows.insert(server, "sfa_notice", undated);
        push = Robolectric.buildService(MPushService.class, PushFlowTest.pushServiceStart(screen, server.getPort())).create().startCommand(0, 1);
        for (int i = 0; i < 20 && NotificationsInfo.queryAll().size() < 2; i++) {
            screen.settle();
        }

        screen.fingers = true;
        screen.tap("公告");
        String notices = screen.describe();
        assertTrue(notices, notices.startsWith("== NoticeHistoryActivity") && notices.contains("未读(2)"));
        assertTrue(notices, notices.contains("新品上市") && !notices.matches("(?s).*\\d{13}.*"));
        assertTrue(notices, notices.contains("国庆放假通知") && notices.contains("10月1日至7日放假") && !notices.contains("<p>"));
    }

    /** J101: a notice that takes comments opens from the list with its page and a comment button; a comment sent is listed under it. */
    @Test
    public void aNoticeIsCommented() throws Exception {
        JSONObject notice = new JSONObject();
        notice.put("title", "国庆放假通知");
        notice.put("content", "10月1日至7日放假");
        notice.put("can_be_comment", "1");
        ServerRows.insert(server, "sfa_notice", notice);
        push = Robolectric.buildService(MPushService.class, PushFlowTest.pushServiceStart(screen, server.getPort())).create().startCommand(0, 1);
        for (int i = 0; i < 20 && NotificationsInfo.queryAll().stream().noneMatch(n -> "1".equals(n.getCanBeComment())); i++) {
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

    /** A call of the work circle's service, as a colleague's phone makes it: the query's values are given as name, value, ... */
    private String forum(String op, String... query) throws Exception {
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + server.getPort() + "/forum-service/v1/forum/" + op + "?");
        for (int i = 0; i < query.length; i += 2) {
            url.append(query[i]).append('=').append(URLEncoder.encode(query[i + 1], "UTF-8")).append('&');
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("message");
        }
    }

    /** J101: a colleague's reply to my post comes as a notice that opens the post, and once read it stays under 已处理. */
    @Test
    public void aColleaguesReplyOpensThePostAndStaysRead() throws Exception {
        String post = forum("add", "category", "workmoments", "biz_guid", "", "emp_guid", "E0001", "emp_name", "张三", "content", "今天拜访了三家门店");
        push = Robolectric.buildService(MPushService.class, PushFlowTest.pushServiceStart(screen, server.getPort())).create().startCommand(0, 1);
        forum("reply", "comment_guid", post, "emp_guid", "E0002", "emp_name", "李四", "content", "不错");
        for (int i = 0; i < 20 && NotificationsInfo.queryAll().isEmpty(); i++) {
            screen.settle();
        }

        screen.fingers = true;
        screen.tap("公告");
        assertTrue(screen.describe(), screen.describe().contains("未读(1)") && screen.describe().contains("李四发表了评论: 不错"));
        screen.tap("李四发表了评论: 不错");
        String detail = screen.describe();
        assertTrue(detail, detail.startsWith("== CommentItemDetailActivity") && detail.contains("今天拜访了三家门店"));
        // the post's like, follow and reply take a finger
        screen.tap("thumbsUpBtnLayout");
        assertEquals("1", ((android.widget.TextView) screen.find("thumbsUpNumView")).getText().toString());
        screen.tap("attention");
        assertTrue(JSON.parseArray(forum("detail", "guid", post)).getJSONObject(0).getString("attention").contains("E0001"));
        screen.tap("comment");
        assertTrue(screen.describe(), screen.current() instanceof com.lorsavio.lib.comment.activity.SimpleCommentSubmitActivity);
        screen.back();
        screen.back();
        screen.refresh("refreshLayout");
        String unread = screen.describe();
        assertTrue(unread, unread.contains("未读(0)") && !unread.contains("李四发表了评论"));
        screen.tap("已处理");
        // the pager moves to the tab's page as the phone draws its frames, which a screenshot does here
        screen.screenshot(dir.newFile().getPath());
        assertTrue(screen.describe(), screen.describe().contains("李四发表了评论: 不错"));
        // opened again, the post shows its liker, whose line opens who liked it (J113)
        screen.tap("李四发表了评论: 不错");
        assertEquals("张三", ((android.widget.TextView) screen.find("thumbsUpView")).getText().toString());
        screen.tap("thumbsUpView");
        assertTrue(screen.describe(), screen.current() instanceof com.lorsavio.lib.comment.activity.ThumbsUpEmpListActivity);
    }

    /**
     * J100: a new notice is stored on the server, listed as not pushed yet, edited with its type, text and picture kept, found by its title and deleted.
     * J101: pushed to the phone, it shows in the message centre with its cover, and its attachment is downloaded from there.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNoticeIsPublishedListedAndDeleted() throws Exception {
        screen.fingers = true;
        screen.tap("发布公告");
        screen.tap("新建");
        assertTrue(screen.describe(), screen.describe().startsWith("== NoticeAddActivity"));
        screen.type("text_value", "元旦放假通知");
        screen.type("remark_edit", "一月一日放假一天");
        screen.tap("img");
        screen.tap("拍照");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        screen.tap("添加附件");
        screen.tap("拍照");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        screen.tap("提交");

        JSONObject stored = ServerRows.rows(server, "sfa_notice").getJSONObject(0);
        assertEquals("元旦放假通知", stored.getString("title"));
        assertEquals("E0001", stored.getString("emp_guid"));
        assertEquals("<p>一月一日放假一天</p>", stored.getString("content"));
        assertEquals("调价及新品上市文件", stored.getString("notice_type_code"));
        assertFalse(stored.toJSONString(), stored.getString("cover_image").isEmpty());
        assertFalse(stored.toJSONString(), stored.getString("attachments").isEmpty());

        // J101: it reaches the phone; in the message centre it shows its cover, and its attachment's 下载 gets the file uploaded
        // a colleague's notice without a cover is listed with it
        JSONObject plain = new JSONObject();
        plain.put("title", "新品上市");
        plain.put("emp_guid", "E0002");
        ServerRows.insert(server, "sfa_notice", plain);
        push = Robolectric.buildService(MPushService.class, PushFlowTest.pushServiceStart(screen, server.getPort())).create().startCommand(0, 1);
        for (int i = 0; i < 20 && NotificationsInfo.queryAll().size() < 2; i++) {
            screen.settle();
        }
        screen.back();
        screen.tap("公告");
        String centre = screen.describe();
        assertTrue(centre, centre.startsWith("== NoticeHistoryActivity") && centre.contains("元旦放假通知") && centre.contains("下载") && centre.contains(stored.getString("attachments")));
        // the cover, fitted to the row: the uploaded picture's proportions and colour, not the 24px default picture
        File[] covers = new File(data, "files").listFiles((d, name) -> name.startsWith(stored.getString("cover_image")));
        Bitmap cover = BitmapFactory.decodeFile(covers[0].getPath());
        Bitmap shown = null;
        for (int i = 0; i < 20 && (shown == null || shown.getWidth() * cover.getHeight() != shown.getHeight() * cover.getWidth()); i++) {
            screen.settle();
            Drawable picture = ((ImageView) AppScreen.findIn((View) screen.find("元旦放假通知").getParent(), "notifi_preview")).getDrawable();
            shown = picture instanceof BitmapDrawable ? ((BitmapDrawable) picture).getBitmap() : null;
        }
        assertTrue(shown + " " + centre, shown != null && shown.getWidth() * cover.getHeight() == shown.getHeight() * cover.getWidth()
                && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2));
        // the cover's view takes the picture's proportions at the row's width, and its row fits the screen
        screen.settle();
        View preview = AppScreen.findIn((View) screen.find("元旦放假通知").getParent(), "notifi_preview");
        View row = (View) preview.getParent();
        String sizes = preview.getWidth() + "x" + preview.getHeight() + " in a row " + row.getHeight() + " high";
        assertTrue(sizes, Math.abs(preview.getHeight() - preview.getWidth() * cover.getHeight() / cover.getWidth()) <= 2
                && row.getHeight() < preview.getResources().getDisplayMetrics().heightPixels);
        // the notice without a cover shows none, here and in the message centre that its notification opens, whose list reaches the screen's bottom
        assertEquals(null, ((ImageView) AppScreen.findIn((View) screen.find("新品上市").getParent(), "notifi_preview")).getDrawable());
        screen.tap("notification#1");
        View notices = screen.find("notifi_listview");
        int[] at = new int[2];
        notices.getLocationOnScreen(at);
        assertTrue(at[1] + notices.getHeight() + "\n" + screen.describe(), screen.describe().startsWith("== NotificationActivity")
                && at[1] + notices.getHeight() > notices.getRootView().getHeight() - 48);
        assertEquals(null, ((ImageView) AppScreen.findIn((View) screen.find("新品上市").getParent(), "notifi_preview")).getDrawable());
        screen.back();
        screen.tap("下载");
        File saved = new File(BaseApplication.getSdPackagePath() + "attach/" + stored.getString("guid") + "/" + stored.getString("attachments"));
        for (int i = 0; i < 20 && !screen.describe().contains("查看"); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().contains("查看") && !screen.describe().contains("下载"));
        assertArrayEquals(Files.readAllBytes(new File(data, "files/" + stored.getString("attachments")).toPath()), Files.readAllBytes(saved.toPath()));
        screen.back();
        screen.tap("发布公告");

        String list = screen.describe();
        assertTrue(list, list.startsWith("== NoticeAddListActivity") && list.contains("元旦放假通知") && list.contains("未推送"));
        screen.tap("编辑");
        assertTrue(screen.describe(), screen.describe().contains("调价及新品上市文件") && !screen.describe().contains("<p>"));
        screen.tap("提交");
        assertTrue(screen.describe(), screen.describe().startsWith("== NoticeAddListActivity"));
        // saved unchanged, the row is as it was (the server lists its rows by their last change, after the colleague's)
        JSONObject edited = ServerRows.rows(server, "sfa_notice").getJSONObject(1);
        assertEquals("调价及新品上市文件", edited.getString("notice_type_code"));
        assertEquals("<p>一月一日放假一天</p>", edited.getString("content"));
        assertEquals(stored.getString("cover_image"), edited.getString("cover_image"));
        // the list is searched as the title is typed
        screen.type("search_edit", "新品");
        assertFalse(screen.describe(), screen.describe().contains("元旦放假通知"));
        screen.type("search_edit", "元旦");
        screen.settle();
        screen.tap("删除");
        screen.tap("确定");
        assertFalse(screen.describe(), screen.describe().contains("元旦放假通知"));
        assertEquals("1", ServerRows.rows(server, "sfa_notice").getJSONObject(1).getString("data_is_deleted"));
        // the search cleared, the deleted notice stays out of the list
        screen.type("search_edit", "");
        assertFalse(screen.describe(), screen.describe().contains("元旦放假通知"));
    }
}
