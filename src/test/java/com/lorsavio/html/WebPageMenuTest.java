/*
 * Checks that a web-page menu turns into a loaded page. HtmlWebMenuAction reads the relative url
 * from the menu's params JSON and starts NaviWebViewActivity, and the test captures that intent.
 * Building that activity from the intent loads a URL made of the configured server address, the
 * path, and tenant_id and emp_guid parameters. The database is closed after each test so the next
 * one can initialise it again.
 */
package com.lorsavio.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.core.menu.action.HtmlWebMenuAction;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import db.DbAdapter;

/** J89: a web-page menu opens its page under the server's address, with the user's tenant appended. */
@RunWith(RobolectricTestRunner.class)
public class WebPageMenuTest {

    /**
     * An empty subclass gives Robolectric a concrete BaseActivity to build as the menu action's
     * host.
     */
    public static class Host extends BaseActivity {
    }

    @After
    public void closeDatabase() {
        DbHelper.closeInstance();
    }

    @Test
    public void aWebMenuOpensItsPageWithTheTenantParameters() {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        // The database is initialised before the host is built and the action runs, and
        // closeDatabase closes it after the test.
        DbMgr.INSTANCE.init(new DbAdapter());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MenuItem menu = new MenuItem();
        menu.setName("Sales report");
        menu.setParams("{\"url\":\"report/index.html\"}");

        // menuAction only starts the page activity, so its intent is taken from the host and the
        // activity is built from it to see the URL loaded.
        new HtmlWebMenuAction().menuAction(host, menu);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NaviWebViewActivity.class.getName(), intent.getComponent().getClassName());

        NaviWebViewActivity page = Robolectric.buildActivity(NaviWebViewActivity.class, intent).setup().get();
        String url = shadowOf((WebView) page.webView).getLastLoadedUrl();
        // res/raw/config gives the server's address
        assertTrue(url, url.startsWith("http://127.0.0.1:18089/report/index.html?tenant_id="));
        assertTrue(url, url.contains("&emp_guid="));
    }
}
