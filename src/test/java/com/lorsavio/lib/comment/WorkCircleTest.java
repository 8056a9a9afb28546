package com.lorsavio.lib.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.piasy.biv.view.BigImageView;
import com.lorsavio.lib.comment.activity.CommentActivity3;
import com.lorsavio.lib.comment.activity.ThumbsUpEmpListActivity;
import com.lorsavio.lib.comment.fragment.CommentListFragment3;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** The work circle, from its menu: the feed that the server keeps, posts and replies (a tall screen shows the list). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WorkCircleTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();
    private org.robolectric.android.controller.ServiceController<com.mpush.android.MPushService> push;

    @Before
    public void start() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"工作圈", "comment/workmoments"},
                new String[]{"拜访活动圈", "comment/workmoments2"}, new String[]{"关注圈", "comment/workmoments3"});
        // 李四's phone has posted to the work circle
        forum("add", "category=workmoments&biz_guid=workmoments&emp_guid=E0002&emp_name=李四&content=新品已到货&type_str=拜访");
        forum("add", "category=workmoments&biz_guid=workmoments&emp_guid=E0002&emp_name=李四&content=周末促销活动&type_str=活动");
        screen.loginToMain(server);
    }

    /** Waits for the feed, which loads in the background, to show the text. */
    private void showing(String text) {
        for (int i = 0; i < 20 && !screen.describe().contains(text); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().contains(text));
    }

    private String forum(String op, String query) throws Exception {
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + server.getPort() + "/forum-service/v1/forum/" + op + "?tenant_id=T0001");
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            url.append('&').append(pair, 0, eq + 1).append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @After
    public void stop() {
        if (push != null) {
            push.destroy();
        }
        server.stop();
        com.lorsavio.database.util.DbHelper.closeInstance();
    }

    /**
     * J110: a post with a photo is stored by the server with its picture; the feed that the screen reloads from it
     * loads the picture by its id, and a tap shows it large.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aPostReachesTheFeed() {
        screen.fingers = true;
        screen.tap("工作圈");
        screen.tap("right_layout");
        screen.tap("img");
        screen.tap("拍照");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        screen.type("remark_edit", "今天拜访了三家门店");
        screen.tap("btn_confirm");
        assertTrue(screen.describe(), screen.describe().startsWith("== CommentActivity"));
        showing("今天拜访了三家门店");
        // the newest post's cell shows the picture, not its 24px placeholder
        ImageView cell = (ImageView) screen.find("image");
        for (int i = 0; i < 20 && cell.getDrawable().getIntrinsicWidth() <= 24; i++) {
            screen.settle();
        }
        assertTrue(String.valueOf(cell.getDrawable()), cell.getDrawable().getIntrinsicWidth() > 24);
        screen.tap("image");
        BigImageView large = (BigImageView) screen.find("itemImage");
        for (int i = 0; i < 20 && (large.getSSIV() == null || !large.getSSIV().isImageLoaded()); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), large.getSSIV() != null && large.getSSIV().isImageLoaded());
    }

    /** J110: a finger on the first of a post's two pictures opens the viewer at the first; the feed has no search row. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theFirstOfTwoPicturesOpensAtOne() throws Exception {
        forum("add", "category=workmoments&biz_guid=workmoments&emp_guid=E0002&emp_name=李四&content=两家门店的陈列&type_str=拜访&images=P0001,P0002");
        screen.fingers = true;
        screen.tap("工作圈");
        showing("两家门店的陈列");
        String feed = screen.describe();
        assertFalse(feed, feed.contains("search_edit") || feed.contains("查询"));
        screen.tap("image");
        showing("1/2");
    }

    /** J113: a reply to a colleague's post is stored with the post, and the reloaded feed shows it under the post. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aReplyShowsUnderThePost() throws Exception {
        screen.fingers = true;
        screen.tap("工作圈");
        showing("新品已到货");
        screen.tap("回复");
        screen.type("panel_content", "收到，下午去看");
        screen.tap("btn_confirm");
        assertTrue(screen.describe(), screen.describe().startsWith("== CommentActivity"));
        showing("张三：收到，下午去看");
        assertTrue(forum("list", "category=workmoments&biz_guid=workmoments&emp_guid=E0002&qtype=1&page_num=1").contains("收到，下午去看"));
    }

    /**
     * Taps a tab with a finger. The pager moves to the tab's page as the phone draws its frames,
     * which a screenshot does here.
     */
    private void tapTab(String tab) throws Exception {
        screen.tap(tab);
        screen.screenshot(dir.newFile().getPath());
    }

    /** J111: the visit and activity tabs each list the posts of their type. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void visitAndActivityPostsHaveTheirTabs() throws Exception {
        screen.fingers = true;
        screen.tap("拜访活动圈");
        showing("新品已到货");
        assertFalse(screen.describe(), screen.describe().contains("周末促销活动"));
        tapTab("活动");
        showing("周末促销活动");
        assertFalse(screen.describe(), screen.describe().contains("新品已到货"));
    }

    /** J112: after following a colleague, the "my follows" tab, pulled, lists the colleague's posts. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aFollowedColleaguesPostsAreInMyFollows() throws Exception {
        screen.fingers = true;
        screen.tap("关注圈");
        showing("新品已到货");
        // the first tab lists the visit posts only
        assertFalse(screen.describe(), screen.describe().contains("周末促销活动"));
        screen.tap("关注");
        tapTab("我的关注");
        screen.refresh("refresh");
        showing("周末促销活动");
        assertTrue(screen.describe(), screen.describe().contains("取消关注"));
    }

    /** J112: the employee search finds a colleague's posts by the colleague's name. */
    @Test
    public void theEmployeeSearchFindsTheColleaguesPosts() throws Exception {
        forum("add", "category=workmoments&biz_guid=workmoments&emp_guid=E0001&emp_name=张三&content=门店陈列整改&type_str=拜访");
        screen.tap("关注圈");
        showing("门店陈列整改");
        CommentListFragment3 list = (CommentListFragment3) ((CommentActivity3) screen.current()).fragments.get(0);
        list.keywordSearchView.setContent("李四");
        ((TextView) list.keywordSearchView.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 20 && (list.comments.isEmpty() || list.comments.get(0).getEmpName().equals("张三")); i++) {
            screen.settle();
        }
        assertEquals(1, list.comments.size());
        assertEquals("新品已到货", list.comments.get(0).getContent());
    }

    /** J113: a post liked by finger in the feed shows its liker, whose line lists who liked it. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aLikedPostShowsItsLikers() throws Exception {
        screen.fingers = true;
        screen.tap("关注圈");
        showing("新品已到货");
        screen.tap("thumbsUpBtnLayout");
        for (int i = 0; i < 20 && !screen.find("thumbsUpLayout").isShown(); i++) {
            screen.settle();
        }
        assertEquals("1", ((TextView) screen.find("thumbsUpNumView")).getText().toString());
        assertEquals("张三", ((TextView) screen.find("thumbsUpView")).getText().toString());
        screen.tap("thumbsUpView");
        assertTrue(screen.describe(), screen.current() instanceof ThumbsUpEmpListActivity);
        for (int i = 0; i < 20 && ((ThumbsUpEmpListActivity) screen.current()).adapter.getCount() == 0; i++) {
            screen.settle();
        }
        screen.settle();
        assertTrue(screen.describe(), screen.describe().contains("张三"));
    }

    /**
     * Where the text shows, its row's head (the view of that id) is a square of at most 48dp once the person's photo
     * is drawn, and the row's name and the text lie on the screen with their height.
     */
    private void smallHeadBeside(String text, int headId, int nameId) {
        android.view.View shown = screen.find(text);
        android.view.View row = shown;
        while (row.findViewById(headId) == null) {
            row = (android.view.View) row.getParent();
        }
        ImageView head = row.findViewById(headId);
        android.view.View name = row.findViewById(nameId);
        for (int i = 0; i < 20 && !(head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap().getWidth() > 100); i++) {
            screen.settle();
        }
        float dp = head.getResources().getDisplayMetrics().density;
        android.view.View window = screen.current().getWindow().getDecorView();
        String where = text + ": head " + head.getWidth() + "x" + head.getHeight() + " of " + head.getDrawable();
        assertTrue(where, head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap().getWidth() > 100);
        assertTrue(where, head.getWidth() > 0 && head.getWidth() <= 48 * dp && head.getHeight() > 0 && head.getHeight() <= 48 * dp);
        for (android.view.View view : new android.view.View[]{name, shown}) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            assertTrue(where + "; " + view + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0
                    && at[0] >= 0 && at[0] + view.getWidth() <= window.getWidth() && at[1] >= 0 && at[1] + view.getHeight() <= window.getHeight());
        }
    }

    /**
     * J110/J113 with 张三's photo (J19), a picture a camera takes: the feed's row of his post shows his head as a small
     * square beside his name, and his name and the post's text lie on the screen; so do the list of who liked it and
     * the post that a colleague's reply opens from the message centre.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoIsASmallHeadBesideThePost() throws Exception {
        String post = com.alibaba.fastjson.JSON.parseObject(forum("add",
                "category=workmoments&biz_guid=workmoments&emp_guid=E0001&emp_name=张三&content=门店陈列整改&type_str=拜访")).getString("message");
        screen.fingers = true;
        com.lorsavio.lib.main.AccountJobsTest.takesAvatarPhoto(screen);
        screen.tap("main_page_tab_work");
        screen.tap("工作圈");
        showing("门店陈列整改");
        smallHeadBeside("门店陈列整改", R.id.icon, R.id.commentator);
        // 张三 likes it in the follow circle: who liked it shows his head beside his name
        screen.back();
        screen.tap("关注圈");
        showing("门店陈列整改");
        screen.tap("thumbsUpBtnLayout");
        for (int i = 0; i < 20 && !screen.find("thumbsUpLayout").isShown(); i++) {
            screen.settle();
        }
        screen.tap("thumbsUpView");
        assertTrue(screen.describe(), screen.current() instanceof ThumbsUpEmpListActivity);
        for (int i = 0; i < 20 && ((ThumbsUpEmpListActivity) screen.current()).adapter.getCount() == 0; i++) {
            screen.settle();
        }
        smallHeadBeside("张三", R.id.icon, R.id.nameView);
        // 李四 replies: the notice in the message centre opens the post
        screen.back();
        screen.back();
        push = org.robolectric.Robolectric.buildService(com.mpush.android.MPushService.class,
                com.lorsavio.lib.im.PushFlowTest.pushServiceStart(screen, server.getPort())).create().startCommand(0, 1);
        forum("reply", "comment_guid=" + post + "&emp_guid=E0002&emp_name=李四&content=不错");
        for (int i = 0; i < 20 && com.lorsavio.lib.tool.bean.NotificationsInfo.queryAll().isEmpty(); i++) {
            screen.settle();
        }
        screen.tap("公告");
        screen.tap("李四发表了评论: 不错");
        assertTrue(screen.describe(), screen.describe().startsWith("== CommentItemDetailActivity"));
        smallHeadBeside("门店陈列整改", R.id.icon, R.id.commentator);
    }
}
