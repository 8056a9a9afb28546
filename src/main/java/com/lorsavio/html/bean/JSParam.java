/*
 * Plain bean holding a callback id and a fastjson JSONObject of parameters; the setter stores the
 * given object and the getter returns that same object.
 */
package com.lorsavio.html.bean;

import com.alibaba.fastjson.JSONObject;

public class JSParam {

    private String callbackId;

    private JSONObject params;

    public String getCallbackId() {
        return callbackId;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }


}
