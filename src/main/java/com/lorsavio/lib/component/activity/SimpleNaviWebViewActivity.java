/*
 * Starts a web page screen with the native top bar and gives subclasses one hook to add script
 * objects once the web view is initialised. JSImageNativeClass is a ready-made object that opens
 * comma-separated image URLs in the full-screen viewer.
 */
package com.lorsavio.lib.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lorsavio.html.view.CommonWebView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A web page with the native top bar; subclasses add their own script objects in addJavascriptInterfaces.
 */
public class SimpleNaviWebViewActivity extends NaviWebViewActivity {

    /**
     * hasBottomMenu sets EXTRA_TYPE to 1 and otherwise leaves it unset; nativeBack and oneBack are
     * passed through unchanged.
     */
    public static void start(Context context, String url, String title, boolean hasBottomMenu, boolean nativeBack, boolean oneBack) {
        Intent intent = new Intent(context, SimpleNaviWebViewActivity.class);
        intent.putExtra("url", appendToken(url, false));
        intent.putExtra("EXTRA_TITLE", title);
        if (hasBottomMenu)
            intent.putExtra("EXTRA_TYPE", 1);
        intent.putExtra("EXTRA_NATIVEBACK", nativeBack);
        intent.putExtra("EXTRA_ONEBACK", oneBack);
        context.startActivity(intent);
    }

    @Override
    public void initUI() {
        super.initUI();
        // The hook runs after super.initUI, so subclasses get webView in the state the parent
        // leaves it.
        addJavascriptInterfaces(webView);
    }

    public void addJavascriptInterfaces(CommonWebView webView) {
    }

    /**
     * "__NativeImg__": the page shows pictures full screen, e.g. showImage("a.jpg,b.jpg").
     */
    public static class JSImageNativeClass {
        private final Activity activity;

        public JSImageNativeClass(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void showImage(String paramsStr) {
            // A null or empty string opens nothing.
            if (TextUtils.isEmpty(paramsStr)) {
                return;
            }
            ArrayList<String> urls = new ArrayList<>();
            // The string is split on commas with no trimming; for example, "a.jpg,b.jpg" gives two
            // URLs, shown from index 0 as network paths.
            Collections.addAll(urls, paramsStr.split(","));
            ZoomableImgShowActivity.launchWithRequestCode(activity, urls, 0, false, null, ZoomableImgShowActivity.PATHTYPE_NET);
        }
    }
}
