/*
 * Builds a WORK_CIRCLE notification whose title and content come from the push's notice fields.
 * The content JSON's "info" object is stored as text and supplies the time. The notice is never
 * shown as a system notification, and the announcement conversation is refreshed with that time.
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
import com.lorsavio.utils.StringUtils;

import app.parser.MessageParser;

public class WorkCircleMessageParser implements MessageParser {
    public final String logTag = "WorkCircleMessageParser";

    @Override
    public NotificationsInfo parse(Context context, PushInfo msg) {
        String noticeContent = msg.getContent();
        if (TextUtils.isEmpty(noticeContent)) {
            DebugLog.error(logTag, "接收到工作圈消息,解析数据失败");
            return null;
        }

        JSONObject data = JSON.parseObject(noticeContent);
        NotificationsInfo notice = new NotificationsInfo();
        notice.setGuid(StringUtils.generateUuid());
        JSONObject info = data.getJSONObject("info");
        // getLongValue gives 0 when "datetime" is absent, so the time and create time then become
        // 0 and "0".
        long time = info.getLongValue("datetime");
        notice.setTypes(NotificationsInfo.NotifiType.WORK_CIRCLE.name());
        notice.setTitle(msg.getNoticeTitle());
        notice.setContent(msg.getNoticeContent());
        notice.setInfo(info.toJSONString());
        notice.setTime(time);
        notice.setCreatetime("" + time);
        notice.setShowNotification(false);
        IMConversationUtils.updateAnnouncementConversation("消息中心", time);
        return notice;

    }
}
