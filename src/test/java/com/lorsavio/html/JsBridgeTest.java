/*
 * Exercises the JavaScript bridge that NativeWebView registers as "__Native__". Each test calls
 * invoke(service, action, json) as a page would, then checks the intent Robolectric recorded on
 * the host activity or the script the view last evaluated. answer() reads that script, checks it
 * is a call to the page's callback function, and parses the argument. The argument carries the
 * callbackId and a body whose code marks the outcome. Tests that need the database or the stub
 * server start it themselves and close it in a finally block.
 */
package com.lorsavio.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.component.activity.CommonTakeImgActivity;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.html.callback.JSCallback;
import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.html.view.NvWebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import db.DbAdapter;
import stubserver.StubServer;

/** A page's calls through __Native__.invoke, as NativeWebView takes them, and the answers it gets. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Activity activity;
    private NativeWebView webView;
    /**
     * The bridge is the object the shadow recorded under "__Native__", the same one page script
     * would call.
     */
    private NativeWebView.JSNativeClass bridge;

    @Before
    public void setUp() {
        // the app's Application sets this at start
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        // Plugin manager state is reset before each NativeWebView is built, so nothing registered
        // in an earlier test carries over.
        JSPluginManager.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new NativeWebView(activity);
        bridge = (NativeWebView.JSNativeClass) shadowOf(webView).getJavascriptInterface("__Native__");
    }

    /**
     * Only the last evaluated script is read, so each answer must be taken before the next call
     * replaces it. The failing assert shows the script.
     */
    private JSONObject answer() {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf((WebView) webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:iTek.__html5_cb(") && js.endsWith(");"));
        // The slice runs from the end of the prefix to two characters before the end, which drops
        // the closing ");" and leaves the JSON argument.
        return JSON.parseObject(js.substring("javascript:iTek.__html5_cb(".length(), js.length() - 2));
    }

    @Test
    public void pageDialsANumberAndGetsAUuid() {
        // J128: Device.dial opens the dialer with the number, Util.getUUID answers the page's callback
        bridge.invoke("Device", "dial", "{\"callbackId\":\"1\",\"params\":{\"arg_0\":\"10086\"}}");
        // dial answers with an intent rather than a callback: ACTION_DIAL with a tel: URI built
        // from arg_0.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        bridge.invoke("Util", "getUUID", "{\"callbackId\":\"7\",\"params\":{}}");
        JSONObject result = answer();
        assertEquals("7", result.getString("callbackId"));
        assertEquals(0, result.getJSONObject("body").getIntValue("code"));
        // Code 0 is success. A UUID has 32 hex digits once its four dashes are removed, so the
        // length check holds whatever digits are generated.
        assertEquals(32, result.getJSONObject("body").getString("message").replace("-", "").length());
    }

    @Test
    public void pageSavesARecordThroughTheCloudPlugin() throws Exception {
        // J125: Cloud.post sends the page's data to the backend path it names and answers the page
        DbMgr.INSTANCE.init(new DbAdapter());
        NetWorkMgr.INSTANCE.getClass();
        StubServer server = new StubServer(0, dir.getRoot(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        try {
            DbEditor.INSTANCE.putPromptly("httpurl_microservice_action", "http://127.0.0.1:" + server.getPort() + "/");
            JSONObject arg = new JSONObject();
            arg.put("cloudUrl", "data-service/persist/v1/insert");
            // The data is passed as a JSON string, not an object, and "cloudUrl" is the backend
            // path relative to the stored server address.
            arg.put("data", "{\"tableName\":\"shelf_check\",\"values\":{\"guid\":\"S1\",\"facings\":\"12\"}}");
            JSONObject params = new JSONObject();
            params.put("arg_0", arg);
            bridge.invoke("Cloud", "post", "{\"callbackId\":\"9\",\"params\":" + params.toJSONString() + "}");
            String js = null;
            // The answer comes after a network round trip, so the loop sleeps and then runs the
            // main looper. It stops once the last evaluated script mentions callbackId "9", or
            // after 400 rounds of 25 ms.
            for (int i = 0; i < 400 && (js == null || !js.contains("\"9\"")); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                js = shadowOf((WebView) webView).getLastEvaluatedJavascript();
            }
            assertEquals(0, answer().getJSONObject("body").getIntValue("code"));
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                    + "/mobi2/query_data.m?data=%7B%22key%22:%22shelf_check%22%7D").openConnection();
            JSONObject rows = JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            assertEquals("12", rows.getJSONArray("message").getJSONObject(0).getString("facings"));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }

    @Test
    public void pageKeepsADraftUntilItDeletesIt() {
        // J126: Local.saveDraftsData / getDraftsData / deleteDraftsData on the local key store
        DbMgr.INSTANCE.init(new DbAdapter());
        try {
            // The draft's data is a JSON string inside the JSON argument, hence the doubled
            // escaping.
            bridge.invoke("Local", "saveDraftsData", "{\"callbackId\":\"4\",\"params\":{\"arg_0\":{\"key\":\"draft_visit\",\"data\":\"{\\\"facings\\\":12}\"}}}");
            bridge.invoke("Local", "getDraftsData", "{\"callbackId\":\"5\",\"params\":{\"arg_0\":{\"key\":\"draft_visit\"}}}");
            JSONObject result = answer();
            assertEquals("5", result.getString("callbackId"));
            // The saved string comes back parsed, so body.message is an object whose facings is
            // the number 12.
            assertEquals(12, result.getJSONObject("body").getJSONObject("message").getIntValue("facings"));

            bridge.invoke("Local", "deleteDraftsData", "{\"callbackId\":\"6\",\"params\":{\"arg_0\":{\"key\":\"draft_visit\"}}}");
            bridge.invoke("Local", "getDraftsData", "{\"callbackId\":\"7\",\"params\":{\"arg_0\":{\"key\":\"draft_visit\"}}}");
            // After the delete, the get with callbackId 7 evaluates no new script, so the last
            // answer is still the one for callbackId 5.
            assertEquals("5", answer().getString("callbackId"));
        } finally {
            DbHelper.closeInstance();
        }
    }

    @Test
    public void pageOpensTheCameraForOnePhoto() {
        // J124: Camera.captureImage opens the app's camera screen for the page's count, saving into its temp folder
        DbMgr.INSTANCE.init(new DbAdapter());
        try {
            // invoke returns true when a plugin handled the call. The capture options are read
            // from arg_1, not arg_0.
            assertEquals(true, bridge.invoke("Camera", "captureImage",
                    "{\"callbackId\":\"8\",\"params\":{\"arg_1\":{\"captureType\":1,\"maxCount\":1}}}"));
            Intent camera = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonTakeImgActivity.class.getName(), camera.getComponent().getClassName());
            assertEquals(1, camera.getIntExtra("EXTRA_MAXCOUNT", 0));
            assertEquals(1, camera.getIntExtra("EXTRA_CAMERATYPE", 0));
            // The camera screen's "output" extra is the activity's external files folder named
            // image_common_tempdir.
            assertEquals(activity.getExternalFilesDir("image_common_tempdir").getPath(), camera.getStringExtra("output"));
        } finally {
            DbHelper.closeInstance();
        }
    }

    @Test
    public void unknownServiceOrMissingArgumentsReachNoPlugin() {
        // Both an unknown service and a null JSON argument make invoke return null, and no
        // activity is started.
        assertNull(bridge.invoke("Nothing", "dial", "{\"callbackId\":\"1\",\"params\":{}}"));
        assertNull(bridge.invoke("Device", "dial", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void errorsTimeoutsAndEventsReachThePageWithTheirCodes() {
        // The callback is built with no plugin host, to check only the codes it sends. An error
        // sends code 2 with the message, a timeout sends code 3, and an event sends code 1 with
        // the event's number as errorCode.
        JSCallback callback = new JSCallback(webView, null);
        callback.setCallbackId("3");
        callback.onError("boom");
        JSONObject body = answer().getJSONObject("body");
        assertEquals(2, body.getIntValue("code"));
        assertEquals("boom", body.getString("message"));
        callback.timeout();
        assertEquals(3, answer().getJSONObject("body").getIntValue("code"));
        callback.onEvent(5, "progress");
        body = answer().getJSONObject("body");
        assertEquals(1, body.getIntValue("code"));
        assertEquals(5, body.getIntValue("errorCode"));
    }

    @Test
    public void aPluginRegisteredByThePageHostWinsOverTheConfiguredOne() {
        final String[] seen = new String[1];
        // A plugin registered on the view for the same service and action takes the call, and the
        // configured Device plugin, which would open the dialer, is not reached.
        webView.registerPlugin("Device", "dial", (host, action, args, callback) -> {
            seen[0] = action + ":" + args.getString("arg_0");
            return true;
        });
        assertEquals(true, bridge.invoke("Device", "dial", "{\"callbackId\":\"1\",\"params\":{\"arg_0\":\"1\"}}"));
        assertEquals("dial:1", seen[0]);
        // No dialer intent was recorded, which shows the configured plugin did not run as well.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPageOpenedInItsScreenIsGivenTheBridgeOnceLoaded() {
        // J87/J88: the H5 page's screen loads the page, then registers each configured service
        // with its exports and fires H5Ready
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NvWebViewActivity.class)
                .putExtra("url", "file:///sdcard/html_res_zip/abc/index.html");
        // Building the screen with the "url" extra makes it load that page into its web view.
        NvWebViewActivity screen = Robolectric.buildActivity(NvWebViewActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) screen.webView);
        assertEquals("file:///sdcard/html_res_zip/abc/index.html", page.getLastLoadedUrl());

        // the engine tells the screen that the page has loaded
        shadowOf(Looper.getMainLooper()).idle();
        // AppScreen.WebEngine.toPages holds the scripts sent to pages, and the H5Ready event must
        // be among them.
        assertTrue(com.lorsavio.sfa.AppScreen.WebEngine.toPages.contains("javascript:iTek.__html5_evt('H5Ready');"));
        // the services registered into the page, from res/raw/htmlplugincfg
        com.lorsavio.html.bean.JSPluginInfo device = (com.lorsavio.html.bean.JSPluginInfo) screen.webView.pluginManager.getPluginInfos().get("Device");
        assertTrue(device.getExports().containsKey("dial"));
        assertTrue(device.getInstance() instanceof com.lorsavio.html.plugin.DeviceJSModulePlugin);
    }
}
