/*
 * Handles a push that should open a workflow detail page. It turns the action JSON's page and
 * params into a query-style URL, builds a WorkFlow NotificationsInfo from the content JSON's
 * title, content, state and guid, and stores it with an action naming the approval activity and
 * that URL. After saving, it refreshes the announcement conversation and hands the record to
 * ImMessageHandler, first directly and then to each registered listener through a Runnable posted
 * on the handler.
 */
package com.lorsavio.lib.im.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.common.biz.message.IMEventListener;
import com.lorsavio.lib.im.handler.ImMessageHandler;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;

import java.util.Date;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

/**
 * <p>推送消息解析</p>
 */
public class GoToDetails implements PushMessageParser {
    private final String TAG = "NotifyMessageParser";

    @Override
    public void parse(Context context, PushInfo pushInfo) {
        String action = pushInfo.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        JSONObject actionJsonObject = JSON.parseObject(action);
        String page = actionJsonObject.getString("page");
        String paramsStr = actionJsonObject.getString("params");
        Map<String, Object> params = JSON.parseObject(paramsStr, Map.class);
        // Params are appended as key=value& in the map's iteration order, without URL encoding;
        // for page "detail" and params {"id":7} the builder holds "detail?id=7&" before the trim
        // below.
        StringBuilder urlBuilder = new StringBuilder(page + "?");
        if (params != null) {
            for (Object key : params.keySet()) {
                urlBuilder.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        // Only a non-empty map drops the trailing '&'; with no params the URL keeps its trailing
        // '?', e.g. "detail?".
        if (params != null && params.size() > 0) {
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        }

        // The URL is built before content is checked, so empty content discards it and nothing is
        // stored or sent.
        String content = pushInfo.getContent();
        if (TextUtils.isEmpty(content)) {
            DebugLog.error(TAG, "接收到流程通知处理,解析数据失败");
            return;
        }
        JSONObject jsonObject = JSON.parseObject(content);
        if (jsonObject == null) {
            DebugLog.error(TAG, "接收到流程通知处理,解析数据失败");
            return;
        }
        final NotificationsInfo notificationsInfo = new NotificationsInfo();
        // One receive time feeds both the numeric time and the formatted createtime.
        long time = new Date().getTime();
        notificationsInfo.setTitle(jsonObject.getString("title"));
        notificationsInfo.setContent(jsonObject.getString("content"));
        notificationsInfo.setState(jsonObject.getString("state"));
        notificationsInfo.setGuid(jsonObject.getString("guid"));
        notificationsInfo.setTypes(NotificationsInfo.NotifiType.WorkFlow.name());
        JSONObject notificationsInfoObj = new JSONObject();
        notificationsInfoObj.put("action", "com.lorsavio.lib.core.html.WorkSubmitApproveActivity");
        notificationsInfoObj.put("url", urlBuilder.toString());
        notificationsInfo.setAction(JSON.toJSONString(notificationsInfoObj));
        notificationsInfo.setTime(time);
        notificationsInfo.setCreatetime(DateUtil.formatDateTimeMillis(time));
        notificationsInfo.setShowNotification(pushInfo.isShowNotification());
        // The record is saved before the conversation update and before any listener is told about
        // it.
        DbQueryHelper.saveNotification(notificationsInfo);
        IMConversationUtils.updateAnnouncementConversation("通知公告", time);
        final ImMessageHandler handler = ImMessageHandler.getInstance();
        handler.onReceiveNotifiMessage(notificationsInfo);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<IMEventListener> listeners = handler.getListeners();
                    // The catch sits outside the loop, so an exception from one listener means the
                    // listeners after it are not called for this record.
                    for (IMEventListener listener : listeners) {
                        listener.onReceiveNotifiMessage(notificationsInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
