package com.lorsavio.brivolio.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorsavio.brivolio.action.action2.KqLookAction;
import com.lorsavio.brivolio.action.action2.WorkLookAction;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.core.menu.MenuAction;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;

/**
 * The daily-status menus of the sale module, from the main screen after the login: a job's menu is
 * tapped, a branch's run as its menu runs it. The server is on raw/config's port, which is also the
 * H5 package host.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyStatusMenusTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen app = new AppScreen();

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private void loginAndRun(MenuAction action, String name) throws Exception {
        loginAndRun(action, name, "");
    }

    private void loginAndRun(MenuAction action, String name, String params) throws Exception {
        startServer(dir.newFolder());
        app.loginToMain(server);
        MenuItem menu = new MenuItem();
        menu.setName(name);
        menu.setParams(params);
        action.menuAction((BaseActivity) app.current(), menu);
        app.settle();
    }

    private void startServer(File data) throws Exception {
        for (int i = 0; server == null; i++) {
            try {
                // on raw/config's port: prop_htmlres_host, the H5 package host, names it
                server = new StubServer(18089, data, new File("stubs/java/stubserver/seed.json"));
                server.start();
            } catch (BindException busy) {
                // another worktree's run holds the port for a while
                if (i == 60) {
                    throw busy;
                }
                Thread.sleep(1000);
            }
        }
    }

    /** Logs in, with the seed's menus and this one, and taps the menu with a finger. */
    private void loginAndTap(String name, String action) throws Exception {
        File data = dir.newFolder();
        // the store of the seed with the menu added
        AppScreen.startServer(data.getPath(), new String[]{name, action}).stop();
        startServer(data);
        app.loginToMain(server);
        app.fingers = true;
        app.tap(name);
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Publishes an H5 package holding the given pages on the package host. */
    private void publish(String key, String... pages) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String page : pages) {
                zip.putNextEntry(new ZipEntry(page));
                zip.write("<html><body>page</body></html>".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/html_res_zip_new/" + key + "/htmlres.zip").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(bytes.toByteArray());
        }
        assertEquals(200, put.getResponseCode());
    }

    /**
     * The page's package is not on the phone yet: the screen offers to load it; a tap fetches it
     * from the package host and shows the page. Gives the url the web view loads.
     */
    private String loadPackagePage(String key, String page) throws Exception {
        publish("resources", "common.js");
        publish(key, page);
        assertEquals("NvWebViewActivity", app.current().getClass().getSimpleName());
        app.tap("页面资源未下载，点击加载");
        WebView web = (WebView) app.current().findViewById(com.lorsavio.sfa.R.id.nativewebview);
        for (int i = 0; i < 50 && web.getVisibility() != View.VISIBLE; i++) {
            app.settle();
        }
        assertEquals(app.describe(), View.VISIBLE, web.getVisibility());
        return shadowOf(web).getLastLoadedUrl();
    }

    /** J31: a full rest day is reported to the server for the user. */
    @Test
    public void aRestDayIsReported() throws Exception {
        loginAndRun(new RestSubmitAction(), "休息上报");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = popup.getContentView().findViewById(com.lorsavio.sfa.R.id.menu_item_listview);
        assertEquals("全天休息", items.getAdapter().getItem(1));
        items.performItemClick(items.getChildAt(1), 1, 1);
        app.settle();

        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        JSONArray rows = JSON.parseObject(get("/mobi2/query_data.m?data="
                + URLEncoder.encode("{\"key\":\"sfa_rest_report\"}", "UTF-8"))).getJSONArray("message");
        assertEquals(1, rows.size());
        assertEquals("全天休息", rows.getJSONObject(0).getString("rest_type"));
        assertEquals("E0001", rows.getJSONObject(0).getString("emp_guid"));
    }

    /** J31: a menu that hides the half day lists the full day alone, and first. */
    @Test
    public void withTheHalfDayHiddenTheFirstItemIsTheFullDay() throws Exception {
        loginAndRun(new RestSubmitAction(), "休息上报", "{\"hiddenHalfRest\":true}");
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.lorsavio.sfa.R.id.menu_item_listview);
        assertEquals(1, items.getAdapter().getCount());
        items.performItemClick(items.getChildAt(0), 0, 0);
        app.settle();
        JSONArray rows = JSON.parseObject(get("/mobi2/query_data.m?data="
                + URLEncoder.encode("{\"key\":\"sfa_rest_report\"}", "UTF-8"))).getJSONArray("message");
        assertEquals("全天休息", rows.getJSONObject(0).getString("rest_type"));
    }

    /** J34: the attendance records page of its H5 package. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void attendanceRecordsOpenTheirPackagePage() throws Exception {
        loginAndTap("考勤查看", "sale/kqck");
        String url = loadPackagePage("75FAA2DC47124E7BBE07C2AAB9DEC27A", "index.html");
        assertTrue(url, url.startsWith("file://") && url.endsWith("/html_res_zip/75FAA2DC47124E7BBE07C2AAB9DEC27A/index.html"));
    }

    /** J34: a package the host does not have is not shown; the screen says the load failed and offers it again. */
    @Test
    public void aMissingPackageLeavesTheRetry() throws Exception {
        startServer(dir.newFolder());
        app.loginToMain(server);
        // a phone without the packages that an earlier test of this JVM downloaded to its storage
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(RuntimeEnvironment.getApplication().getExternalFilesDir("html_res_zip").toPath())) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
        MenuItem menu = new MenuItem();
        menu.setName("考勤查看");
        new KqLookAction().menuAction((BaseActivity) app.current(), menu);
        app.settle();
        publish("resources", "common.js");
        app.tap("alertView");
        for (int i = 0; i < 20 && !"加载失败".contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            app.settle();
        }
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, app.find("alertView").getVisibility());
    }

    /** J77: the work check-in page of its H5 package. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void workCheckInOpensItsPackagePage() throws Exception {
        loginAndTap("工作查看", "sale/gzck_common");
        String url = loadPackagePage("D5437101EBD149F4ADF071084D085BFD", "index.html");
        assertTrue(url, url.endsWith("/html_res_zip/D5437101EBD149F4ADF071084D085BFD/index.html"));
    }

    /** J76: a superior, who has employees under them, gets the overview of their people instead. */
    @Test
    public void aSuperiorSeesTheOverview() throws Exception {
        // 李四 (E0002) leads 张三's department; the server knows them as a user too
        File data = dir.newFolder();
        File seed = new File("stubs/java/stubserver/seed.json");
        JSONObject store = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        JSONObject lisi = store.getJSONArray("users").getJSONObject(0).clone();
        lisi.putAll(JSON.parseObject("{\"code\":\"lisi\",\"userGuid\":\"E0002\",\"name\":\"李四\",\"rolesName\":\"主管\",\"dsrStationLevel\":1}"));
        store.getJSONArray("users").add(lisi);
        Files.write(new File(data, "store.json").toPath(), store.toJSONString().getBytes(StandardCharsets.UTF_8));
        server = new StubServer(0, data, seed);
        server.start();
        com.lorsavio.database.util.DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
        app.launch();
        app.type("company_code", "demo");
        app.type("staff_code", "lisi");
        app.type("paw", "abc123");
        app.tap("login_but");
        for (int i = 0; i < 30 && !"MainPageActivity".equals(app.current().getClass().getSimpleName()); i++) {
            app.settle();
        }
        new WorkLookAction().menuAction((BaseActivity) app.current(), new MenuItem());
        app.settle();
        assertTrue(app.describe(), ((NvWebViewActivity) app.current()).getIntent().getStringExtra("url")
                .endsWith("/EC4A64703EBB442C814B87357633C1E1/boss_view.html"));
    }

    /** J76: an employee with nobody under them sees their own work log of today. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void anEmployeeSeesTheirOwnWorkLog() throws Exception {
        loginAndTap("工作查看", "sale/gzck");
        String url = loadPackagePage("EC4A64703EBB442C814B87357633C1E1", "work_log.html");
        assertTrue(url, url.endsWith("/EC4A64703EBB442C814B87357633C1E1/work_log.html?guid=E0001&date=" + TimeUtil.getLocalDate()));
    }
}
