/*
 * Keeps a static registry of activities so they can be closed together, and sums unread counts
 * from the local database. The registry methods synchronize on the class. The list keeps each
 * activity until removeActivity or finishActivities drops it.
 */
package com.lorsavio.lib.common.biz.message;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.bean.NotificationsInfo;

import java.util.ArrayList;
import java.util.List;

import db.DbQueryHelper;

/**
 * 由消息打开的界面的登记（可一起关闭），以及未读总数的查询
 */
public abstract class NoticeSupport {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        // A duplicate add is ignored, so the same activity added twice is registered once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭登记过的全部界面
     */
    public static synchronized void finishActivities() {
        // Iterating over a copy lets the registry change during the loop without disturbing it;
        // the registry is cleared only after every finish call.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 未读总数：各会话的未读消息数加上未读的通知数
     */
    public static void queryTotalUnread(UnreadNumberCallback callback) {
        JSONObject row = DbQueryHelper.queryObject("select sum(unreadmsgcount) total from im_conversation", null);
        // SQL SUM over no rows yields NULL, so a missing row or a null total counts as 0.
        int total = row == null || row.getString("total") == null ? 0 : row.getIntValue("total");
        // A notice counts as unread whether isread is stored as 0 or as the text 'false'.
        JSONObject notices = DbQueryHelper.queryObject("select count(*) total from " + NotificationsInfo.TABLENAME + " where isread=0 or isread='false'", null);
        if (notices != null) {
            total += notices.getIntValue("total");
        }
        // Both queries run on the calling thread, and the callback is invoked synchronously before
        // this method returns.
        callback.onUnreadNumber(total);
    }
}
