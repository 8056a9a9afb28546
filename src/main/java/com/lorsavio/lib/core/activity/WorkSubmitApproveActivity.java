/*
 * Hosts a NativeWebView showing a page from a fixed html resource directory, chosen by the url
 * extra. The web view is released both in back() and in onDestroy, its timers are resumed on every
 * onResume, and activity results are forwarded to the listener it exposes.
 */
package com.lorsavio.lib.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.html.resources.HtmlResourceHelper;

import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.tool.BaseActivity;

public class WorkSubmitApproveActivity extends BaseActivity {

    public NativeWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_views);
        webView = (NativeWebView) this.findViewById(R.id.nativewebview);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        String urlTemp = null;
        String param = null;
        // A missing or empty url loads index.html from that directory with no query.
        if (TextUtils.isEmpty(url)) {
            urlTemp = HtmlResourceHelper.resolveHtmlUrl(this, "/B836F706024B4F3CA547B45227A4AA98/index.html", param);
        } else {
            // The url splits at "?", path before and query after, e.g. "list.html?id=5" gives path
            // "list.html" and param "?id=5"; only the text between the first and second "?" is
            // kept as the query.
            String[] temp = url.split("\\?");
            String path = null;
            if (temp.length == 1) {
                path = temp[0];
            } else {
                path = temp[0];
                param = "?" + temp[1];
            }
            urlTemp = HtmlResourceHelper.resolveHtmlUrl(this, "/B836F706024B4F3CA547B45227A4AA98/" + path, param);
        }
        // If resolveHtmlUrl returns null the page stays blank.
        if (urlTemp == null) {
            return;
        }
        webView.loadUrl(urlTemp);
    }

    @Override
    public void onDestroy()
    {
        webView.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the page only when the web view has a listener set.
        if (webView.getOnActivityResultListener() != null) {
            webView.getOnActivityResultListener().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void back() {
        webView.release();
        super.back();
    }
}
