/*
 * Hosts a NativeWebView under a TopBar whose title and back button follow the page, as reported by
 * the view's page-change listener. The URL has to be given through setUrl before the host activity
 * is created, because onActivityCreated loads it once, after wiring the script bridges. The left
 * button steps back through handleBack. handleBack uses either the WebView's own history or the
 * page's script history, as chosen by useWebHistory, and its result tells a caller whether the
 * step was taken inside the page.
 */
package com.lorsavio.lib.common.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.lib.common.R;
import com.lorsavio.lib.component.activity.SimpleNaviWebViewActivity;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.component.web.WebViewJsBridge;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StatusBarUtil;

import web.bridge.PageChangeListener;

public class NaviHtmlReportFragment extends Fragment {

	public final String TAG = "NaviHtmlReportFragment";

	
	public TopBar topBar;
	public NativeWebView webView;
	public BaseActivity activity;

	// 是否使用webview本身的回退历史，默认情况下不使用，使用H5内部提供的history
	public boolean useWebHistory = false;

	public String url;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied here.
		View v = inflater.inflate(R.layout.fragment_webview_native_navi, null);
		return v;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The cast requires the host to be a BaseActivity; both bridges below receive it.
		activity = ((BaseActivity)getActivity());

		topBar = (TopBar)getView().findViewById(R.id.topBar);
		webView = (NativeWebView)getView().findViewById(R.id.webView);
		topBar.setTitle("");
		// Back stays hidden until the page reports that it is no longer on its first page.
		topBar.setLeftVisible(false);

		initExtras();

		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
			}
			
			@Override
			public void leftBtnClick() {
				NaviHtmlReportFragment.this.handleBack();
			}
		});

		webView.addJavascriptInterface(new SimpleNaviWebViewActivity.JSImageNativeClass(activity), "__NativeImg__");
		webView.addJavascriptInterface(new WebViewJsBridge(activity, webView), "__NativeNavigation__");
		// Page changes may be reported off the main thread, so the TopBar update is posted with
		// runOnUiThread.
		webView.setParamListener(new PageChangeListener() {
			@Override
			public void onPageChange(final String title, final boolean isFirstPage) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						topBar.setTitle(title);
						topBar.setLeftVisible(!isFirstPage);
					}
				});
			}
		});

		// An empty or unset url leaves the view blank.
		if(!TextUtils.isEmpty(url)) {
			DebugLog.debug(TAG, "url:"+url);
			webView.loadUrl(url);
		}
	}

	public final void initExtras() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// resumeTimers restarts layout, parsing and script timers for all WebViews in the process,
		// not just this one.
		webView.resumeTimers();
	}

	/**
	 * Returns true when a back step was taken inside the page, and false when the page is already
	 * at its start, so the caller should leave the screen. In the default script mode it calls the
	 * page's global goBack(), which the page must define.
	 */
	public boolean handleBack() {
		if(useWebHistory) {
			if(webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				return false;
			}
		} else {
			if(!webView.isFirstPage()) {
				webView.loadUrl("javascript:goBack()");
				return true;
			} else {
				return false;
			}
		}
	}

	public void setStatusBarColor(Activity activity) {
		StatusBarUtil.setColor(activity, R.color.panelbg_statusbar);
	}


	public void setUrl(String url) {
		this.url = url;
	}
}
