/*
 * Checks the 对账单 menu against a stub server. Two store_info rows are inserted, one marked
 * client_category DEALER with code KH001, and only that one must be listed. Tapping it opens
 * AccountDetailActivity, whose WebView must have loaded the server's forum-service page with the
 * customer's code and name and a range from the first day of the month to today. Its share button
 * must start a chooser whose wrapped send intent carries the page title as subject and the URL in
 * its text.
 */
package com.lorsavio.brivolio.project.axsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.axsp.action.AccountAxspAction;
import com.lorsavio.brivolio.project.axsp.activity.AccountDetailActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.common.biz.main.MainPageActivity;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.sfa.R;
import com.lorsavio.utils.DateUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J134: a dealer's statement of account opens as the server's page for this month, and can be shared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AxspStatementTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        DbHelper.closeInstance();
    }

    @Test
    public void aDealersStatementOpensAndIsShared() throws Exception {
        // No tables are seeded at start; the stores are inserted afterwards through ServerRows.
        server = SaleJobServer.start(dir.newFolder(), new JSONObject(), "对账单", "sale/account_axsp", AccountAxspAction::new);
        JSONObject dealer = SaleJobServer.store("D01", "华联批发");
        // The code is what the statement URL passes as customer_code, and the DEALER category is
        // what lists this store while S01 stays out.
        dealer.put("code", "KH001");
        dealer.put("client_category", "DEALER");
        ServerRows.insert(server, "store_info", dealer);
        ServerRows.insert(server, "store_info", SaleJobServer.store("S01", "小卖部"));
        screen.loginToMain(server);
        screen.tap("对账单");
        // Settles up to 20 times while the main page is still in front, because the menu's screen
        // opens only after its data refresh.
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
        // only the dealers are customers
        assertTrue(screen.describe(), screen.describe().contains("华联批发"));
        assertTrue(screen.describe(), !screen.describe().contains("小卖部"));

        screen.tap("华联批发");
        AccountDetailActivity detail = (AccountDetailActivity) screen.current();
        String url = shadowOf((WebView) detail.findViewById(R.id.panel_webview)).getLastLoadedUrl();
        // The URL is checked as a prefix and a suffix, so the part between them is not pinned; the
        // suffix's dates come from DateUtil when the test runs, following the current month.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/forum-service/pages/index.html?"));
        assertTrue(url, url.endsWith("#/ox-account-statement?customer_code=KH001&customer_name=华联批发&start_date="
                + DateUtil.getFirstDayOfMonth() + "&end_date=" + DateUtil.getCurrentDate()));

        // the top bar names the page and shows its share button
        assertTrue(screen.describe(), screen.describe().contains("对账单详情"));
        // (clicked in place: the screen's settle would take the chooser this opens)
        ((android.view.View) screen.find("分享").getParent()).performClick();
        // The started activity is the chooser; the actual share intent is nested in it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("对账单详情", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("customer_code=KH001"));
    }
}
