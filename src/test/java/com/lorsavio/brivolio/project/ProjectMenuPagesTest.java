/*
 * Runs menus of several customer variants against a stub server. The server is seeded with one
 * attendance day of user E0001 and two registered menus, and each test starts logged in on the
 * main screen. The two registered menus are tapped by their labels; the others are run through
 * openMenu, which calls the menu action with a name and key. Web-page menus are checked through
 * pageUrl, the URL last handed to the web screen, and pageText, which fetches that URL from the
 * stub server. The remaining menus are checked by the screen they leave behind or by the location
 * requests they register.
 */
package com.lorsavio.brivolio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.action.TestAction;
import com.lorsavio.brivolio.project.mbxt.action.MbxtRallyNaviAction;
import com.lorsavio.brivolio.project.zjyg.action.ZjygExamAction;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.core.menu.MenuAction;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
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

/**
 * Menus of the customer projects that open a web page of the server or only answer on the spot:
 * J155 (hsj attendance report), J166 (jgs work check), J168 (mbxt rally), J194 (zjyg exams) and
 * J195 (the developer test menu). Each is run from the main screen after the login, through its
 * menu action as the program registers it under its key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ProjectMenuPagesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // a database left open by an earlier test would hold the earlier program\'s data
        com.lorsavio.database.util.DbHelper.closeInstance();
        // a kept attendance day of the user
        server = AppScreen.startServer(dir.newFolder().getPath(), seed -> seed.put("attendance", com.alibaba.fastjson.JSON.parseObject(
                "{'E0001_2026-12-01':{signintime:'2026-12-01 08:55:00',signouttime:'2026-12-01 18:05:00',status:2}}")),
                new String[]{"考勤查看", "sale/hsj_attendance_check"},
                new String[]{"工作查看J", "sale/jgs_gzck"});
        // Login comes after the server is seeded, so each test begins on the main screen with the
        // two registered menus present.
        screen.loginToMain(server);
    }

    @After
    public void stop() {
        com.lorsavio.database.util.DbHelper.closeInstance();
        server.stop();
    }

    private void openMenu(MenuAction action, String name, String key) {
        MenuItem item = new MenuItem();
        item.setName(name);
        // Unlike a tapped menu, this item carries both name and key before the action runs. settle
        // then lets any screen the action starts become current.
        item.setAction(key);
        action.menuAction((BaseActivity) screen.current(), item);
        screen.settle();
    }

    private String pageUrl() {
        assertEquals(screen.describe(), "NaviWebViewActivity", screen.current().getClass().getSimpleName());
        // The WebView's shadow reports the last URL handed to it, whether or not a page was
        // rendered.
        return shadowOf((WebView) ((NaviWebViewActivity) screen.current()).webView).getLastLoadedUrl();
    }

    /** The content of the page the screen loaded, as the server answers it. */
    private String pageText() throws Exception {
        // Each call makes a fresh request to the stub server for the page the WebView was given.
        try (java.io.InputStream in = new java.net.URL(pageUrl()).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private String server() {
        // The base URL ends in a slash, so the tests append paths without a leading one.
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    @Test
    public void hsjAttendanceReportOpensTheReportPageOfTheServer() throws Exception {
        screen.fingers = true;
        screen.tap("考勤查看");
        String url = pageUrl();
        assertTrue(url, url.startsWith(server()));
        // The report page address must carry the report's guid and tenant T0001 as query
        // parameters.
        assertTrue(url, url.contains("/data-service/m-report-page/index.html?guid=c16e966a219c42caaf52b794c741359b&tenant_id=T0001"));
        // the page has loaded
        assertFalse(screen.describe(), screen.describe().contains("加载界面中"));
        // The seeded attendance day must appear as a row of the report's table.
        assertTrue(pageText(), pageText().contains("<td>张三</td><td>2026-12-01</td><td>2026-12-01 08:55:00</td>"));
    }

    @Test
    public void jgsWorkCheckOpensThePageForTheUser() throws Exception {
        JSONObject visit = new JSONObject();
        visit.put("emp_guid", "E0001");
        visit.put("store_guid", "S1");
        visit.put("start_time", "2026-12-01 09:30:00");
        // Inserted before the menu is tapped, so the page built for the user includes this visit.
        ServerRows.insert(server, "sfa_visit", visit);
        screen.fingers = true;
        screen.tap("工作查看J");
        String url = pageUrl();
        assertTrue(url, url.startsWith(server() + "data-service/work-check-emp/index.html?emp_guid=E0001&tenant_id=T0001"));
        assertFalse(screen.describe(), screen.describe().contains("加载界面中"));
        // the user's attendance day and visit
        assertTrue(pageText(), pageText().contains("2026-12-01 08:55:00") && pageText().contains("<td>S1</td><td>2026-12-01 09:30:00</td>"));
    }

    @Test
    public void zjygExamsOpenTheExamListOfTheUser() {
        openMenu(new ZjygExamAction(), "考试", "sale/zjyg_exam");
        String url = pageUrl();
        // The tenant comes first in the query, the employee id later, and the hash route to the
        // exam list last.
        assertTrue(url, url.startsWith(server() + "exam_service/zjygj_app_exam/index.html?tenant_id=T0001"));
        assertTrue(url, url.contains("&emp_guid=E0001"));
        assertTrue(url, url.endsWith("#/ExamList"));
    }

    @Test
    public void mbxtRallyAnswersThatItIsNotSupported() {
        openMenu(new MbxtRallyNaviAction(), "集结", "sale/mbxt_rally_manage");
        // The action opens no screen: the main screen stays current and shows the not-supported
        // message.
        assertEquals("MainPageActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("暂不支持"));
    }

    @Test
    public void testMenuTurnsNetworkLocationUpdatesOnAndOff() {
        LocationManager locations = (LocationManager) screen.current().getSystemService(Context.LOCATION_SERVICE);
        // Counts the network-provider requests already registered, so any made before the menu
        // runs do not affect the checks.
        int before = shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).size();
        TestAction action = new TestAction();
        openMenu(action, "测试", "sale/test");
        assertEquals(before + 1, shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        // Run a second time, the same action instance must remove the request it added, bringing
        // the count back.
        openMenu(action, "测试", "sale/test");
        assertEquals(before, shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
    }
}
