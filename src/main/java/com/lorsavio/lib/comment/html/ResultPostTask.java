/*
 * Runnable that delivers a query result map to a page callback as a JSON argument through the
 * JSNative WebView; it must run where WebView calls are allowed, such as when posted to the main
 * looper.
 */
package com.lorsavio.lib.comment.html;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

class ResultPostTask implements Runnable {
    final JSNative jsNative;
    final String callback;
    final Map uniqueResult;

    public ResultPostTask(JSNative jsNative, String callback, Map uniqueResult) {
        this.jsNative = jsNative;
        this.callback = callback;
        this.uniqueResult = uniqueResult;
    }

    @Override
    public void run() {
        String js = "javascript:" + callback + "(" + JSON.toJSONString(uniqueResult) + ")";
        Log.i("jsNativeQuery_url", js);
        jsNative.webView.loadUrl(js);
    }
}
