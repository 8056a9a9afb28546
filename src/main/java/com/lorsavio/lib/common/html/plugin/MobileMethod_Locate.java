/*
 * Lets page JavaScript request a location fix and receive it through a named callback function.
 * startLocate starts the shared location client on the UI thread with a receiver that holds the
 * callback name. The receiver turns each fix into a JSON object and calls the callback in the
 * WebView, again on the UI thread.
 */
package com.lorsavio.lib.common.html.plugin;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileMethod_Locate {
	public BaseActivity activity;
	public WebView webView;
	
	public MobileMethod_Locate(BaseActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}
	
	@JavascriptInterface
	public void startLocate(final String callback) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A new receiver is made for each call, so each request keeps its own callback
				// name.
				LocateManager.INSTANCE.startMainLocationClient(new MyReceiveListenner(callback));
			}
		});
	}
	
	//接受位置信息
    public class MyReceiveListenner implements LocationReceiver {
    	private String callback;
    	public MyReceiveListenner(String callback) {
    		this.callback = callback;
    	}
        @Override
        public void onReceive(LocationInfo bdLocation) {
            //Receive Location
            JSONObject location = new JSONObject();
            // If any put fails, the partly filled object is still sent.
            try {
            	location.put("lng", bdLocation.getLng());
            	location.put("lat", bdLocation.getLat());
            	location.put("addr", bdLocation.getAddress());
            }catch(JSONException e) {
            	e.printStackTrace();
            }
            final String resultStr = location.toString();
            if (DebugLog.debugEnabled) {
            	DebugLog.logMessage("MobileMethod_Locate", "locate resultStr:" + resultStr);
            }
            activity.runOnUiThread(new Runnable() {
          	  
          	  @Override
          	  public void run() {
          		  // For example, a callback named onLoc gives
          		  // javascript:onLoc({"lng":...,"lat":...,"addr":...}), with the JSON passed as an
          		  // object literal.
          		  String jsStr = "javascript:" + callback + "(" + resultStr + ")";
          		  webView.loadUrl(jsStr);
          	  }
            });
            
        }
    }
}
