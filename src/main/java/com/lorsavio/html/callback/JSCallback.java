/*
 * Turns each BridgeCallback outcome into a JSPluginResult and delivers it to the page by calling
 * iTek.__html5_cb with the result as JSON. Each outcome sets a body code: 0 for success, 1 for
 * events and failures, 2 for errors and 3 for a timeout. Set callbackId before any outcome is
 * reported, because each outcome method copies it into the result when it runs.
 */
package com.lorsavio.html.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.html.bean.JSPluginResult;
import com.lorsavio.html.bean.JSResultBody;

import web.bridge.BridgeCallback;

public class JSCallback implements BridgeCallback {


    public WebView ldWebView;

    public Handler handler;

    /**
     * Read when each result is built, so changing it later doesn't affect results already
     * dispatched.
     */
    public String callbackId;

    public JSCallback(WebView ldWebView, Handler handler) {
        this.ldWebView = ldWebView;

        this.handler = handler;
    }

    @Override
    public void onSuccess(final Object o) {
        final JSPluginResult result = new JSPluginResult();

        final JSResultBody body = new JSResultBody();

        body.setCode(0);

        body.setMessage(o);

        result.setBody(body);
        result.setCallbackId(callbackId);

        dispatch(result);
    }

    @Override
    public void onFailure(Object o) {
        // A failure is reported as an event with error code 0, so the page sees body code 1 rather
        // than a separate failure code.
        onEvent(0,o);
    }

    @Override
    public void onError(String o) {
        JSPluginResult result = new JSPluginResult();

        JSResultBody body = new JSResultBody();

        body.setCode(2);

        body.setMessage(o);

        result.setBody(body);

        result.setCallbackId(callbackId);

        dispatch(result);
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }


    @Override
    public void timeout() {
        JSPluginResult result = new JSPluginResult();

        JSResultBody body = new JSResultBody();

        body.setCode(3);

        body.setMessage("网络请求超时");

        result.setBody(body);

        result.setCallbackId(callbackId);

        dispatch(result);
    }

    @Override
    public void onEvent(int i,Object o) {
        JSPluginResult result = new JSPluginResult();

        JSResultBody body = new JSResultBody();

        body.setCode(1);

        body.setMessage(o);
        // For example, onEvent(5, x) produces body code 1 with errorCode 5 and message x.
        body.setErrorCode(i);

        result.setBody(body);

        result.setCallbackId(callbackId);

        dispatch(result);
    }

    /**
     * Drops the result without notice when there is no WebView.
     */
    public final void dispatch(final JSPluginResult result) {
        if (ldWebView == null)
            return;

        if(handler==null){
            // Created lazily on the main looper so that evaluateJavascript runs on the UI thread;
            // a handler passed to the constructor is used as given.
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {

            @Override
            public void run() {

                // The serialized result is placed directly into the call as the function's single
                // argument.
                String url = String.format("javascript:iTek.__html5_cb(%s);",JSON.toJSONString(result));

                Log.d(JSCallback.class.getSimpleName(),url);

                ldWebView.evaluateJavascript(url, null);
            }
        });
    }
}
