// Stand-in for com.mpush.android.MPushService of the MPush Android client (not served by any
// registry): a plain stand-in for the push connection service. Starting it keeps the app's push
// settings; it opens no connection, so no push message arrives.
package com.mpush.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lorsavio.mpush.bean.MPushBaseCfgInfo;

public class MPushService extends Service {
    private static final String EXTRA_CONFIG = "mpush_config";
    private MPushBaseCfgInfo config;

    public static void start(Context context, MPushBaseCfgInfo config) {
        Intent intent = new Intent(context, MPushService.class);
        intent.putExtra(EXTRA_CONFIG, config);
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, MPushService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra(EXTRA_CONFIG) != null) {
            config = (MPushBaseCfgInfo) intent.getSerializableExtra(EXTRA_CONFIG);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
