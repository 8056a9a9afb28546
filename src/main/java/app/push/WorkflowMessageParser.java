/*
 * Deserializes push content into a NotificationsInfo and forces its type to WF. It fills in a
 * missing create time and guid, then sets a fixed approval alert title with the notice title as
 * alert text. Finally it refreshes the announcement conversation with the push time and sends the
 * approval unread event.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorsavio.lib.common.event.MenuUnreadEvent;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;

import java.util.Date;

import app.parser.MessageParser;

public class WorkflowMessageParser implements MessageParser {
    public final String logTag = "WFMessageParser";

    @Override
    public NotificationsInfo parse(Context context, PushInfo msg) {
        String wfContent = msg.getContent();
        if (TextUtils.isEmpty(wfContent)) {
            DebugLog.error(logTag, "接收到工作流消息处理,解析数据失败");
            return null;
        }

        NotificationsInfo notice = JSON.parseObject(wfContent, NotificationsInfo.class);
        if (notice == null) {
            DebugLog.error(logTag, "接收到工作流消息处理,解析数据失败");
            return null;
        }
        // Uses the push's createTime in milliseconds, or the current clock when that is empty.
        long time = TextUtils.isEmpty(msg.getCreateTime()) ? new Date().getTime() : DateUtil.getTimeMillis(msg.getCreateTime());

        if (TextUtils.isEmpty(notice.getCreatetime())) {
            // Stores the millisecond number as text, so 1000 becomes "1000".
            notice.setCreatetime("" + time);
        }
        String type = NotificationsInfo.NotifiType.WF.name();
        notice.setTypes(type);

        if (TextUtils.isEmpty(notice.getGuid()))
            notice.setGuid(StringUtils.generateUuid());

        notice.setTime(time);
        notice.setAlertTitle("审批消息");
        notice.setAlertContent(notice.getTitle());
        notice.setShowNotification(msg.isShowNotification());

        IMConversationUtils.updateAnnouncementConversation("消息中心", time);
        // The type was set to WF above, so this check passes for every notice that reaches it.
        if (NotificationsInfo.NotifiType.WF.name().equals(notice.getTypes())) {
            MenuUnreadEvent.sendApproveNotifyUnreadEvent();
        }
        return notice;
    }
}
