/*
 * Routes WebView chrome events to native UI: page alert, confirm and prompt dialogs and
 * geolocation requests are shown through CommonTools dialogs whose Runnables settle the pending
 * result. Console output goes to DebugLog, and page titles become the host Activity's title.
 */
package com.lorsavio.html.view;

import android.app.Activity;
import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.utils.DebugLog;

public class DefaultWebChromeClient extends WebChromeClient {
	public Context context;
	
	public DefaultWebChromeClient(Context context){
		this.context = context;
	}
	
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		String message = consoleMessage.message();
		int lineNumber = consoleMessage.lineNumber();
		String sourceID = consoleMessage.sourceId();
		// Line, source and text are logged as three separate entries under one tag, and the
		// default handler still decides the return value.
		DebugLog.debug("CommonWebView", "onConsoleMessage lineNumber:" + lineNumber);
		DebugLog.debug("CommonWebView", "onConsoleMessage sourceID:" + sourceID);
		DebugLog.debug("CommonWebView", "onConsoleMessage message:" + message);
		return super.onConsoleMessage(consoleMessage);
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		// The first Runnable grants and the second denies the request. The final false passed to
		// invoke means the choice is not retained, so the same origin is asked again next time.
		CommonTools.showTextDialog(context, null, origin + " 请求获取您的位置信息", new Runnable() {
			public void run() {
				callback.invoke(origin, true, false);
			}
		}, new Runnable() {
			public void run() {
				callback.invoke(origin, false, false);
			}
		});
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// Returning true tells WebView the dialog is handled here, so the page's script stays
		// blocked until result.confirm() runs from the dialog's only Runnable.
		CommonTools.showPromptDialog(context, "提示", message, "确定", false, new Runnable() {
			@Override
			public void run() {
				result.confirm();
			}
		});
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		CommonTools.showTextDialog(context, null, message, new Runnable() {
			public void run() {
				result.confirm();
			}
		}, new Runnable() {
			public void run() {
				result.cancel();
			}
		});
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, final String defaultValue, final JsPromptResult result) {
		// Confirming answers with defaultValue, the value the page supplied, rather than any typed
		// text. Cancelling reports the prompt as cancelled.
		CommonTools.showTextDialog(context, null, message, new Runnable() {
			public void run() {
				result.confirm(defaultValue);
			}
		}, new Runnable() {
			public void run() {
				result.cancel();
			}
		});
		return true;
	}
	
	/**
	 * Requires context to be an Activity, and each received title replaces the window title.
	 */
	@Override
	public void onReceivedTitle(WebView view, String title) {
		((Activity)this.context).setTitle(title);
	}
	
}
