/*
 * Adds a JavaScript-to-native plugin bridge to the common web view. Native handlers live in a
 * JSPluginManager, and page script reaches them through the __Native__ object, whose invoke method
 * looks up a handler and runs it with a JSCallback for replies. After a page load, the load
 * listener injects an SDK script, registers each known plugin with its exports, replays
 * registerPlugin calls and posts an H5Ready event. initPluginOnce together with pluginsInitialized
 * can limit this injection to the first load.
 */
package com.lorsavio.html.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.html.JSPluginManager;
import com.lorsavio.html.bean.JSEventInfo;
import com.lorsavio.html.bean.JSParam;
import com.lorsavio.html.bean.JSPluginInfo;
import com.lorsavio.html.callback.JSCallback;
import com.lorsavio.utils.DebugLog;

import web.bridge.BridgeHandler;
import web.bridge.BridgeHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeWebView extends CommonWebView implements BridgeHost {

	/**
	 * Bound to the main looper; it posts the H5Ready event and is handed to every JSCallback.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public JSPluginManager pluginManager;
	public boolean usePlugin = true;
	public boolean initPluginOnce = false;
	public boolean pluginsInitialized = false;
	public AbstractBasicActivity.ActivityResultListener activityResultListener;
	/**
	 * Holds quoted argument pairs built by registerPlugin. Nothing here clears the list, so every
	 * injection replays all of them.
	 */
	public final List pendingRegistrations = new ArrayList();

	public NativeWebView(Context context) {
		super(context);
	}

	public NativeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static boolean isUsePlugin(NativeWebView view) {
		return view.usePlugin;
	}

	public static JSPluginManager getPluginManager(NativeWebView view) {
		return view.pluginManager;
	}

	public static Handler getHandler(NativeWebView view) {
		return view.handler;
	}

	@Override
	public Activity getActivity() {
		return (Activity) this.context;
	}

	@Override
	public NativeWebView getWebView() {
		return this;
	}

	@Override
	public void initWebView() {
		super.initWebView();
		pluginManager = new JSPluginManager();
		// Replaces the superclass's listener with one that injects the bridge while plugins are
		// enabled.
		loadListener = new Runnable() {
			public void run() {
				if (isUsePlugin(NativeWebView.this)) {
					NativeWebView.this.injectBridge();
				}
			}
		};
	}

	@Override
	public void addJavascriptInterfaces() {
		addJavascriptInterface(new JSNativeClass(this), "__Native__");
	}

	public AbstractBasicActivity.ActivityResultListener getOnActivityResultListener() {
		return this.activityResultListener;
	}

	public void registerPlugin(String pluginName, String methodName, BridgeHandler plugin) {
		// The key is the plugin name alone when methodName is null or empty; otherwise the two are
		// joined with no separator. For example, ('Device','scan') gives 'Devicescan', while
		// ('Device', null) gives 'Device' but queues 'Device','null'. Requires the pluginManager
		// created in initWebView.
		String key = TextUtils.isEmpty(methodName) ? pluginName
				: pluginName + methodName;
		this.pluginManager.putPlugin(key, plugin);
		pendingRegistrations.add("'" + pluginName + "','" + methodName + "'");
	}

	public void injectBridge() {
		// With initPluginOnce set, the bridge is injected only on the first load
		if ((!initPluginOnce) || (!pluginsInitialized)) {
			// The flag is set before injecting, so a later load skips this block when
			// initPluginOnce is true. When it is false, the whole block reruns on every load.
			pluginsInitialized = true;
			JSPluginManager.injectScript(this, "html_res/html5_sdk/html5_sdk_m.js");
			Set set = pluginManager.getPluginInfos().entrySet();
			StringBuilder builder = new StringBuilder();
			builder.append("javascript:");

			for (Object item : set) {
				Map.Entry entry = (Map.Entry) item;
				String pluginName = (String) entry.getKey();
				Set<String> exports = ((JSPluginInfo) entry.getValue()).getExports().keySet();
				// Export names are joined with a trailing comma, so exports a and b yield 'a,b,',
				// and a plugin with no exports yields an empty string.
				StringBuilder exportBuilder = new StringBuilder();
				for (String exportName : exports) {
					exportBuilder.append(exportName).append(",");
				}
				builder.append("iTek.__html5_reg('" + pluginName + "','" + exportBuilder.toString() + "');");
			}
			this.loadUrl(builder.toString());
			// The post goes to the main looper, so when injectBridge runs on the main thread,
			// H5Ready is sent after the replayed registrations below.
			this.handler.post(new Runnable() {
				public void run() {
					DebugLog.debug("jscallback", "javascript:iTek.__html5_evt('H5Ready');");
					NativeWebView.this.loadUrl("javascript:iTek.__html5_evt('H5Ready');");
				}
			});
			for (Object item : pendingRegistrations) {
				loadUrl("javascript:iTek.__html5_reg(" + (String) item + ");");
			}
		}
	}

	public void setInitPluginOnce(boolean initPluginOnce) {
		this.initPluginOnce = initPluginOnce;
	}

	@Override
	public void setLoadListener(final Runnable listener) {
		// The bridge is injected before the caller's listener runs; a null listener leaves only
		// the injection.
		loadListener = new Runnable() {
			public void run() {
				if (NativeWebView.isUsePlugin(NativeWebView.this)) {
					NativeWebView.this.injectBridge();
				}
				if (listener != null) {
					listener.run();
				}
			}
		};
	}

	public void setOnActivityResultListener(AbstractBasicActivity.ActivityResultListener listener) {
		activityResultListener = listener;
	}

	public void setUsePlugin(boolean usePlugin) {
		this.usePlugin = usePlugin;
	}

	public class JSNativeClass {
		private BridgeHost activityInterface;

		public JSNativeClass(BridgeHost bridgeHost) {
			activityInterface = bridgeHost;
		}

		@JavascriptInterface
		public void close() {
			Context ctx = NativeWebView.this.context;
			// An AbstractBasicActivity host leaves through back(), another Activity finishes, and
			// any other context makes this call do nothing.
			if ((ctx instanceof AbstractBasicActivity)) {
				final AbstractBasicActivity activity = (AbstractBasicActivity) ctx;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.back();
					}
				});
			} else {
				if ((ctx instanceof Activity)) {
					final Activity activity = (Activity) ctx;
					activity.runOnUiThread(new Runnable() {
						public void run() {
							activity.finish();
						}
					});
				}
			}
		}

		@JavascriptInterface
		public void event(String eventName, String fnid) {
			JSPluginManager manager = NativeWebView.getPluginManager(NativeWebView.this);
			HashMap registry = manager.getRegistry();
			JSEventInfo eventInfo = new JSEventInfo();
			eventInfo.setEventName(eventName);
			eventInfo.setFnid(fnid);
			// Entries are keyed by event name, so registering the same event again replaces the
			// earlier fnid.
			registry.put(eventName, eventInfo);
		}

		@JavascriptInterface
		public Object invoke(String service, String action, String args) {
			// The page gets null when args parse to null or no plugin matches service and action.
			// Otherwise the plugin runs on the bridge thread and its return value goes straight
			// back, while later replies use the JSCallback carrying the page's callback id.
			JSParam param = JSON.parseObject(args, JSParam.class);
			JSPluginManager manager = NativeWebView.getPluginManager(NativeWebView.this);
			BridgeHandler plugin = manager.getPlugin(service, action);
			if ((plugin != null) && (param != null)) {
				JSCallback JSCallback = new JSCallback(NativeWebView.this, NativeWebView.getHandler(NativeWebView.this));
				JSCallback.setCallbackId(param.getCallbackId());
				return plugin.execute(activityInterface, action, param.getParams(), JSCallback);
			}
			return null;
		}
	}
}
