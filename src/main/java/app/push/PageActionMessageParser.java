/*
 * Builds a WorkFlow notification from two JSON strings. The push action gives a page and a params
 * object, which become a query URL; the content gives title, content, state and guid. The URL is
 * wrapped with a fixed activity name into a new action JSON, and the announcement conversation is
 * refreshed with the push time.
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

import java.util.Map;

import app.parser.MessageParser;

public class PageActionMessageParser implements MessageParser {
    public final String logTag = "NotifyMessageParser";

    @Override
    public NotificationsInfo parse(Context context, PushInfo msg) {
        String action = msg.getAction();
        // Only the action is checked here; the content is checked after the URL is built.
        if (TextUtils.isEmpty(action)) return null;
        JSONObject actionData=JSON.parseObject(action);
        String page=actionData.getString("page");
        Map<String,String> params=JSON.parseObject(actionData.getString("params"),Map.class);
        // Example: page "a.html" with params {"id":"7","t":"x"} gives "a.html?id=7&t=x", and with
        // no params it stays "a.html?". Pairs follow the map's key order, and values are appended
        // without URL encoding.
        StringBuilder sb=new StringBuilder(page+"?");
        if(params!=null) {
            for(Object key:params.keySet()){
                sb.append(key);
                sb.append("=");
                sb.append(params.get(key));
                sb.append("&");
            }
        }
        // Removes the '&' left after the last pair; with no pairs it is skipped, so the '?' stays.
        if(params!=null && params.size()>0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String noticeContent = msg.getContent();
        if (TextUtils.isEmpty(noticeContent)) {
            DebugLog.error(logTag, "接收到流程通知处理,解析数据失败");
            return null;
        }

        JSONObject data = JSON.parseObject(noticeContent);
        if (data == null) {
            DebugLog.error(logTag, "接收到流程通知处理,解析数据失败");
            return null;
        }
        NotificationsInfo notice = new NotificationsInfo();
        String createtime = msg.getCreateTime();
        long time;
        if (TextUtils.isEmpty(createtime)) {
            time = new java.util.Date().getTime();
        } else {
            time = DateUtil.getTimeMillis(msg.getCreateTime());
        }
        notice.setTitle(data.getString("title"));
        notice.setContent(data.getString("content"));
        notice.setState(data.getString("state"));
        notice.setGuid(data.getString("guid"));
        notice.setTypes(NotificationsInfo.NotifiType.WorkFlow.name());
        JSONObject jsonAction=new JSONObject();
        jsonAction.put("action","com.lorsavio.lib.core.html.WorkSubmitApproveActivity");
        jsonAction.put("url",sb.toString());
        notice.setAction(JSON.toJSONString(jsonAction));
        notice.setTime(time);
        // Unlike the time, this keeps the raw push string, which may be empty.
        notice.setCreatetime(createtime);
        notice.setShowNotification(msg.isShowNotification());
        IMConversationUtils.updateAnnouncementConversation("通知公告", time);
        return notice;
    }
}
