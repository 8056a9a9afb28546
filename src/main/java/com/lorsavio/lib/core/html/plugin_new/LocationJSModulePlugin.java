/*
 * Answers the script-side "startLocate" action by starting the shared main location client and
 * reporting each fix its listener receives through the plugin callback. execute only dispatches by
 * action name, and startLocate registers a listener that either reports an error or flattens the
 * fix into a JSON object, so results arrive asynchronously after execute has already returned.
 */
package com.lorsavio.lib.core.html.plugin_new;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.html.plugin.PluginCallback;
import com.lorsavio.html.plugin.PluginHost;
import com.lorsavio.html.plugin.JSModulePlugin;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationListener;
import com.lorsavio.utils.Logger;

/**
 * 定位插件
 */

public class LocationJSModulePlugin implements JSModulePlugin {


    private void startLocate(PluginHost host,JSONObject param, final PluginCallback callback){

        LocateManager.INSTANCE.startMainLocationClient(new LocationListener() {
            @Override
            public void onReceive(LocationInfo locationInfo) {
                // An empty fix is reported as an error asking the user to refresh, so this branch
                // never hands the script an object without coordinates.
                if(locationInfo.isEmptyLocate()){
                    callback.onError("暂时无法获取地址,请刷新再试");
                }
                else{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type",locationInfo.getType());
                    jsonObject.put("lat",locationInfo.getLat());
                    jsonObject.put("lng",locationInfo.getLng());
                    jsonObject.put("address",locationInfo.getAddress());
                    jsonObject.put("radius",locationInfo.getRadius());
                    jsonObject.put("direction",locationInfo.getDirection());
                    jsonObject.put("speed",locationInfo.getSpeed());
                    jsonObject.put("province",locationInfo.getProvince());
                    jsonObject.put("city",locationInfo.getCity());
                    // The district value is published under the key "county", so the script must
                    // read "county", not "district".
                    jsonObject.put("county",locationInfo.getDistrict());
                    jsonObject.put("street",locationInfo.getStreet());
                    jsonObject.put("poi",locationInfo.getPoi());
                    callback.onSuccess(jsonObject);
                }
            }
        });

    }


    @Override
    public Object execute(PluginHost host, String action, JSONObject param, PluginCallback callback) {
        if(Logger.DEBUG)Logger.debug("LocationJSModulePlugin","param-->"+ JSON.toJSONString(param));
        boolean isSupport = true;

        if ("startLocate".equals(action)){
            startLocate(host,param,callback);

        } else{
            isSupport = false;
        }

        // true only for "startLocate"; it tells the host whether the action was recognized, not
        // whether locating worked, which is reported later through the callback.
        return isSupport;
    }
}
