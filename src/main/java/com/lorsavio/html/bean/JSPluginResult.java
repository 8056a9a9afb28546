/*
 * Plain bean pairing a JSResultBody with the callback id it answers; JSCallback fills it and
 * serializes it to JSON for the page.
 */
package com.lorsavio.html.bean;

public class JSPluginResult {


    private JSResultBody body;

    private String callbackId;

    public JSResultBody getBody() {
        return body;
    }
    public String getCallbackId() {
        return callbackId;
    }

    public void setBody(JSResultBody body) {
        this.body = body;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
