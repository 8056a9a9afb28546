/*
 * Tests the report menu action against a stub server after login. Each test builds a MenuItem
 * whose params JSON names a report guid and calls H5ReportMenuAction.menuAction directly on the
 * current activity. It then reads the NaviWebViewActivity that opens. The first test checks the
 * loaded URL: it must carry the guid and the logged-in user's tenant, department and employee ids.
 * The second drives the page's WebViewClient. A link to another host goes to an ACTION_VIEW
 * intent, while a link to the server's own report pages stays in the WebView.
 */
package com.lorsavio.lib.core.menu.action;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * J79: a report menu opens the server's report page for its report, with the user's tenant,
 * department and id. Its key registers through CoreServiceGenerated, still out of the build, so
 * the action runs as its menu runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ReportMenuTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aReportMenuOpensItsReportPage() throws Exception {
        // No menu rows are needed because the action is called directly rather than tapped.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[][]{});
        AppScreen app = new AppScreen();
        app.loginToMain(server);
        MenuItem menu = new MenuItem();
        menu.setName("销售日报");
        // The reportguid from the params becomes the guid parameter of the page URL.
        menu.setParams("{\"reportguid\":\"R1\"}");
        new H5ReportMenuAction().menuAction((BaseActivity) app.current(), menu);
        // Settling lets the web view activity start and load before it is read.
        app.settle();

        NaviWebViewActivity page = (NaviWebViewActivity) app.current();
        String url = shadowOf((WebView) page.webView).getLastLoadedUrl();
        // Only the prefix is compared, so any parameters after emp_guid do not affect the test.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort()
                + "/data-service/m-report-page/index.html?guid=R1&tenant_id=T0001&dept_guid=D0001&emp_guid=E0001"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void linkToAnotherSiteOpensInTheBrowserNotBesideThePageObjects() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[][]{});
        AppScreen app = new AppScreen();
        app.loginToMain(server);
        MenuItem menu = new MenuItem();
        menu.setName("销售日报");
        menu.setParams("{\"reportguid\":\"R1\"}");
        new H5ReportMenuAction().menuAction((BaseActivity) app.current(), menu);
        app.settle();

        // the page's links are followed as the web engine follows them: one to another site, one within the server's pages
        NaviWebViewActivity page = (NaviWebViewActivity) app.current();
        WebViewClient client = shadowOf((WebView) page.webView).getWebViewClient();
        // True means the app handles the link itself instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://www.example.com/news.html"));
        // getNextStartedActivity removes the intent it returns, so the later peek only sees
        // activities started after this one.
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertTrue(String.valueOf(browser), browser != null && Intent.ACTION_VIEW.equals(browser.getAction())
                && "https://www.example.com/news.html".equals(browser.getDataString()));
        // False means the WebView loads the server's own page in place.
        assertTrue(!client.shouldOverrideUrlLoading(page.webView, "http://127.0.0.1:" + server.getPort()
                + "/data-service/m-report-page/detail.html?guid=R1"));
        // Peeking does not remove anything; null shows the in-server link started no browser.
        assertTrue(String.valueOf(shadowOf(page).peekNextStartedActivity()), shadowOf(page).peekNextStartedActivity() == null);
    }
}
