package com.lorsavio.lib.tool.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.util.Locale;

/**
 * Opening files in other apps, dialling, and the notification switch of the app.
 */
public abstract class FileOpenUtil {

    /** A view intent for the file, typed by its extension (any type when unknown). */
    public static Intent getOpenFileIntent(Context context, File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileOpenUtils.setIntentDataAndType(context, intent, TextUtils.isEmpty(type) ? "*/*" : type, file);
        return intent;
    }

    public static Intent getOpenIntent(Context context, File file) {
        return getOpenFileIntent(context, file);
    }

    public static Intent createOpenIntent(Context context, File file) {
        return getOpenFileIntent(context, file);
    }

    public static Intent buildOpenIntent(Context context, File file) {
        return getOpenFileIntent(context, file);
    }

    public static Intent getFileIntent(Context context, File file) {
        return getOpenFileIntent(context, file);
    }

    /** Opens the dialler with the number; the user places the call. */
    public static void dial(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (number == null ? "" : number)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void callPhone(Context context, String number) {
        dial(context, number);
    }

    public static boolean isNotificationAllowed(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the app's notification settings; false when no settings screen could be started. */
    public static boolean openNotificationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
