/*
 * Static helpers for stored message-center notifications, built on DbQueryHelper and
 * NotificationsInfo.
 */
package notification;

import com.lorsavio.lib.tool.bean.NotificationsInfo;

import db.DbQueryHelper;

/**
 * 消息中心通知（t_report 表）的本地存取
 */
public abstract class NotificationDao {

    /**
     * 保存一条通知，同 guid 的记录被替换
     */
    public static boolean save(NotificationsInfo info) {
        return DbQueryHelper.saveNotification(info);
    }

    /**
     * 最新的一条通知（消息中心会话显示），没有时为 null
     */
    public static NotificationsInfo loadNotificationsInfo() {
        // Sorts by time, newest first, and keeps one row; rows with equal times come back in no
        // fixed order.
        return DbQueryHelper.queryObject(NotificationsInfo.class,
                "select * from " + NotificationsInfo.TABLENAME + " order by time desc limit 1", null);
    }

    /**
     * 标为已读，完成后执行 onDone（可为 null）
     */
    public static void markRead(String guid, Runnable onDone) {
        NotificationsInfo.setRead(guid);
        // onDone runs on the calling thread, right after setRead returns.
        if (onDone != null) {
            onDone.run();
        }
    }
}
