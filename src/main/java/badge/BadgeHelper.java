package badge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the number on the app's launcher icon: on the notification when one is given, and by the
 * badge broadcast that launchers with icon badges listen to.
 */
public class BadgeHelper {

	public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	public void setBadgeNumber(Context context, Notification notification, int count) {
		if (notification != null) {
			notification.number = count;
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ComponentName component = launch == null ? null : launch.getComponent();
		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", component == null ? null : component.getClassName());
		context.sendBroadcast(intent);
	}
}
