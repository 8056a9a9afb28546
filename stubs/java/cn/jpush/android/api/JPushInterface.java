// Stand-in for cn.jpush.android.api.JPushInterface of the JPush push service (outside service, not
// served by any registry): a plain stand-in that keeps the settings it is given, registers nothing
// and reports nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** Reporting a notification opened from a vendor channel: no push service here, so nothing is sent. */
    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
    }
}
