/*
 * Drives the app through AppScreen against a StubServer seeded with training tables, tapping from
 * the main screen into a question page shown in a web view. One test checks that the page's own
 * script asks mobile for its questions, then plays that call and the title call and reads the
 * result from screen.describe(). The other test feeds two links to the page's WebViewClient and
 * checks that only the in-app asset stays in the web view. Both tests share the server field and
 * the database, which are cleaned before and after each test.
 */
package com.lorsavio.lib.common.html;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J129: a training question page, opened from the training list, gets its questions and answers through the page object mobile, which also sets its title. */
@RunWith(RobolectricTestRunner.class)
public class HtmlPageShowActivityTest {
    /**
     * Gives each test a fresh folder for the stub server's files.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    /**
     * Also runs before each test, so a server or database left open by an earlier test is closed
     * first.
     */
    @Before
    @After
    public void closeDatabase() {
        if (server != null) {
            server.stop();
        }
        DbHelper.closeInstance();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void questionPageShowsTheEntrysQuestionsWithTheirAnswers() throws Exception {
        // The seed callback adds rows to the server's tables before it starts; the string pair
        // gives the menu entry the login will show.
        server = AppScreen.startServer(dir.newFolder().getPath(), seed -> {
            seed.getJSONObject("tables").put("get_exam_list", JSON.parseObject("{\"Q1\":{\"guid\":\"Q1\",\"ziliao_code\":\"产品问答\",\"tenant_id\":\"T0001\",\"caption\":\"新品卖点\"}}"));
            // E2 belongs to another exam guid, Q9, so its question must not reach the page.
            seed.getJSONObject("tables").put("exam_question", JSON.parseObject("{\"E1\":{\"guid\":\"E1\",\"exam_guid\":\"Q1\",\"question\":\"新品的卖点？\",\"answer\":\"低糖\"},"
                    + "\"E2\":{\"guid\":\"E2\",\"exam_guid\":\"Q9\",\"question\":\"别的题\",\"answer\":\"无\"}}"));
        }, new String[]{"培训资料", "core/pxzl"});
        screen.loginToMain(server);
        screen.fingers = true;
        screen.tap("培训资料");
        screen.tap("问答");
        screen.tap("产品问答");
        screen.tap("新品卖点");
        // Reads the page shipped in the assets, to confirm that the call the test plays next is
        // one the page itself makes.
        String page = new String(screen.current().getAssets().open("html_res/train/train/bj_mobile_question.html").readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page, page.contains("mobile.requestQuestionItems(\"showQuestions\")"));
        // the page's call, as the page makes it: the entry's questions with their answers reach the page
        screen.js("mobile", "requestQuestionItems", "showQuestions");
        String print = screen.describe();
        // Only E1's question and answer may reach showQuestions; "别的题" from E2 must be absent.
        assertTrue(print, print.contains("bj_mobile_question.html") && print.contains("to the page: javascript:showQuestions(")
                && print.contains("\"question\":\"新品的卖点？\"") && print.contains("\"answer\":\"低糖\"") && !print.contains("别的题"));
        // the page names itself through mobile.setTitle: the top bar shows it
        screen.js("mobile", "setTitle", "新品卖点问答");
        assertTrue(screen.describe(), screen.describe().contains("新品卖点问答"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void linkToAnotherSiteOpensInTheBrowserNotBesideThePageObjects() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), seed -> {
            seed.getJSONObject("tables").put("get_exam_list", JSON.parseObject("{\"Q1\":{\"guid\":\"Q1\",\"ziliao_code\":\"产品问答\",\"tenant_id\":\"T0001\",\"caption\":\"新品卖点\"}}"));
        }, new String[]{"培训资料", "core/pxzl"});
        screen.loginToMain(server);
        screen.fingers = true;
        screen.tap("培训资料");
        screen.tap("问答");
        screen.tap("产品问答");
        screen.tap("新品卖点");
        // the page's links are followed as the web engine follows them: one to another site, one within the program's pages
        WebView page = (WebView) screen.find("main_webview");
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Called directly, as the web engine would call it when the page follows a link.
        client.shouldOverrideUrlLoading(page, "https://www.example.com/news.html");
        // An outside link must leave as an ACTION_VIEW intent carrying the same URL, while the web
        // view keeps showing the question page.
        Intent browser = shadowOf(screen.current()).getNextStartedActivity();
        String print = screen.describe();
        assertTrue(print, print.contains("bj_mobile_question.html") && !print.contains("www.example.com"));
        assertTrue(String.valueOf(browser), browser != null && Intent.ACTION_VIEW.equals(browser.getAction())
                && "https://www.example.com/news.html".equals(browser.getDataString()));
        // A link within the app's assets stays in the web view, and the anchor is kept in the
        // shown address.
        client.shouldOverrideUrlLoading(page, "file:///android_asset/html_res/train/train/bj_mobile_question.html#answers");
        assertTrue(screen.describe(), screen.describe().contains("bj_mobile_question.html#answers"));
    }
}
