/*
 * Opens a web page activity whose WebView gets a file-chooser chrome client. The static helpers
 * all funnel into launch, which packs the url, page type, param flag, resource loader and title
 * into the intent. initUI then swaps in the chrome client after the parent has built the view.
 */
package com.lorsavio.lib.common.html;

import android.content.Context;
import android.content.Intent;

import com.lorsavio.html.interfaces.IHtmlResLoadable;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.component.web.FileChooserWebChromeClient;

/**
 * show web page.
 */
public class NvWebViewFileChooserActivity extends NvWebViewActivity {
	
	public static void start(Context context, String url, boolean isInnerWeb) {
		startWithLoadable(context, url, isInnerWeb, false, null);
	}
	
	public static void startWithLoadable(Context context, String url, boolean isInnerWeb, boolean isParam, IHtmlResLoadable resLoadable) {
		launch(context, null, url, isInnerWeb, isParam, resLoadable);
	}
	
	public static void launch(Context context, String title, String url, boolean isInnerWeb, boolean isParam, IHtmlResLoadable resLoadable) {
		Intent intent = new Intent(context, NvWebViewFileChooserActivity.class);
		intent.putExtra("url", url);
		// EXTRA_TYPE is set to 1 only for inner pages; for other pages the extra is absent.
		if(isInnerWeb) {
			intent.putExtra("EXTRA_TYPE", 1);
		}
		intent.putExtra("param", isParam);
		intent.putExtra("EXTRA_DATA", resLoadable);
		intent.putExtra("EXTRA_TITLE", title);
		context.startActivity(intent);
	}
	
	@Override
	public void initUI() {
        super.initUI();
        
        // webView is used only after the parent's initUI has run.
        webView.setWebChromeClient(new FileChooserWebChromeClient(this, webView));
	}
    
}
