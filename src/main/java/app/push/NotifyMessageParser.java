/*
 * Deserializes push content straight into a NotificationsInfo, fills in a missing guid, type and
 * create time, and copies the push action onto it. A NOTIFY_REVOKE action returns early after
 * refreshing the conversation and posting unread events, so alert text and the show flag are never
 * set. Other notices get alert text by type, and only the Notifi type sends the notify-unread menu
 * event.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorsavio.lib.common.event.MenuUnreadEvent;
import com.lorsavio.lib.common.event.UnreadNumChangeEvent;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;

import java.util.Date;

import app.parser.MessageParser;

public class NotifyMessageParser implements MessageParser {
    public final String logTag = "NotifyMessageParser";

    @Override
    public NotificationsInfo parse(Context context, PushInfo msg) {
        String noticeContent = msg.getContent();
        if (TextUtils.isEmpty(noticeContent)) {
            DebugLog.error(logTag, "接收到通知公告处理,解析数据失败");
            return null;
        }

        NotificationsInfo notice = JSON.parseObject(noticeContent, NotificationsInfo.class);
        if (notice == null) {
            DebugLog.error(logTag, "接收到通知公告处理,解析数据失败");
            return null;
        }

        // A guid from the payload is kept; one is generated only when it is empty.
        if (TextUtils.isEmpty(notice.getGuid()))
            notice.setGuid(StringUtils.generateUuid());

        notice.setAction(msg.getAction());

        long time = TextUtils.isEmpty(msg.getCreateTime()) ? new Date().getTime() : DateUtil.getTimeMillis(msg.getCreateTime());
        String type = notice.getTypes();
        // A blank or missing payload type defaults to Notifi, and that default also triggers the
        // unread event near the end.
        type = StringUtils.isBlank(type) ? NotificationsInfo.NotifiType.Notifi.name() : type;
        notice.setTypes(type);
        notice.setTime(time);
        if (TextUtils.isEmpty(notice.getCreatetime())) {
            // Stores the millisecond number as text, so 1000 becomes "1000", not a formatted date
            // as in the HTML page parser.
            notice.setCreatetime("" + time);
        }
        // The match ignores case, so "notify_revoke" also counts.
        if ("NOTIFY_REVOKE".equalsIgnoreCase(msg.getAction())) {
            IMConversationUtils.updateAnnouncementConversation("消息中心", time);
            ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
            MenuUnreadEvent.sendNotifyUnreadEvent();
            return notice;
        }
        // Any other type keeps whatever alert fields the payload set.
        if(notice.fetchNotifyType()== NotificationsInfo.NotifiType.BraunTransshipmentApproval){
            notice.setAlertTitle("调货审批");
            notice.setAlertContent(notice.getTitle());
        }else if(notice.fetchNotifyType()== NotificationsInfo.NotifiType.Common){
            notice.setAlertTitle(notice.getTitle());
            notice.setAlertContent(notice.getContent());
        }
        notice.setShowNotification(msg.isShowNotification());
        IMConversationUtils.updateAnnouncementConversation("消息中心", time);
        if (NotificationsInfo.NotifiType.Notifi.name().equals(type))
            MenuUnreadEvent.sendNotifyUnreadEvent();
        return notice;
    }
}
