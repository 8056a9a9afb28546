/*
 * Turns a push whose content is a JSON object into an HtmlPage notification with title, info and
 * url and a new random guid. It then refreshes the announcement conversation with the message
 * time. Empty content is logged and gives null.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

import java.util.Date;

import app.parser.MessageParser;

public class HtmlPageMessageParser implements MessageParser {

    public final String logTag = "HtmlPageMessageParser";

    @Override
    public NotificationsInfo parse(Context context, PushInfo msg) {
        String noticeContent = msg.getContent();
        if (TextUtils.isEmpty(noticeContent)) {
            DebugLog.error(logTag, "接收到html界面展示推送消息,解析数据失败");
            return null;
        }

        // Converts the push's createTime to milliseconds when present; otherwise uses the current
        // clock. This value becomes the notification time whatever the payload says.
        long time = TextUtils.isEmpty(msg.getCreateTime()) ? new Date().getTime() : DateUtil.getTimeMillis(msg.getCreateTime());

        JSONObject data = JSON.parseObject(noticeContent);
        NotificationsInfo notice = new NotificationsInfo();
        notice.setTypes(NotificationsInfo.NotifiType.HtmlPage.name());
        notice.setGuid(StringUtils.generateUuid());
        notice.setTitle(data.getString("title"));
        notice.setInfo(data.getString("info"));
        notice.setUrl(data.getString("url"));
        // Reads the payload's createTime as a number. If the result is zero or negative, the next
        // line falls back to the push time.
        long createtime = TextUtils.isEmpty(data.getString("createTime")) ? time : NumberUtils.toLongOrZero(data.getString("createTime"));

        notice.setCreatetime(DateUtil.formatDateTimeMillis(createtime <= 0?time:createtime));

        notice.setTime(time);
        // The alert reuses title and info, so those must be set before these lines.
        notice.setAlertTitle(notice.getTitle());
        notice.setAlertContent(notice.getInfo());
        notice.setShowNotification(msg.isShowNotification());
        IMConversationUtils.updateAnnouncementConversation("消息中心", time);
        return notice;

    }
}
