/*
 * Loads a plugin table from the raw JSON resource htmlplugincfg into the static pluginInfos map
 * and creates one BridgeHandler per entry by reflection. It then hands those handlers to callers
 * by service name. pluginInfos and loaded are static, so every manager object shares them. The
 * plugins map belongs to each object, and getPlugin checks it before falling back to the shared
 * instance. loadPlugins and reset are synchronized on the class and coordinate through loaded.
 * getPlugin and getPluginInfos force a reload whenever the shared map is empty. readAssetText and
 * injectScript run JavaScript from assets in a WebView.
 */
package com.lorsavio.html;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.html.bean.JSPluginInfo;

import web.bridge.BridgeHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class JSPluginManager {
	public final HashMap registry;

	/**
	 * When true, loadPlugins(false) returns at once. A load whose plugins array is missing or
	 * empty returns before setting it, so the next call reads the resource again.
	 */
	public static boolean loaded = false;
	/**
	 * Keyed by pluginname, so a later config entry with the same name replaces an earlier one; it
	 * is a raw map, so reads cast to JSPluginInfo.
	 */
	public static final HashMap pluginInfos = new HashMap();

	/**
	 * Keyed by the exact string given to putPlugin. getPlugin looks up either service or
	 * service+source, so callers must build keys the same way.
	 */
	public final HashMap plugins = new HashMap();

	public JSPluginManager() {
		this.registry = new HashMap();
		try{
			// Exceptions from the load are printed and swallowed, so the manager is still built
			// when the config can't be read.
			loadPlugins(false);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the asset text with each kept line ending in '\n', or null if opening or reading
	 * fails.
	 */
	public static String readAssetText(Context context, String filename) {
		InputStream in = null;
		try {
			in = context.getAssets().open(filename);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line;
			StringBuilder buffer = new StringBuilder();
			while ((line = br.readLine()) != null) {
				// 跳过以//开头的注释行
				if(line!=null&&!line.matches("^\\s*\\/\\/.*")){
					buffer.append(line).append('\n');
				}
			}
			br.close();
			in.close();
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally {
            if(in!=null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	}

	/**
	 * The next loadPlugins(false), getPlugin or getPluginInfos call re-reads the config; each
	 * object's plugins map is left untouched.
	 */
	public static synchronized void reset() {
		pluginInfos.clear();
		loaded = false;
	}

    /**
     * Reads the whole raw resource and parses it as one JSON object; the stream is closed in
     * finally even when parsing throws.
     */
    public static JSONObject loadJsonResource(Context context,int resId){
        InputStream inputStream = context.getResources().openRawResource(resId);
        try {
            JSONObject json = JSON.parseObject(readStream(inputStream));
            return json;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * 加载插件
	 */
	public static void initPlugins() {
		loadPlugins(false);
	}

	/**
	 * Passing force=true rebuilds the table even after a successful load.
	 */
	public static synchronized void loadPlugins(boolean force) {
		if (loaded&&!force){
		    return;
        }

        // The map is cleared before the resource is read, so if reading or parsing throws, the
        // table is left empty and loaded keeps its old value.
        pluginInfos.clear();

        JSONObject cfgJsonObj = loadJsonResource(AbstractBasicApplication.app, R.raw.htmlplugincfg);
        // An empty config object still sets loaded with an empty map; getPlugin and getPluginInfos
        // then force a reload on each call.
        if(cfgJsonObj.size()>0){
            JSONArray plugins = cfgJsonObj.getJSONArray("plugins");
            // Returning here skips loaded = true, so the table is read again next time.
            if(plugins==null||plugins.size()==0){
                return;
            }
            for(int i=0;i<plugins.size();i++){
                JSONObject plugin = plugins.getJSONObject(i);
                JSPluginInfo info = new JSPluginInfo();
                info.setPluginName(plugin.getString("pluginname"));
                info.setPluginClass(plugin.getString("pluginclass"));
                JSONArray exports = plugin.getJSONArray("exports");
                if(exports!=null&&exports.size()>0){
                    for(int index=0;index<exports.size();index++){
                        String exportStr = exports.getString(index);
                        if(exportStr!=null){
                            // Each non-null export string serves both as the map key and as the
                            // detail's showMethod, so duplicate strings collapse into one entry.
                            LDJSExportDetail export = new LDJSExportDetail(exportStr);
                            info.exports.put(exportStr,export);
                        }
                    }
                }
                // The instance is created once per load and shared by all managers. It is null
                // when creation fails, and the entry is stored anyway.
                info.setInstance(createInstance(info.getPluginClass()));
                pluginInfos.put(info.getPluginName(),info);
            }
        }
        loaded = true;
	}

    /**
     * Returns null when the name is null or empty, the class is missing or isn't a BridgeHandler,
     * or newInstance fails (it needs an accessible no-arg constructor). Failures are printed, not
     * thrown.
     */
    public static BridgeHandler createInstance(String className){
        try{
            Class cls = null;
            if ((className != null) && (!"".equals(className))) {
                cls = Class.forName(className);
            }
            if ((cls != null) && (BridgeHandler.class.isAssignableFrom(cls))) {
                BridgeHandler bridgeHandler = (BridgeHandler)cls.newInstance();
                return bridgeHandler;
            }
        }catch (Exception e){
            e.printStackTrace();
            System.out.println("Error adding plugin " + className + ".");
        }
        return null;
    }

	/**
	 * Runs the asset's text as a javascript: URL in the page currently loaded in the WebView.
	 */
	public static void injectScript(WebView webView,String fileName){
        if(webView==null){
            Log.d("JSPluginManager", "webView == null.");
            return;
        }
        String pluginHooks = readAssetText(webView.getContext(), fileName);//插入js函数定义
        //jsbridge注入
        webView.loadUrl("javascript:" + pluginHooks);
    }

	/**
	 * 读取流，按行拼接为字符串
	 */
	public static String readStream(InputStream inStream) {
		InputStreamReader inputStreamReader = new InputStreamReader(inStream);
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuilder sb = new StringBuilder("");
		String line;
		try {
			// Lines are joined with no separator: the lines {"a": and 1} become {"a":1}. On
			// IOException the text read so far is returned, and the stream is left open for the
			// caller to close.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Not synchronized with loadPlugins. Setting it true makes loadPlugins(false) skip loading
	 * even when the map is empty.
	 */
	public static void setLoaded(boolean aloaded) {
		loaded = aloaded;
	}

	public void putPlugin(String className, BridgeHandler plugin) {
		this.plugins.put(className, plugin);
	}

	public HashMap getRegistry(){
		return registry;
	}

	/**
	 * Example: service "device" with source "tab" looks up "devicetab" in plugins. On a miss it
	 * returns the shared instance stored under "device", ignoring source, or null if there is
	 * none.
	 */
	public BridgeHandler getPlugin(String service, String source) {
		String key = service;
		if (!TextUtils.isEmpty(source)) {
			key = service+source;
		}
		BridgeHandler plugin = (BridgeHandler) this.plugins.get(key);
		if ((plugin == null) ) {
			// A reload happens only when the whole shared map is empty; an unknown service in a
			// filled map doesn't re-read the config.
			if (pluginInfos.isEmpty()) {
				loadPlugins(true);
			}
			JSPluginInfo pluginInfo = (JSPluginInfo)pluginInfos.get(service);
			if(pluginInfo!=null){
			    return pluginInfo.getInstance();
            }
		}
		return plugin;
	}

    /**
     * Returns the shared static map itself, so any change a caller makes is seen by every manager.
     */
    public HashMap getPluginInfos() {
        if (pluginInfos.isEmpty()) {
            loadPlugins(true);
        }
        return pluginInfos;
    }

    /**
     * Wraps one export string from a plugin's exports array as showMethod.
     */
    public static class LDJSExportDetail{
        public String showMethod;

        public LDJSExportDetail(String showMethod){
            super();
            this.showMethod = showMethod;
        }
    }
}
