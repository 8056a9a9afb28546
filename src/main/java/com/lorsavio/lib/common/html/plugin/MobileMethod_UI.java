/*
 * Gives page JavaScript navigation actions on the hosting activity. These cover going back,
 * starting an intent by action string with optional title and param extras, and showing one image
 * in the zoomable viewer.
 */
package com.lorsavio.lib.common.html.plugin;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class MobileMethod_UI {
	public BaseActivity activity;
	public WebView webView;
	
	public MobileMethod_UI(BaseActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}
	
	@JavascriptInterface
	public void back() {
		DebugLog.debug("MobileMethod_UI", "back");
		// JavascriptInterface calls arrive off the UI thread, so the activity work is posted to
		// it.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				activity.back(); 
			}
		});
	}
	
	@JavascriptInterface
	public void gotoAction(String action, String title, String param) {
		Intent intent = new Intent(action);
		if (title != null) {
			intent.putExtra("title", title);
		}
		
		if(param != null) {
			intent.putExtra("param", param);
		}
		activity.startActivity(intent);	
	}
	
	@JavascriptInterface
	public void zoomImg(final String url) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The viewer takes a list of paths, so the single url is wrapped in a one-item
				// list inside a DataInfo.
				List<String> pathStatics = new ArrayList<String>();
				pathStatics.add(url);
				Intent intent = new Intent(activity, ZoomableImgShowActivity.class);
				DataInfo dataInfo = new DataInfo();
				dataInfo.setList(pathStatics);
				intent.putExtra("imgpaths", dataInfo);
				intent.putExtra("pathType", 1);
				activity.startActivity(intent);
			}
		});
	}
}
