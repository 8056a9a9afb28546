package com.lorsavio.html.plugin;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

/**
 * A JS plugin of the older bridge: runs one action of a page's call and may take the result of a
 * screen it started.
 */
public interface JSModulePlugin {
    Object execute(PluginHost host, String action, JSONObject param, PluginCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
