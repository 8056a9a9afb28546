/*
 * Logs in against a stub server whose menu offers 工作查看 and taps it, then reads the department and
 * people list from the screen text. Tapping a person must open the web view activity with a
 * timeline URL that carries that person's guid and today's date. The server is kept in a field so
 * that the @After method stops it even when an assertion fails.
 */
package com.lorsavio.brivolio.project.btq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J143: the work check lists the downloaded department with its people; picking one opens that person's timeline page for today. */
@RunWith(RobolectricTestRunner.class)
public class BtqWorkCheckTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        // The server stays null if startServer throws, and the check keeps stop() from masking
        // that first error.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void pickingAColleagueOpensTheirTimeline() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"工作查看", "sale/btq_gzck", ""});
        screen.loginToMain(server);
        screen.fingers = true;
        screen.tap("工作查看");
        String people = screen.describe();
        assertTrue(people, people.startsWith("== WorkCheckDeptUserListActivity"));
        // The (?s) flag lets .* run across line breaks, so the department and the two names may
        // sit on separate lines, but they must appear in this order.
        assertTrue(people, people.matches("(?s).*销售一部\\s+张三\\s+李四.*"));
        screen.tap("李四");
        // The opened activity is compared by its class name as a string.
        assertEquals("com.lorsavio.html.view.NvWebViewActivity", screen.lastOpened());
        String url = screen.current().getIntent().getStringExtra("url");
        // The expected date comes from the same DateUtil.getCurrentDate call the URL is checked
        // against, taken at the moment of the assertion.
        assertTrue(url, url.contains("time_line.html?guid=E0002&date=" + com.lorsavio.utils.DateUtil.getCurrentDate()));
        // the page's package is not on the phone: the screen offers to load it
        assertTrue(screen.describe(), screen.describe().contains("页面资源未下载，点击加载"));
    }
}
