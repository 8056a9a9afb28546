/*
 * Reads and writes rows of the im_conversation table through DbQueryHelper, mixing raw SQL updates
 * keyed by conversation id with whole-object saves of IMConversation. Titles and icons are
 * resolved from the associated user or group according to the conversation type, with fallbacks
 * when nothing is found. Unread counts are computed from messages by IMMessageUtils and written
 * back into the unreadmsgcount column as strings. Level 10 marks a pinned conversation and level 1
 * a normal one, and getOrCreateConversationId inserts new rows at level 10.
 */
package com.lorsavio.lib.im.utils;

import android.content.Context;

import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;

import db.DbQueryHelper;
import notification.NotificationDao;

import java.util.Map;

abstract public class IMConversationUtils {

    public static String TAG = IMConversationUtils.class.getSimpleName();

    /**
     * Level 10 is the same value getOrCreateConversationId inserts for new rows, so a fresh
     * conversation starts out pinned; setNormal writes 1.
     */
    public static void setTop(IMConversation conv) {
        conv.setLevel(10);
        DbQueryHelper.save(conv);
    }

    /**
     * A null conversation is a no-op. The row is deleted first, then the local message files for
     * that id, and the group is dissolved only when the type is GROUP and dissolveIfGroup is true.
     */
    public static void deleteConversation(IMConversation c, boolean dissolveIfGroup) {
        if (c == null) {
            return;
        }
        String conversaionId = c.getId();
        DbQueryHelper.execSql("delete from im_conversation where id = ?"
                , new Object[]{conversaionId});
        //删除本地消息
        IMMessageUtils.deleteConversationFiles(conversaionId);
        //解散群
        if (c.getType() == IMConversation.Type.GROUP && dissolveIfGroup) {
            ImGroupUtils.deleteGroup(c.getAssociatedId());
        }
    }

    public static IMConversation getConversationById(String conversationId) {
        return DbQueryHelper.findByColumn(IMConversation.class
                , "id", conversationId);
    }

