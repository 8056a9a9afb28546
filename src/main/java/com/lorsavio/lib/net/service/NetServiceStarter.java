package com.lorsavio.lib.net.service;

import android.content.Context;

/**
 * Starts the background service of this package: the foreground location service, when the
 * project and the user have it switched on.
 */
public abstract class NetServiceStarter {

    public static void start(Context context) {
        ForegroundService.restartForegroundIfEnabled(context);
    }
}
