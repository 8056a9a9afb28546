/*
 * Exposes native actions to page JavaScript through @JavascriptInterface methods: starting
 * in-package Intents by action, dialing, closing the host activity, updating the title, and
 * opening new web pages or navigation targets. All methods act on the activity given to the
 * constructor. setTitle needs the web view from the two-argument constructor and does nothing
 * without it.
 */
package com.lorsavio.lib.component.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lorsavio.html.view.CommonWebView;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.lib.tool.util.NavigationUtil;
import com.lorsavio.utils.StringUtils;

public class WebViewJsBridge {
    public CommonWebView webView;
    public final Activity activity;

    public WebViewJsBridge(Activity activity){
        this.activity = activity;
    }
    public WebViewJsBridge(Activity activity, CommonWebView webView){
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void gotoAction(String action, String parameter){
        try {
            Intent intent = new Intent(action);
            // Restricting the implicit action to this app's package keeps it inside the app; an
            // action that cannot be resolved throws, and the exception is only printed.
            intent.setPackage(activity.getPackageName());
            intent.putExtra("EXTRA_HTMLPARAM",parameter);
            activity.startActivityForResult(intent,1);
        }catch (Exception ex){
            ex.printStackTrace();
        }



    }
    @JavascriptInterface
    public void gotoTelAction(String telNum){
        FileOpenUtil.callPhone(activity,telNum);
    }
    @JavascriptInterface
    public void dismiss(){
        activity.finish();
    }
    @JavascriptInterface
    public void setTitle(String title,boolean backBtnVisiable){
        if(webView!=null){
            webView.updateTitle(title,backBtnVisiable);
        }
    }
    @JavascriptInterface
    public void showNew(String url, String title){
        NaviWebViewActivity.startWebPage(activity,url, title, false, true, false);
    }
    @JavascriptInterface
    public void goToNaviAction(String naviUrl,String title, String left){
        NavigationUtil.navigateTo(activity, naviUrl, title, left);
    }

    @JavascriptInterface
    public void jumpToStore(String url){
        // A random visitguid is added after an ampersand, so the url should already carry a query;
        // an empty url is passed on unchanged. Results come back under request code 99.
        if(!TextUtils.isEmpty(url)) {
            url = url + "&visitguid=" + StringUtils.generateUuid();
        }
        NaviWebViewActivity.startActivityForResult(activity,url, null, false, true, false, true, 99);
    }
}
