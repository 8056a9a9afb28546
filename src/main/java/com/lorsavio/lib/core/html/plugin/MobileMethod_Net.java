/*
 * Keeps the hosting activity and web view passed to its constructor and exposes two methods to
 * page JavaScript through the JavascriptInterface annotation.
 */
package com.lorsavio.lib.core.html.plugin;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorsavio.lib.tool.BaseActivity;

public class MobileMethod_Net {
    private final static String TAG = "MobileMethod_Net";
    private BaseActivity mActivity;
    private WebView mWebView;

    public MobileMethod_Net(BaseActivity activity, WebView webView){
        mActivity = activity;
        mWebView = webView;
    }

    @JavascriptInterface
    public void requestJson(final String url,final String param,final String callback){
    }

    @JavascriptInterface
    public void updateDataByVersion(String url,String jsonStr){

    }

}
