package com.lorsavio.html.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsavio.lib.net.utils.NetWorkMgr;

import java.io.File;

import web.bridge.PageChangeListener;

/**
 * The app's web view: scripts and storage on, local pages allowed, alerts through
 * DefaultWebChromeClient, and loadListener run each time a page finishes loading.
 * Subclasses add their script objects in addJavascriptInterfaces.
 */
public class CommonWebView extends WebView {
	public Context context;
	public Runnable loadListener;
	public PageChangeListener paramListener;
	/** Whether the page shows its first page: the page hides the back button there. */
	public boolean firstPage = true;

	public CommonWebView(Context context) {
		super(context);
		this.context = context;
		initWebView();
	}

	public CommonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		// Pages of a local H5 package call the server
		settings.setAllowUniversalAccessFromFileURLs(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return openElsewhere(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (loadListener != null) {
					loadListener.run();
				}
			}
		});
		setWebChromeClient(new DefaultWebChromeClient(context));
		addJavascriptInterfaces();
	}

	public void addJavascriptInterfaces() {
	}

	/**
	 * A followed http(s) link away from the program's own pages (its server's) opens in the phone's browser,
	 * away from the page objects; true when it did. Other links load in place as before.
	 */
	public boolean openElsewhere(String url) {
		Uri page = Uri.parse(url), server = Uri.parse(NetWorkMgr.INSTANCE.getBaseUrl());
		if (!("http".equals(page.getScheme()) || "https".equals(page.getScheme())) || (TextUtils.equals(page.getScheme(), server.getScheme())
				&& TextUtils.equals(page.getEncodedAuthority(), server.getEncodedAuthority()))) {
			return false;
		}
		context.startActivity(new Intent(Intent.ACTION_VIEW, page));
		return true;
	}

	public Activity getActivity() {
		return (Activity) context;
	}

	public CommonWebView getWebView() {
		return this;
	}

	public void setLoadListener(Runnable listener) {
		loadListener = listener;
	}

	/**
	 * Loads a page of the downloaded H5 packages (folder html_res_zip), e.g. "/abc/index.html";
	 * a full url loads as it is.
	 */
	public void loadLocalUrl(String url) {
		if (!TextUtils.isEmpty(url) && !url.contains("://")) {
			url = "file://" + new File(context.getExternalFilesDir("html_res_zip"), url).getPath();
		}
		loadUrl(url);
	}

	public void loadTypedUrl(String url) {
		loadLocalUrl(url);
	}

	/**
	 * The page is about to be left: no more load callbacks.
	 */
	public void prepareBack() {
		loadListener = null;
	}

	/**
	 * Title set by the page (JS setTitle); shown by the activity, whose top bar follows it.
	 */
	public void updateTitle(final String title, boolean backBtnVisible) {
		firstPage = !backBtnVisible;
		if (paramListener != null) {
			paramListener.onPageChange(title, firstPage);
			return;
		}
		final Activity activity = getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.setTitle(title);
			}
		});
	}

	/** The page's title and first-page changes go to this listener instead of the activity's title. */
	public void setParamListener(PageChangeListener listener) {
		paramListener = listener;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public void release() {
		loadListener = null;
		stopLoading();
		destroy();
	}
}
