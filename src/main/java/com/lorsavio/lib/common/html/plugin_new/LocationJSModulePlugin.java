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
        LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
            @Override
            public void onReceive(LocationInfo locationInfo) {
                if(locationInfo.isEmptyLocate()){
                    callback.onFailure("暂时无法获取地址,请刷新再试");
                }else{
                    JSONObject obj = new JSONObject();
                    obj.put("type", locationInfo.getType());
                    obj.put("lat", locationInfo.getLat());
                    obj.put("lng", locationInfo.getLng());
                    obj.put("address", locationInfo.getAddress());
                    obj.put("radius", locationInfo.getRadius());
                    obj.put("direction", locationInfo.getDirection());
                    obj.put("speed", locationInfo.getSpeed());
                    obj.put("province", locationInfo.getProvince());
                    obj.put("city", locationInfo.getCity());
                    obj.put("county", locationInfo.getDistrict());
                    obj.put("street", locationInfo.getStreet());
                    obj.put("poi", locationInfo.getPoi());
                    callback.onSuccess(obj);
                }
            }
        });
    }
}
