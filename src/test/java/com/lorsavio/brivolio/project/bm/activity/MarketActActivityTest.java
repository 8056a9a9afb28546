/*
 * Tests MarketActActivity both against a stub server and on its own. The first test inserts three
 * market_activity rows through the server's persist endpoint, fires the 市场活动 menu action from an
 * empty Host activity, builds the list from the intent that action started and checks that only
 * catalog 1's running activity is listed and that its row opens NaviWebViewActivity at the
 * expected URL. The second test uses Offline, which skips initData, to feed refreshList a list
 * that records which thread copies it. Both set the application and the database manager first and
 * close the database helper in finally.
 */
package com.lorsavio.brivolio.project.bm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.brivolio.action.SfaMarketActivityAction;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.MenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import db.DbAdapter;
import stubserver.StubServer;

/** J93: the market activities of a catalog, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class MarketActActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * An empty BaseActivity that serves only as the screen the menu action starts from.
     */
    public static class Host extends BaseActivity {
    }

    /** The list screen without its server call. */
    public static class Offline extends MarketActActivity {
        /**
         * Left empty so the list makes no server call and its rows come only from refreshList.
         */
        @Override
        public void initData() {
        }
    }

    /**
     * POSTs one row to the stub's insert endpoint; values is spliced into the body as raw text, so
     * it must already be a JSON object. Reading the response to the end completes the request, and
     * an error status makes getInputStream throw before the test goes on.
     */
    private static void store(StubServer server, String values) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/data-service/persist/v1/insert").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"tableName\":\"market_activity\",\"values\":" + values + "}").getBytes(StandardCharsets.UTF_8));
        }
        http.getInputStream().readAllBytes();
    }

    @Test
    public void marketMenuListsTheCatalogsRunningActivitiesAndOpensOne() throws Exception {
        StubServer server = new StubServer(0, dir.getRoot(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        // The application context and the DbAdapter are set before the settings writes below,
        // which go through them.
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        try {
            String base = "http://127.0.0.1:" + server.getPort() + "/";
            // Both base URLs point at the stub, so the list's request and the page URL are built
            // on its address.
            DbEditor.INSTANCE.putPromptly("httpurl_action", base);
            DbEditor.INSTANCE.putPromptly("httpurl_microservice_action", base);
            // Three rows: A1 in catalog 1 ending 2099, A2 in catalog 1 that ended in 2020, A3 in
            // catalog 2 with no end time; only A1 is expected on the list.
            store(server, "{\"guid\":\"A1\",\"catalogid\":1,\"actName\":\"春季促销\",\"acturl\":\"spring?x=1\",\"endtime\":\"2099-12-31 23:59\"}");
            store(server, "{\"guid\":\"A2\",\"catalogid\":1,\"actName\":\"冬季促销\",\"acturl\":\"winter\",\"endtime\":\"2020-01-31 23:59\"}");
            store(server, "{\"guid\":\"A3\",\"catalogid\":2,\"actName\":\"经销商活动\",\"acturl\":\"dealer\"}");

            // menu sale/market_activity_sfa
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            MenuItem menu = new MenuItem();
            menu.setName("市场活动");
            new SfaMarketActivityAction().menuAction(host, menu);
            Intent intent = shadowOf(host).getNextStartedActivity();
            MarketActActivity list = Robolectric.buildActivity(MarketActActivity.class, intent).setup().get();
            // Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper each time so
            // the background load can post its rows; it stops once both dataList and the adapter
            // hold rows.
            for (int i = 0; i < 200 && (list.dataList.isEmpty() || list.listView.getAdapter().getCount() == 0); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the expired activity and the other catalog's are left out
            assertEquals(1, list.dataList.size());
            assertEquals("春季促销", ((JSONObject) list.dataList.get(0)).getString("actName"));

            shadowOf(Looper.getMainLooper()).idle();
            // The first row's view is built by the adapter and clicked directly, without a layout
            // pass.
            list.listView.getAdapter().getView(0, null, list.listView).performClick();
            Intent page = shadowOf(list).getNextStartedActivity();
            NaviWebViewActivity web = Robolectric.buildActivity(NaviWebViewActivity.class, page).setup().get();
            // The expected URL is the base, the h5 path and the row's acturl spring?x=1, followed
            // by tenant, employee and department; deptGuid falls back to the empty string when
            // unset.
            assertEquals(base + "sfa2-activity-service/h5/index.html/#/spring?x=1&tenantId=" + BaseApplication.getTenantId()
                    + "&empGuid=" + BaseApplication.getUserGuid() + "&deptId=" + DbEditor.INSTANCE.getString("deptGuid", ""),
                    shadowOf((WebView) web.webView).getLastLoadedUrl());
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }

    /** The rows handed to refreshList are copied on the main thread, where the list view reads them, not beside it. */
    @Test
    public void refreshListCopiesTheRowsOnTheMainThread() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        try {
            MarketActActivity list = Robolectric.buildActivity(Offline.class).setup().get();
            // A copy-on-write list, since toArray may run on another thread while the test thread
            // later reads this.
            List<Thread> readOn = new CopyOnWriteArrayList<>();
            // An ArrayList whose toArray records the calling thread; copying a collection through
            // the ArrayList constructor or addAll calls toArray, so the recorded threads show
            // where the copy was made.
            List<Object> rows = new ArrayList<Object>(List.of(JSONObject.parseObject("{\"actName\":\"春季促销\"}"))) {
                @Override
                public Object[] toArray() {
                    readOn.add(Thread.currentThread());
                    return super.toArray();
                }
            };
            list.refreshList(rows);
            // Same bounded poll as above: up to 200 rounds of 10 ms, idling the main looper, until
            // the adapter has a row.
            for (int i = 0; i < 200 && list.listView.getAdapter().getCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, list.listView.getAdapter().getCount());
            // Exactly one copy, made on the main looper's thread; a copy on the test thread or a
            // second copy fails this.
            assertEquals(List.of(Looper.getMainLooper().getThread()), readOn);
        } finally {
            DbHelper.closeInstance();
        }
    }
}
