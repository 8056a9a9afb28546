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
import com.lorsavio.html.callback.JSCallback;
import com.lorsavio.html.view.NativeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** A page's calls through __Native__.invoke, as NativeWebView takes them, and the answers it gets. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private Activity activity;
    private NativeWebView webView;
    private NativeWebView.JSNativeClass bridge;

    @Before
    public void setUp() {
        // the app's Application sets this at start
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        JSPluginManager.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new NativeWebView(activity);
        bridge = (NativeWebView.JSNativeClass) shadowOf(webView).getJavascriptInterface("__Native__");
    }

    private JSONObject answer() {
        shadowOf(Looper.getMainLooper()).idle();
        String js = ((ShadowWebView) shadowOf((WebView) webView)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:iTek.__html5_cb(") && js.endsWith(");"));
        return JSON.parseObject(js.substring("javascript:iTek.__html5_cb(".length(), js.length() - 2));
    }

    @Test
    public void pageDialsANumberAndGetsAUuid() {
        // J128: Device.dial opens the dialer with the number, Util.getUUID answers the page's callback
        bridge.invoke("Device", "dial", "{\"callbackId\":\"1\",\"params\":{\"arg_0\":\"10086\"}}");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        bridge.invoke("Util", "getUUID", "{\"callbackId\":\"7\",\"params\":{}}");
        JSONObject result = answer();
        assertEquals("7", result.getString("callbackId"));
        assertEquals(0, result.getJSONObject("body").getIntValue("code"));
        assertEquals(32, result.getJSONObject("body").getString("message").replace("-", "").length());
    }

    @Test
    public void unknownServiceOrMissingArgumentsReachNoPlugin() {
        assertNull(bridge.invoke("Nothing", "dial", "{\"callbackId\":\"1\",\"params\":{}}"));
        assertNull(bridge.invoke("Device", "dial", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void errorsTimeoutsAndEventsReachThePageWithTheirCodes() {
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
        webView.registerPlugin("Device", "dial", (host, action, args, callback) -> {
            seen[0] = action + ":" + args.getString("arg_0");
            return true;
        });
        assertEquals(true, bridge.invoke("Device", "dial", "{\"callbackId\":\"1\",\"params\":{\"arg_0\":\"1\"}}"));
        assertEquals("dial:1", seen[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
