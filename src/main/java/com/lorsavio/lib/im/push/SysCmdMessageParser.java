/*
 * Dispatches system-command pushes to a second-level parser chosen by action name. The action
 * comes from the PushInfo or, when that is empty, from the action field of the content JSON. A
 * parser found in parserMap is used directly. Otherwise the class named in parserPathMap is loaded
 * by reflection, created with its no-argument constructor and given the same PushInfo.
 */
package com.lorsavio.lib.im.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>推送消息处理</p>
 */
public class SysCmdMessageParser implements PushMessageParser {
    private static final Map<String, PushMessageParser> parserMap = new HashMap<>();
    private static final Map<String, String> parserPathMap = new HashMap<>();

    static {
        // Keys are matched exactly and case-sensitively, and the two order keys share one parser
        // class.
        parserPathMap.put("UPDATE_DATA", "com.lorsavio.lib.core.push.SystemUpDataParser");
        parserPathMap.put("ORDER_INSERT_ALERT", "com.lorsavio.brivolio.project.axsp.push.OrderAlertMessageParser");
        parserPathMap.put("ORDER_UPDATE_ALERT", "com.lorsavio.brivolio.project.axsp.push.OrderAlertMessageParser");
        parserPathMap.put("passing_feedback_alert", "com.lorsavio.yum.push.PassingFeedbackAlertMessageParser");
        parserPathMap.put("menu_unread_num", "com.lorsavio.lib.common.push.MenuUnreadMessageParser");
        parserPathMap.put("darlie_reportcomment_alert", "com.lorsavio.darlie.push.DarlieReportCommentAlertMessageParser");
        parserPathMap.put("darlie_notice_alert", "com.lorsavio.darlie.push.DarlieNoticeAlertMessageParser");
        parserPathMap.put("darlie_visitplan_approval_alert", "com.lorsavio.darlie.push.DarlieVisitPlanApprovalAlertMessageParser");
    }

    private final String TAG = "SysCmdMessageParser";

    @Override
    public void parse(Context context, PushInfo pushInfo) {
        String action = pushInfo.getAction();
        if (TextUtils.isEmpty(action)) {
            // Fall back to the action carried in the content
            String content = pushInfo.getContent();
            JSONObject jsonObject = JSON.parseObject(content);
            action = jsonObject.getString("action");
        }
        PushMessageParser parser = parserMap.get(action);
        if (parser == null) {
            String parserPath = parserPathMap.get(action);
            if (TextUtils.isEmpty(parserPath)) {
                // An action with no entry in either map is only logged.
                DebugLog.error(TAG, "未找到解析器:" + action);
            } else {
                try {
                    // A new instance is created on each call and not stored in parserMap; if
                    // loading or creating it fails, the stack trace is printed and the push is
                    // dropped.
                    parser = (PushMessageParser) Class.forName(parserPath).newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (parser != null)
                    parser.parse(context, pushInfo);
            }
        } else {
            parser.parse(context, pushInfo);
        }
    }
}
