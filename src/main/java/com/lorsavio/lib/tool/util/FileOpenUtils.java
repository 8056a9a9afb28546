package com.lorsavio.lib.tool.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// addresses for the app's files, through the FileProvider of authority
 * "&lt;package&gt;.fileprovider", and intents that hand a file to another app with read and write
 * access.
 */
public abstract class FileOpenUtils {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    /** Sets the file's address and type on intent, and grants the receiver access to it. */
    public static void setIntentDataAndType(Context context, Intent intent, String type, File file) {
        intent.setDataAndType(getUriForFile(context, file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public static void setIntentData(Context context, Intent intent, String type, File file) {
        setIntentDataAndType(context, intent, type, file);
    }

    public static void setDataAndType(Context context, Intent intent, String type, File file) {
        setIntentDataAndType(context, intent, type, file);
    }

    public static void openWithIntent(Context context, Intent intent, String type, File file) {
        setIntentDataAndType(context, intent, type, file);
    }

    public static void addFileData(Context context, Intent intent, String type, File file) {
        setIntentDataAndType(context, intent, type, file);
    }
}
