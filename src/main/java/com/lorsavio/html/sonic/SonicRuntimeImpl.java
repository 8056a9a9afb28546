/*
 * Supplies the runtime the Sonic engine calls into: logging through DebugLog, a per-device account
 * string, a user agent, WebView cookies through CookieManager, delayed background tasks and
 * WebResourceResponse creation. Every URL counts as a Sonic URL, and the network is always
 * reported as valid. Toasts and error notifications are ignored, and no direct host address is
 * supplied.
 */
package com.lorsavio.html.sonic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.DeviceIdUtil;
import com.tencent.sonic.sdk.SonicRuntime;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.tencent.sonic.sdk.SonicSession;

public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public void showToast(CharSequence charSequence, int i) {

    }

    @Override
    public void log(String s, int i, String s1) {
        // The log level i is dropped; s goes in as the tag and s1 as the message.
        DebugLog.debug(s,s1);
    }

    @Override
    public String getCurrentUserAccount() {
        // Built from the device id: id "abc" gives "android webview deviceId-abc", so every user
        // on one device gets the same account string.
        String deviceId = DeviceIdUtil.getDeviceId(AbstractBasicApplication.app);
        return "android webview deviceId-"+deviceId;
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    @Override
    public String getUserAgent() {
        PackageInfo info = CommonTools.getPackageInfo(AbstractBasicApplication.app);
        // These fallback labels are used when CommonTools returns no package info.
        String packageName = "unknown packageName", versionName = "unknown versionName";
        if (info != null) {
            packageName = info.packageName;
            versionName = info.versionName;
        }
        StringBuilder ua = new StringBuilder();
        // The fields are joined with commas: model M1, release 11, package a.b and version 2.0
        // give "M1,Android 11,a.b,2.0".
        ua.append(Build.MODEL).append(",").append("Android ").append(Build.VERSION.RELEASE);
        ua.append(",").append(packageName).append(",").append(versionName);
        return ua.toString();
    }

    @Override
    public String getCookie(String s) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(s);
        return cookie;
    }

    @Override
    public boolean setCookie(String s, List list) {
        // Returns false without setting anything when the URL or the list is empty.
        if(TextUtils.isEmpty(s)){
            return false;
        }
        if(list==null||list.size()==0){
            return false;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        Iterator cookie = list.iterator();
        while(cookie.hasNext()){
            // Each element must be a String holding one cookie; an element of any other type
            // throws ClassCastException.
            String itr = (String)cookie.next();
            cookieManager.setCookie(s, itr);
        }
        return true;
    }

    @Override
    public boolean isSonicUrl(String s) {
        return true;
    }

    @Override
    public void postTaskToThread(Runnable r, long processTime) {
        // Every call starts a new thread named SonicThread, which waits processTime ms before running r.
        final Runnable task = r;
        final long delay = processTime;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the thread is interrupted while waiting, the interrupt flag is restored and
                // the task is dropped without running.
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                task.run();
            }
        },"SonicThread").start();
    }

    @Override
    public void notifyError(SonicSession session, String eventTag, int resultCode) {

    }

    @Override
    public Object createWebResourceResponse(String sMimeType, String sEncoding, InputStream sData, Map sResponseHeaders) {
        WebResourceResponse response = new WebResourceResponse(sMimeType, sEncoding, sData);
        // Headers are attached after construction; the raw map is passed on as given.
        response.setResponseHeaders(sResponseHeaders);
        return response;
    }

    @Override
    public String getHostDirectAddress(String url) {
        // Returning null means no direct address is offered for any URL.
        return null;
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }
}
