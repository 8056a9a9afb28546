/*
 * Starts and stops the push connection for the signed-in user and clears this app's notifications
 * from the status bar.
 */
package com.lorsavio.lib.im.push;

import android.app.NotificationManager;
import android.content.Context;

import com.lorsavio.utils.DebugLog;

import app.push2.PushHelper;

/**
 * 推送服务的启停与通知栏消息的清除
 */
public abstract class NotificationCleaner {

    /**
     * 登录后启动推送：以用户guid绑定推送连接
     */
    public static void startPush(Context context, String tenantId, String mobile, String userGuid) {
        // tenantId and mobile appear only in this log line. The push binding uses only the user
        // guid.
        DebugLog.logInfo("NotificationCleaner", "启动推送:" + tenantId + "/" + mobile);
        PushHelper.initForUser(context, userGuid, DebugLog.debugEnabled);
    }

    public static void stopPush(Context context) {
        PushHelper.stopPush(context);
    }

    /**
     * 取消通知栏上本应用的全部通知
     */
    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service lookup can return null, and in that case nothing is cancelled.
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
