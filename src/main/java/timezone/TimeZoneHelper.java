package timezone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.TimeZone;

/**
 * Keeps the app's default time zone, set at start, when the device's zone changes: Android resets
 * the default on that broadcast.
 */
public abstract class TimeZoneHelper {

    public static void init(Context context) {
        final TimeZone appZone = TimeZone.getDefault();
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                TimeZone.setDefault(appZone);
            }
        }, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
    }
}
