/*
 * Converts a LocationInfo into a JSON object tagged with the receiver's key and passes it to the
 * page's callback through the JSNative WebView. It runs as a Runnable posted by
 * JsLocationReceiver, on the main looper.
 */
package com.lorsavio.lib.comment.html;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.locate.bean.LocationInfo;

class LocationPostTask implements Runnable {
    final JsLocationReceiver receiver;
    final LocationInfo location;

    public LocationPostTask(JsLocationReceiver receiver, LocationInfo location) {
        this.receiver = receiver;
        this.location = location;
    }

    @Override
    public void run() {
        JSONObject dataJson = new JSONObject();
        // The key echoes the value the receiver was created with, so the page can match the reply
        // to its request.
        dataJson.put("key",receiver.key);
        dataJson.put("type", location.getType());
        dataJson.put("lng", location.getLng());
        dataJson.put("lat", location.getLat());
        dataJson.put("address", location.getAddress());
        dataJson.put("province", location.getProvince());
        dataJson.put("district", location.getDistrict());
        // The county field is filled from getCity().
        dataJson.put("county", location.getCity());
        dataJson.put("street", location.getStreet());
        dataJson.put("time", location.getTime());

        String js = "javascript:" + receiver.callback + "(" + JSON.toJSONString(dataJson) + ")";
        Log.i("jsNativeQuery_url", js);
        receiver.jsNative.webView.loadUrl(js);
    }
}
