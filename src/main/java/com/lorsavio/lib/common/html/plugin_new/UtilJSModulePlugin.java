/*
 * Answers the bridge method getUUID by passing a UUID string from StringUtils.generateUuid to
 * onSuccess; any other method name gets no callback at all.
 */
package com.lorsavio.lib.common.html.plugin_new;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;

import web.bridge.BridgeCallback;
import web.bridge.BridgeHandler;
import web.bridge.BridgeHost;

public class UtilJSModulePlugin implements BridgeHandler {
    @Override
    public Object execute(BridgeHost bridgeHost, String methodName, JSONObject param, BridgeCallback bridgeCallback) {
        if(DebugLog.debugEnabled) DebugLog.logMessage("UtilJSModulePlugin","param-->"+JSON.toJSONString(param));
        if("getUUID".equals(methodName)){
            bridgeCallback.onSuccess(StringUtils.generateUuid());
        }

        // Returns false in every case, including after getUUID has answered.
        return false;
    }
}