    /**
     * The context is not used. Every type other than NORMAL, ANNOUNCEMENT included, is resolved as
     * a group. Any exception, including a null pointer when a lookup yields null, is caught and
     * null is returned.
     */
    public static String getConversationIcon(Context context, IMConversation c) {
        String icon = null;
        try {
            String associatedId = c.getAssociatedId();
            if (c.getType() == IMConversation.Type.NORMAL) {
                icon = IMUserUtil.getUser(associatedId).getUserIcon();
            } else {
                icon = ImGroupUtils.getGroup(associatedId).getIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * The lookup matches on the type name plus the associated id, so one associated id can own one
     * conversation per type. When no row matches, a new UUID row is inserted with the current
     * time, level 10, availability stored as the string "true", and the given name.
     */
    public static String getOrCreateConversationId(String associatedId, IMConversation.Type type, String name) {
        DebugLog.debug(TAG, "getConversationId");
        Map row = DbQueryHelper.queryForMap("select id from im_conversation where type = ? and associatedid = ?"
                , new String[]{type.name(), associatedId});
        String id;
        if (row == null) {
            id = StringUtils.generateUuid();
            long time = System.currentTimeMillis();
            //保存
            DbQueryHelper.execSql("insert into im_conversation (id,type,associatedid,time,level,available,name) values (?,?,?,?,?,?,?)"
                    , new Object[]{id, type.name(), associatedId, time, 10, "true", name});
        } else {
            // The id column value is cast straight to String.
            id = (String) row.get("id");
        }
        return id;
    }

    /**
     * The fallback order is the type-specific name, then the stored name, then the placeholder
     * "无名称会话". The fixed labels for ANNOUNCEMENT and other types are never blank, so the fallbacks
     * only matter for NORMAL and GROUP. On any exception an empty string is returned, not null.
     */
    public static String getConversationTitle(IMConversation c) {
        String name = null;
        try {
            String associatedId = c.getAssociatedId();
            if (c.getType() == IMConversation.Type.NORMAL) {
                name = IMUserUtil.getUserName(associatedId);
            } else if (c.getType() == IMConversation.Type.GROUP) {
                name = ImGroupUtils.getGroupName(associatedId);
            } else if (c.getType() == IMConversation.Type.ANNOUNCEMENT) {
                name = "通知公告";
            } else {
                name = "今日账期提醒";
            }

            if(StringUtils.isBlank(name)) {
                name = c.getName();
            }
            if (StringUtils.isBlank(name)) {
                name = "无名称会话";
            }
        } catch (Exception e) {
            e.printStackTrace();
            name = "";
        }
        return name;
    }

    /**
     * Returns false both when no row exists and when the stored flag is false.
     */
    public static boolean isConversationAvailable(String conversationId) {
        boolean available = false;

        IMConversation conversation = DbQueryHelper.queryForObject(IMConversation.class,
                "select * from im_conversation where id=?",
                new String[]{conversationId});
        if(conversation != null){
            return conversation.isAvailable();
        }

        return available;
    }

    public static NotificationsInfo getNotificationsInfo() {
        return NotificationDao.loadNotificationsInfo();
    }

    /**
     * Messages are marked read first, and then the conversation count is reset to the string '0'.
     */
    public static void markConversationRead(String messageId, String conversationId) {
        IMMessageUtils.markConversationRead(messageId, conversationId);
        DbQueryHelper.execSql("update im_conversation set unreadmsgcount = '0' where id = ?"
                , new Object[]{conversationId});
    }

    /**
     * The conversation under NOTICE_GUID is rewritten only when none exists or the new time is
     * later than its stored last operation time. For example, with a stored time of 1000, a time
     * of 900 does nothing and 1200 saves. A time of zero or less becomes now only when creating
     * the first one.
     */
    public static void updateAnnouncementConversation(String name, long time) {
        IMConversation conversation = IMConversation.getAnnouncementConversation();
        if (conversation == null || time > conversation.getLastOptime()) {
            if (conversation == null && time <= 0) {
                time = System.currentTimeMillis();
            }
            // A fresh object is built, so only the id, type, name, time and availability are set
            // on what is saved.
            conversation = new IMConversation();
            conversation.setId(IMConversation.NOTICE_GUID);
            conversation.setType(IMConversation.Type.ANNOUNCEMENT);
            conversation.setName(name);
            conversation.setLastOptime(time);
            conversation.setAvailable(true);
            DbQueryHelper.save(conversation);
        }
    }

    /**
     * Returns whatever execSql reports; the context is unused.
     */
    public static boolean updateConversationTime(Context context, String conversationId) {
        return DbQueryHelper.execSql("update im_conversation set time = ? where id = ?"
                , new Object[]{System.currentTimeMillis(), conversationId});
    }

    public static void setNormal(IMConversation conv) {
        conv.setLevel(1);
        DbQueryHelper.save(conv);
    }

    /**
     * Availability is stored as the string "true" or "false", matching the format of the insert.
     */
    public static void setConversationAvailable(Context context, String conversationId, boolean available) {
        DbQueryHelper.execSql("update im_conversation set available = ? where id = ?"
                , new Object[]{Boolean.toString(available), conversationId});
    }

    /**
     * The stored count is forced to '1', but the return value is the count computed from the
     * messages, which can differ.
     */
    public static int markConversationUnread(Context context, String conversationId) {
        DbQueryHelper.execSql("update im_conversation set unreadmsgcount = '1' where id = ?"
                , new Object[]{conversationId});
        return IMMessageUtils.countUnreadMessages(conversationId);
    }

    /**
     * 按本地未读消息刷新会话的未读数，并把会话时间设为现在
     */
    public static void refreshConversation(Context context, String conversationId) {
        // The unread count is recomputed from the messages via getUnreadNum and stored as a
        // string, together with the current time.
        DbQueryHelper.execSql("update im_conversation set unreadmsgcount = ?, time = ? where id = ?"
                , new Object[]{String.valueOf(getUnreadNum(context, conversationId)), System.currentTimeMillis(), conversationId});
    }

    /**
     * 保存会话，updateTime 时会话时间设为现在
     */
    public static void refreshConversation(IMConversation conversation, boolean updateTime) {
        if (conversation == null) {
            return;
        }
        if (updateTime) {
            conversation.setLastOptime(System.currentTimeMillis());
        }
        DbQueryHelper.save(conversation);
    }

    /**
     * The context is unused; the count comes from the messages alone.
     */
    public static int getUnreadNum(Context context, String conversationId) {
        return IMMessageUtils.countUnreadMessages(conversationId);
    }
}
