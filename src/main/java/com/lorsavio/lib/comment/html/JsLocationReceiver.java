/*
 * Receives a location fix and hands it to LocationPostTask on the main looper, keeping the
 * JSNative, key and callback name for the reply.
 */
package com.lorsavio.lib.comment.html;

import android.os.Handler;
import android.os.Looper;

import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocationReceiver;

class JsLocationReceiver implements LocationReceiver {
    final JSNative jsNative;
    final String key;
    final String callback;

    public JsLocationReceiver(JSNative jsNative, String key, String callback) {
        this.jsNative = jsNative;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onReceive(LocationInfo result) {
        // The fix may arrive off the main thread, while the WebView must be called on it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new LocationPostTask(this, result));
    }
}
