/*
 * Lets page JavaScript ask for a location fix and get it back through a named callback function.
 * startLocate starts the main location client on the UI thread with a listener bound to that
 * callback name. When a fix arrives, the listener builds a JSON object with lng, lat and addr and
 * runs callback(json) in the web view, again on the UI thread.
 */
package com.lorsavio.lib.core.html.plugin;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationListener;
import com.lorsavio.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileMethod_Locate {

    private final static String TAG = "MobileMethod_Locate";
    private BaseActivity mActivity;
    private WebView mWebView;

    public MobileMethod_Locate(BaseActivity activity, WebView webView){
        mActivity = activity;
        mWebView = webView;
    }

    @JavascriptInterface
    public void startLocate(String callBackName){
        // JavascriptInterface calls arrive on a WebView background thread, so the location client
        // is started from the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocateManager.INSTANCE.startMainLocationClient(new MyReceiveListenner(callBackName));
            }
        });
    }

    /**
     * Each startLocate call creates its own listener, so overlapping requests with different
     * callback names each reach their own function.
     */
    private class MyReceiveListenner implements LocationListener {

        private String callback = null;
        public MyReceiveListenner(String callBackName){
            this.callback = callBackName;
        }

        @Override
        public void onReceive(final LocationInfo bdLocation) {
            JSONObject locateObj = new JSONObject();
            try {
                locateObj.put("lng",bdLocation.getLng());
                locateObj.put("lat", bdLocation.getLat());
                locateObj.put("addr",bdLocation.getAddress());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String resultStr = locateObj.toString();
            if(Logger.DEBUG){
                Logger.debug(TAG,"locate resultStr:"+resultStr);
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // resultStr is an object literal, so for callback "onPos" the script is
                    // onPos({"lng":…,"lat":…,"addr":…}) and the function receives an object rather
                    // than a string.
                    String url = "javascript:"+callback+"("+resultStr+")";
                    mWebView.loadUrl(url);
                }
            });
        }
    }

}
