/*
 * Handles notice pushes whose content JSON maps directly onto NotificationsInfo. A push whose
 * action is NOTIFY_REVOKE, in any letter case, only marks the referenced notice read and revoked
 * and posts unread-count events. Any other push gets defaults for guid, type, time and createtime,
 * plus alert text for two types, and is saved unless ProjectCodeUtil.isPassing() is true. In every
 * non-revoke case the record then goes to ImMessageHandler and, through a posted Runnable, to each
 * registered listener.
 */
package com.lorsavio.lib.im.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorsavio.lib.common.biz.message.IMEventListener;
import com.lorsavio.lib.common.event.MenuUnreadEvent;
import com.lorsavio.lib.common.event.UnreadNumChangeEvent;
import com.lorsavio.lib.im.handler.ImMessageHandler;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;

import java.util.Date;
import java.util.List;

import db.DbQueryHelper;

/**
 * <p>推送消息解析</p>
 */
public class NotifyMessageParser implements PushMessageParser {

    private final String TAG = "NotifyMessageParser";

    @Override
    public void parse(Context context, PushInfo pushInfo) {
        String content = pushInfo.getContent();
        if (TextUtils.isEmpty(content)) {
            DebugLog.error(TAG, "接收到通知公告处理,解析数据失败");
            return;
        }
        final NotificationsInfo notificationsInfo = JSON.parseObject(content, NotificationsInfo.class);
        if (notificationsInfo == null) {
            DebugLog.error(TAG, "接收到通知公告处理,解析数据失败");
            return;
        }
        // A missing guid is filled with a new UUID before the revoke check, so the revoke calls
        // below always receive a non-empty guid.
        if (TextUtils.isEmpty(notificationsInfo.getGuid())) {
            notificationsInfo.setGuid(StringUtils.generateUuid());
        }
        // The revoke branch returns before anything is saved or any listener is told.
        if ("NOTIFY_REVOKE".equalsIgnoreCase(pushInfo.getAction())) {
            NotificationsInfo.setRead(notificationsInfo.getGuid());
            NotificationsInfo.setRevoke(notificationsInfo.getGuid());
            ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
            MenuUnreadEvent.sendNotifyUnreadEvent();

            return;
        }

        long time = new Date().getTime();
        String types = notificationsInfo.getTypes();
        // Blank types default to Notifi, which later also triggers the notify unread event.
        if (StringUtils.isBlank(types)) {
            types = NotificationsInfo.NotifiType.Notifi.name();
        }
        notificationsInfo.setTypes(types);
        notificationsInfo.setTime(time);
        // A missing createtime is the time received, as a date-time the lists and the notice page show.
        if (TextUtils.isEmpty(notificationsInfo.getCreatetime())) {
            notificationsInfo.setCreatetime(DateUtil.formatDateTimeMillis(time));
        }
        // The push action, not anything in content, becomes the stored action.
        notificationsInfo.setAction(pushInfo.getAction());

        // 为消息推送内容赋值
        if (notificationsInfo.fetchNotifyType() == NotificationsInfo.NotifiType.BraunTransshipmentApproval) {
            // 调货审批
            notificationsInfo.setAlertTitle("调货审批");
            // For transshipment approval the record's title becomes the alert body under a fixed
            // heading.
            notificationsInfo.setAlertContent(notificationsInfo.getTitle());
        } else if (notificationsInfo.fetchNotifyType() == NotificationsInfo.NotifiType.Common) {
            // Common uses the record's own title and content; every other type keeps any alert
            // fields the payload carried.
            notificationsInfo.setAlertTitle(notificationsInfo.getTitle());
            notificationsInfo.setAlertContent(notificationsInfo.getContent());
        }

        notificationsInfo.setShowNotification(pushInfo.isShowNotification());
        // When isPassing() is true the record is neither saved nor added to the conversation, yet
        // the handler and listeners below still receive it.
        if (!ProjectCodeUtil.isPassing()) {
            DbQueryHelper.saveNotification(notificationsInfo);
            IMConversationUtils.updateAnnouncementConversation("消息中心", time);
        }
        // Only Notifi records send the menu unread event here; other types send none.
        if (NotificationsInfo.NotifiType.Notifi.name().equals(types)) {
            MenuUnreadEvent.sendNotifyUnreadEvent();
        }
        final ImMessageHandler handler = ImMessageHandler.getInstance();
        handler.onReceiveNotifiMessage(notificationsInfo);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<IMEventListener> listeners = handler.getListeners();
                    for (IMEventListener listener : listeners) {
                        // An exception from one listener ends the loop, so later listeners miss
                        // this record.
                        listener.onReceiveNotifiMessage(notificationsInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
