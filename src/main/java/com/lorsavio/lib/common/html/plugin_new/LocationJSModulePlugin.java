/*
 * Lets the web page ask for the device location. execute accepts only startLocate, which starts
 * LocateManager's main location client and turns each LocationInfo it reports into a JSON reply on
 * the BridgeCallback.
 */
package com.lorsavio.lib.common.html.plugin_new;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.utils.DebugLog;

import web.bridge.BridgeCallback;
import web.bridge.BridgeHandler;
import web.bridge.BridgeHost;

public class LocationJSModulePlugin implements BridgeHandler {

    /**
     * Returns TRUE once locating has started, before any location arrives, and FALSE for any other
     * method name.
     */
    @Override
    public Object execute(BridgeHost host, String realMethod, JSONObject param, BridgeCallback callback) {
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage("LocationJSModulePlugin", "param-->"+JSON.toJSONString(param));
        }
        if("startLocate".equals(realMethod)){
            startLocate(host,param, callback);
        }else{
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    private void startLocate(BridgeHost host,final JSONObject param, final BridgeCallback callback){
        // The receiver is called back by LocateManager rather than within execute. A fix flagged
        // by isEmptyLocate is reported through onFailure; otherwise its fields are copied into one
        // JSON object for onSuccess.
        LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
            @Override
            public void onReceive(LocationInfo locationInfo) {
                if(locationInfo.isEmptyLocate()){
                    callback.onFailure("暂时无法获取地址,请刷新再试");
                }else{
                    JSONObject location = new JSONObject();
                    location.put("type", locationInfo.getType());
                    location.put("lat", locationInfo.getLat());
                    location.put("lng", locationInfo.getLng());
                    location.put("address", locationInfo.getAddress());
                    location.put("radius", locationInfo.getRadius());
                    location.put("direction", locationInfo.getDirection());
                    location.put("speed", locationInfo.getSpeed());
                    location.put("province", locationInfo.getProvince());
                    location.put("city", locationInfo.getCity());
                    // The district is sent to the page under the key county.
                    location.put("county", locationInfo.getDistrict());
                    location.put("street", locationInfo.getStreet());
                    location.put("poi", locationInfo.getPoi());
                    callback.onSuccess(location);
                }
            }
        });
    }
}
