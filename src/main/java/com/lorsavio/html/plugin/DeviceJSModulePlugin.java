/*
 * Bridge handler that acts only on the "dial" method, opening the dialer with arg_0 as the number.
 * It returns true when it handled the call and false for any other method.
 */
package com.lorsavio.html.plugin;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import web.bridge.BridgeCallback;
import web.bridge.BridgeHandler;
import web.bridge.BridgeHost;

public class DeviceJSModulePlugin implements BridgeHandler {

    @Override
    public Object execute(BridgeHost host, String method, JSONObject args, BridgeCallback callback) {
        if ("dial".equals(method)) {

            String value = args.getString("arg_0");

            // ACTION_DIAL only fills in the number in the dialer; the user still places the call,
            // so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+value));

            host.getActivity().startActivity(intent);

            return true;
        }
        return false;
    }
}
