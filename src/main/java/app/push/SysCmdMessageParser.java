/*
 * Hands a system-command push to another MessageParser chosen by command type. The type is the
 * push action, or the "action" field of the JSON content when the action is empty. A parser found
 * in parserCache is used directly; otherwise the class named in parserClassNames is created by
 * reflection and given the same context and message. An unknown type or a failed creation gives
 * null.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

import app.parser.MessageParser;

public class SysCmdMessageParser implements MessageParser {
    public final String logTag = "SysCmdMessageParser";

    /**
     * Maps a command type to a MessageParser instance and is checked before the class-name map.
     */
    public static final Map parserCache = new HashMap();

    /**
     * Maps a command type to a fully qualified MessageParser class name; several types may share
     * one class.
     */
    public static final Map parserClassNames = new HashMap();

    static {
        parserClassNames.put("ORDER_INSERT_ALERT", "com.lorsavio.brivolio.project.axsp.push.OrderAlertMessageParser2");
        parserClassNames.put("ORDER_UPDATE_ALERT", "com.lorsavio.brivolio.project.axsp.push.OrderAlertMessageParser2");
        parserClassNames.put("menu_unread_num", "com.lorsavio.lib.common.push.MenuUnreadMessageParser2");
        parserClassNames.put("darlie_reportcomment_alert", "com.lorsavio.darlie.push.DarlieReportCommentAlertMessageParser2");
        parserClassNames.put("darlie_notice_alert", "com.lorsavio.darlie.push.DarlieNoticeAlertMessageParser2");
        parserClassNames.put("darlie_visitplan_approval_alert", "com.lorsavio.darlie.push.DarlieVisitPlanApprovalAlertMessageParser2");
    }

    @Override
    public NotificationsInfo parse(Context context, PushInfo msg) {
        String cmdType = msg.getAction();
        if (TextUtils.isEmpty(cmdType)) {
            String content = msg.getContent();
            JSONObject contentJson = JSON.parseObject(content);
            cmdType = contentJson.getString("action");
        }
        MessageParser parser = (MessageParser) parserCache.get(cmdType);
        if (parser == null) {
            String parserName = (String) parserClassNames.get(cmdType);
            if (TextUtils.isEmpty(parserName)) {
                DebugLog.error(logTag, "未找到解析器:" + cmdType);

                return null;
            } else {
                try {
                    // Needs a public no-argument constructor. Any failure, such as a missing class
                    // or one that is not a MessageParser, is printed and leaves parser null.
                    parser = (MessageParser) Class.forName(parserName).newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (parser != null) {
                    return parser.parse(context, msg);
                } else {
                    return null;
                }
            }
        } else {
            return parser.parse(context, msg);
        }
    }
}
