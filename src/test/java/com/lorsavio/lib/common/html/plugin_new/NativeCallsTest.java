/*
 * Exercises the page-to-native calls of a web screen in two ways. Some tests build an
 * NvWebViewActivity directly, call its "__Native__" bridge with a module, a method and a JSON
 * request carrying a callbackId, and then read the answer JavaScript the web view evaluated.
 * Others log in through AppScreen against a StubServer and play a page's call with screen.js,
 * reading the answer from screen.describe(). Results of screens the page opened are handed back
 * through the page's onActivityResult. The tests share the database, the locate.fix system
 * property and the server, which closeDatabase resets after each test.
 */
package com.lorsavio.lib.common.html.plugin_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.html.JSPluginManager;
import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.common.activity.ContactsSelectActivity;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.lib.tool.util.LocateUtil;

import android.Manifest;
import android.net.Uri;
import android.os.Environment;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import db.DbAdapter;
import db.DbQueryHelper;
import stubserver.StubServer;

/** J122 and others: calls of a page in its screen that reach native screens and services, and the answers the page gets. */
@RunWith(RobolectricTestRunner.class)
public class NativeCallsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * The web screen built fresh for each test by openPage.
     */
    private NvWebViewActivity page;
    /**
     * The object the page's JavaScript reaches as __Native__; invoke calls a module method with
     * its JSON request.
     */
    private NativeWebView.JSNativeClass bridge;
    private StubServer server;

    @Before
    public void openPage() {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        // Resets the plugins before the screen is built, so each test's screen registers them
        // anew.
        JSPluginManager.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NvWebViewActivity.class)
                .putExtra("url", "file:///sdcard/html_res_zip/abc/index.html");
        page = Robolectric.buildActivity(NvWebViewActivity.class, intent).setup().get();
        // Taken from the web view's registered JavaScript interfaces, so tests call the same
        // object a page would.
        bridge = (NativeWebView.JSNativeClass) shadowOf((WebView) page.webView).getJavascriptInterface("__Native__");
    }

    @After
    public void closeDatabase() {
        DbHelper.closeInstance();
        // Clears the location fix a test may have set, so it cannot answer a later test's request.
        System.clearProperty("locate.fix");
        if (server != null) {
            server.stop();
        }
    }

    /** The start's screen after the login, on the server's page 考勤查看 (J155), opened by a finger. */
    private AppScreen pageOfTheStart() throws Exception {
        // The database opened by openPage is closed first, since this path logs in with its own
        // server and data.
        DbHelper.closeInstance();
        // Starts the stub server with one menu entry, a title and its page path, which the screen
        // then taps.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"考勤查看", "sale/hsj_attendance_check"});
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("考勤查看");
        return screen;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aPageGetsTheColleaguePickedInTheScreenItOpened() throws Exception {
        // J122: the page's answer comes after the picker closes
        AppScreen screen = pageOfTheStart();
        screen.js("UI", "gotoSelectUser", "{\"arg_1\":{\"use_emp_permission\":1}}");
        // The picker's row is found by its text: the name, two spaces, then the mobile number.
        screen.tap("李四  13800000002");
        String print = screen.describe();
        // A code of 0 in the callback body marks success, and the picked colleague's mobile must
        // be in it.
        assertTrue(print, print.contains("to the page: javascript:iTek.__html5_cb({\"body\":{\"code\":0") && print.contains("\"mobile\":\"13800000002\""));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aPageGetsTheFilePickedInAnotherAppUploaded() throws Exception {
        // J123: the page's answer comes after the file picker and the upload
        AppScreen screen = pageOfTheStart();
        File report = dir.newFile("月报.txt");
        Files.write(report.toPath(), "月报内容".getBytes(StandardCharsets.UTF_8));
        screen.js("UI", "selectFile", "{}");
        // Hands the file to the chooser the page opened, as if the user had picked it in another
        // app.
        screen.pick(report.getPath());
        String print = screen.describe();
        // The answer names the picked file, which shows that the upload finished before the page
        // was answered.
        assertTrue(print, print.contains("to the page: javascript:iTek.__html5_cb({\"body\":{\"code\":0,\"errorCode\":0,\"message\":{\"fileName\":\"月报.txt\""));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aPageGetsThePhotoTakenInTheCameraScreenItOpened() throws Exception {
        // J124: the page's answer comes after the camera screen closes
        AppScreen screen = pageOfTheStart();
        screen.js("Camera", "captureImage", "{\"arg_1\":{\"captureType\":1,\"maxCount\":1}}");
        screen.tap("btn_capture");
        screen.tap("确定");
        String print = screen.describe();
        assertTrue(print, print.contains("to the page: javascript:iTek.__html5_cb({\"body\":{\"code\":0,\"errorCode\":0,\"message\":[{\"imgName\""));
        // The photo comes back inline as a base64 data URL.
        assertTrue(print, print.contains("\"imgBase64Data\":\"data:image/jpg;base64,"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aPageHearsThatNoPhotoWasChosenAndItsWaitIsOver() throws Exception {
        // J124: the album closed without a choice; the page is told, and the wait dialog over it closes
        AppScreen screen = pageOfTheStart();
        screen.js("Camera", "captureImage", "{\"arg_1\":{\"captureType\":2,\"maxCount\":1}}");
        // Closes the album by its done button while no image is chosen.
        screen.tap("完成(0/1)");
        String print = screen.describe();
        assertTrue(print, print.contains("to the page: javascript:iTek.__html5_cb({\"body\":{\"code\":1") && print.contains("无待解析图片！"));
        // No "== dialog" section in the description means the wait dialog was dismissed.
        assertTrue(print, !print.contains("== dialog"));
    }

    /** The page's answer to its call with this id, once it has come. */
    private JSONObject answer(String callbackId) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart (about two seconds), draining the main looper each
        // time, until the last evaluated script carries this callbackId.
        String js = null;
        for (int i = 0; i < 200 && (js == null || !js.contains("\"callbackId\":\"" + callbackId + "\"")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            js = shadowOf((WebView) page.webView).getLastEvaluatedJavascript();
        }
        // Drops the "javascript:iTek.__html5_cb(" prefix and the final two characters, leaving the
        // JSON argument; if no matching answer came, parsing whatever is left fails the test.
        return JSON.parseObject(js.substring("javascript:iTek.__html5_cb(".length(), js.length() - 2));
    }

    private static void dept(String guid, String parent) {
        // The department's name is its guid, so lists show D1 and the like.
        DbQueryHelper.execSql("insert into t_auth_dept (guid,name,parent_guid) values (?,?,?)", new Object[]{guid, guid, parent});
    }

    private static void user(String guid, String name, String mobile, String dept) {
        // deptname repeats the department guid; distributor_guid is left empty.
        DbQueryHelper.execSql("insert into im_user (guid,name,mobile,deptId,deptname,distributor_guid) values (?,?,?,?,?,'')",
                new Object[]{guid, name, mobile, dept, dept});
    }

    @Test
    public void pagePicksAColleagueWithinItsPermissionAndGetsTheChoice() throws Exception {
        dept("D0", "");
        dept("D1", "D0");
        dept("D2", "D0");
        dept("D11", "D1");
        user("E1", "张三", "13800000001", "D1");
        user("E2", "王五", "13800000002", "D11");
        user("E3", "赵六", "13800000003", "D2");
        // The own department is D1; with DEPARTMENT_SELFDEPT_LOW_LEVEL the picker may offer D1 and
        // D11 (张三, 王五) but not D2 (赵六).
        DbEditor.INSTANCE.putPromptly("deptGuid", "D1");

        bridge.invoke("UI", "gotoSelectUser", "{\"callbackId\":\"2\",\"params\":{\"arg_1\":"
                + "{\"use_emp_permission\":0,\"cus_emp_permission\":\"DEPARTMENT_SELFDEPT_LOW_LEVEL\"}}}");
        // The bridge must start ContactsSelectActivity for a result; its intent is used to build
        // the picker by hand.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ContactsSelectActivity.class.getName(), pick.getComponent().getClassName());

        // the picker lists the colleagues of the own department and those below it
        ContactsSelectActivity picker = Robolectric.buildActivity(ContactsSelectActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = picker.userSelectFragment.listView;
        assertEquals(2, list.getAdapter().getCount());
        String shown = JSON.toJSONString(list.getAdapter().getItem(0)) + JSON.toJSONString(list.getAdapter().getItem(1));
        assertTrue(shown, shown.contains("张三") && shown.contains("王五") && !shown.contains("赵六"));

        // The order of the two rows is not fixed, so the index of 王五 is read from where it appears
        // in the joined JSON.
        int wang = shown.indexOf("王五") < shown.indexOf("张三") ? 0 : 1;
        shadowOf(list).performItemClick(wang);
        assertTrue(picker.isFinishing());
        // Robolectric does not pass a result between activities built separately, so the picker's
        // result is forwarded to the page with request code 1.
        page.onActivityResult(1, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        JSONObject answer = answer("2");
        assertEquals("2", answer.getString("callbackId"));
        // The answer for callbackId 2 carries 王五's mobile.
        assertEquals("13800000002", answer.getJSONObject("body").getJSONObject("message").getString("mobile"));
    }

    @Test
    public void aPageOpensANativeScreenByItsActionWithItsData() {
        bridge.invoke("UI", "gotoAction", "{\"callbackId\":\"1\",\"params\":{\"arg_0\":\"com.lorsavio.lib.core.activity.ModifyPwdActivity\",\"arg_1\":{\"a\":1}}}");
        Intent intent = shadowOf((Activity) page).getNextStartedActivity();
        // arg_0 becomes the intent's action, and arg_1 travels as JSON in EXTRA_HTMLPARAM.
        assertEquals("com.lorsavio.lib.core.activity.ModifyPwdActivity", intent.getAction());
        assertEquals(1, JSON.parseObject(intent.getStringExtra("EXTRA_HTMLPARAM")).getIntValue("a"));
    }

    @Test
    public void pageOpensAPageOfItsPackageOfTheAppsAssetsOrOfTheWeb() {
        String[] urls = new String[3];
        for (int mode = 0; mode < 3; mode++) {
            // Mode 2 is given a full web address; modes 0 and 1 use a path relative to the page's
            // package.
            bridge.invoke("UI", "gotoHtml", "{\"callbackId\":\"1\",\"params\":{\"arg_0\":\""
                    + (mode == 2 ? "http://example.test/list.html" : "abc/list.html") + "\",\"arg_1\":\"清单\",\"arg_2\":{\"id\":\"7\"},\"arg_3\":" + mode + "}}");
            Intent intent = shadowOf((Activity) page).getNextStartedActivity();
            assertEquals(NaviWebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("清单", intent.getStringExtra("EXTRA_TITLE"));
            urls[mode] = intent.getStringExtra("url");
        }
        // Traced: mode 0 resolves under the external html_res_zip folder, mode 1 under
        // android_asset/html_res_zip, and mode 2 keeps the web address; each adds arg_2 as the
        // query ?id=7.
        assertEquals("file://" + page.getExternalFilesDir("html_res_zip").getPath() + "/abc/list.html?id=7", urls[0]);
        assertEquals("file:///android_asset/html_res_zip/abc/list.html?id=7", urls[1]);
        assertEquals("http://example.test/list.html?id=7", urls[2]);
    }

    @Test
    public void pageAsksForItsLocationAndGetsTheFixOrAFailure() throws Exception {
        // J127: Location.startLocate answers with the fix the device gives
        // the app's start sets up the location service
        LocateManager.INSTANCE.init(RuntimeEnvironment.getApplication(), LocateUtil.createLocatable(LocateUtil.LOCATABLE_TYPE_BAIDU));
        // the process-wide client still holds the requests of earlier tests, whose late copies of this fix would answer the next request
        java.lang.reflect.Field client = LocateManager.class.getDeclaredField("locationClient");
        // Reflection reaches the private client so that its list of waiting receivers can be
        // emptied before this test asks.
        client.setAccessible(true);
        ((com.lorsavio.locate.support.LocateManager2) client.get(LocateManager.INSTANCE)).receivers.clear();
        // The fix is given as latitude, longitude and address; the answer must report lat 31.2304
        // and an address containing 黄浦区.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区");
        bridge.invoke("Location", "startLocate", "{\"callbackId\":\"5\",\"params\":{}}");
        JSONObject body = answer("5").getJSONObject("body");
        assertEquals(0, body.getIntValue("code"));
        assertEquals("31.2304", body.getJSONObject("message").getString("lat"));
        assertTrue(body.getJSONObject("message").getString("address").contains("黄浦区"));

        // With no fix set, the same call must answer code 1 and its message.
        System.clearProperty("locate.fix");
        bridge.invoke("Location", "startLocate", "{\"callbackId\":\"6\",\"params\":{}}");
        body = answer("6").getJSONObject("body");
        assertEquals(1, body.getIntValue("code"));
        assertEquals("暂时无法获取地址,请刷新再试", body.getString("message"));
    }

    @Test
    public void pageUploadsAChosenFileAndDownloadsItBack() throws Exception {
        // J123: UI.selectFile uploads the file the user picks; UI.downloadFile saves a file into the app's downloads
        StubServer server = new StubServer(0, dir.getRoot(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        try {
            // Points the app's requests at the stub server.
            DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
            // Granted so the download may write to the public downloads folder.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            File report = new File(page.getFilesDir(), "月报.xlsx");
            Files.write(report.toPath(), "月报内容".getBytes(StandardCharsets.UTF_8));

            bridge.invoke("UI", "selectFile", "{\"callbackId\":\"3\",\"params\":{}}");
            ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            // Answers the chooser with the file's URI, as if the user had picked it.
            page.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
            JSONObject uploaded = answer("3").getJSONObject("body").getJSONObject("message");
            assertEquals("月报.xlsx", uploaded.getString("fileName"));
            // The server gives the upload a 32-character file id.
            assertEquals(32, uploaded.getString("fileId").length());

            // arg_0 is a server path with the file name URL-encoded; arg_1 is the name the copy is
            // saved under.
            bridge.invoke("UI", "downloadFile", "{\"callbackId\":\"4\",\"params\":{\"arg_0\":\"file-service/ui/show_jpg?name="
                    + URLEncoder.encode("月报.xlsx", "UTF-8") + "\",\"arg_1\":\"副本.xlsx\"}}");
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    page.getPackageName() + "/副本.xlsx");
            // Waits up to about two seconds for the toast that reports a finished download before
            // reading the saved copy.
            for (int i = 0; i < 200 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件已下载到"); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("月报内容", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

            // a name that leaves the downloads folder is refused
            bridge.invoke("UI", "downloadFile", "{\"callbackId\":\"5\",\"params\":{\"arg_0\":\"file-service/ui/show_jpg?name=x\",\"arg_1\":\"../x.xlsx\"}}");
            // Idles once, and the latest toast must then be the failure text for a name that
            // climbs out with "../".
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("文件下载失败！", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
