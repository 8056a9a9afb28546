/*
 * Hosts a NativeWebView and loads the URL from its launch Intent, either directly or through
 * loadLocalUrl. An optional IHtmlResLoadable decides whether resources are ready. If they are not,
 * an alert view replaces the web view, and a tap reloads the resources and retries. Activity
 * results are forwarded to the web view's listener, and leaving the screen releases the web view.
 */
package com.lorsavio.html.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.html.JSPluginManager;
import com.lorsavio.html.R;
import com.lorsavio.html.interfaces.IHtmlResLoadable;
import com.lorsavio.utils.DebugLog;

import java.util.List;

import web.bridge.BridgeHandler;
import callback.CompletionCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class NvWebViewActivity extends AbstractBasicActivity {
	public NativeWebView webView;
	public int loadType;
	public IHtmlResLoadable resLoadable;
	public View alertView;
	public boolean paramFlag;

	public static void start(Context context, String url, boolean useLocal) {
		startWithLoadable(context, url, useLocal, false, null);
	}

	/**
	 * EXTRA_TYPE is set to 1 only when useLocal is true; when it is absent, onCreate reads 0, a
	 * direct load. param becomes initPluginOnce, and the loadable, which may be null, travels as a
	 * Serializable extra.
	 */
	public static void startWithLoadable(Context context, String url, boolean useLocal, boolean paramFlag, IHtmlResLoadable loadable) {
		Intent intent = new Intent(context, NvWebViewActivity.class);
		intent.putExtra("url", url);
		if (useLocal) {
			intent.putExtra("EXTRA_TYPE", 1);
		}
		intent.putExtra("param", paramFlag);
		intent.putExtra("EXTRA_DATA", loadable);
		context.startActivity(intent);
	}

	/**
	 * Returns null, so onCreate registers no local plugins unless a subclass supplies
	 * LocalPluginInfo entries.
	 */
	public List getLocalPluginInfos() {
		return null;
	}

	public void initLayout() {
		setContentView(R.layout.activity_web_views);
	}

	public void loadPage(NativeWebView web) {
		String url = getIntent().getStringExtra("url");
		// loadType 0 loads the URL directly; any other value uses loadLocalUrl.
		if (loadType == 0) {
			web.loadUrl(url);
		} else {
			web.loadLocalUrl(url);
		}
		DebugLog.debug("NvWebViewActivity", "loadUrl-->" + url);
	}

	public void showAlertView() {
		webView.setVisibility(View.GONE);
		alertView.setVisibility(View.VISIBLE);
	}

	public void showWebView() {
		webView.setVisibility(View.VISIBLE);
		alertView.setVisibility(View.GONE);
		loadPage(webView);
	}

	public void initUI() {
		webView = (NativeWebView) findViewById(R.id.nativewebview);
		alertView = findViewById(R.id.alertView);
		// When paramFlag is true, bridge injection happens only on the first page load.
		webView.setInitPluginOnce(paramFlag);
		alertView.setOnClickListener(new NoDoubleClickListener() {
			public void onNoDoubleClick(View v) {
				// Without a loadable there is nothing to reload, so only an error is shown.
				if (resLoadable == null) {
					alertError("请重新登录后再次尝试");
				} else {
					resLoadable.loadRes(NvWebViewActivity.this, new CompletionCallback() {
						public void onCompleted() {
							// Views are touched only on the UI thread. If the readiness check
							// still fails, the alert stays shown; if it passes, showWebView loads
							// the page again.
							runOnUiThread(new Runnable() {
								public void run() {
									if (resLoadable.checkLoadReady(NvWebViewActivity.this)) {
										showWebView();
									} else
										showAlertView();
								}
							});
						}

						public void onError() {
							runOnUiThread(new Runnable() {
								public void run() {
									alertError("加载失败");
								}
							});
						}
					});
				}
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The web view's listener sees the result before the superclass handler does.
		if (webView.getOnActivityResultListener() != null) {
			webView.getOnActivityResultListener().onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		// Back only asks for confirmation. On confirm, the web view is released and
		// JSPluginManager.reset() runs before back() leaves the screen.
		CommonTools.showConfirmPromptDialog(this, "确认关闭当前界面?", null, new Runnable() {
			public void run() {
				webView.release();
				JSPluginManager.reset();
				NvWebViewActivity.this.back();
			}
		});
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Extras are read before initUI because initUI passes paramFlag to the web view.
		loadType = getIntent().getIntExtra("EXTRA_TYPE", 0);
		paramFlag = getIntent().getBooleanExtra("param", false);
		resLoadable = ((IHtmlResLoadable) getIntent().getSerializableExtra("EXTRA_DATA"));
		initLayout();
		initUI();
		// Plugins are registered after initUI has found webView and before the first load, so the
		// load listener can replay them.
		List pluginInfos = getLocalPluginInfos();
		if ((pluginInfos != null) && (!pluginInfos.isEmpty())) {
			for (Object item : pluginInfos) {
				LocalPluginInfo info = (LocalPluginInfo) item;
				webView.registerPlugin(info.getPluginName(), info.getMethodName(), info.getPlugin());
			}
		}
		// With no loadable, resources are assumed present. Otherwise the page loads only if
		// checkLoadReady passes; if not, the alert view waits for a tap.
		if (resLoadable == null) {
			loadPage(webView);
		} else if (resLoadable.checkLoadReady(this)) {
			loadPage(webView);
		} else
			showAlertView();
	}

	public void onDestroy() {
		webView.release();
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
		webView.resumeTimers();
	}

	/**
	 * Holds one local plugin registration; onCreate casts each element of getLocalPluginInfos'
	 * list to this type.
	 */
	public class LocalPluginInfo {
		private BridgeHandler plugin;
		private String pluginName;
		private String methodName;

		public String getMethodName() {
			return methodName;
		}

		public BridgeHandler getPlugin() {
			return plugin;
		}

		public String getPluginName() {
			return pluginName;
		}

		public void setMethodName(String methodName) {
			this.methodName = methodName;
		}

		public void setPlugin(BridgeHandler plugin) {
			this.plugin = plugin;
		}

		public void setPluginName(String pluginName) {
			this.pluginName = pluginName;
		}
	}
}
