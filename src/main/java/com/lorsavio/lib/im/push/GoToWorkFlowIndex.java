/*
 * Handles a push that refreshes the workflow index page. It first bumps a per-action counter in
 * the work_flow_index table, then reads the content JSON straight into a NotificationsInfo. When
 * the push asks for it, a system notification is shown whose tap intent uses the webview action,
 * and a refresh broadcast goes out either way. The record is then marked WorkFlow, stamped with
 * the receive time, saved, and passed to ImMessageHandler and, through a posted Runnable, to each
 * listener.
 */
package com.lorsavio.lib.im.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import notify.NotificationPayload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.NotificationHelper;
import com.lorsavio.lib.common.biz.message.IMEventListener;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.im.handler.ImMessageHandler;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.utils.DebugLog;

import java.util.Date;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

/**
 * <p>推送消息解析</p>
 */
public class GoToWorkFlowIndex implements PushMessageParser {

    private final String TAG = "NotifyMessageParser";

    @Override
    public void parse(Context context, PushInfo pushInfo) {
        // Built before the content check and used only as the tap intent of the system
        // notification.
        Intent intent1 = new Intent();
        intent1.setAction("android.intent.action.webviewactivity");
        String workFlowIndexSql = "select count from work_flow_index where name=?";
        // The push action is the row name: an existing count of 3 is written back as 4, and a name
        // with no row is written with 1.
        List<Map<String, Object>> list = DbQueryHelper.queryList(workFlowIndexSql, new String[]{pushInfo.getAction()});
        String workFlowIndexInsertSql = "replace into work_flow_index (name,count) values (?,?)";
        if (null != list && list.size() > 0) {
            Map<String, Object> map = list.get(0);
            // The count comes back from the query helper as a map value, which is cast to String
            // and then parsed.
            int count = Integer.parseInt((String) map.get("count"));
            DbQueryHelper.executeUpdate(workFlowIndexInsertSql
                    , new Object[]{pushInfo.getAction(), count + 1});
        } else {
            DbQueryHelper.executeUpdate(workFlowIndexInsertSql
                    , new Object[]{pushInfo.getAction(), 1});
        }
        // The counter has already been updated even when the content turns out empty and the
        // method returns here.
        String content = pushInfo.getContent();
        if (TextUtils.isEmpty(content)) {
            DebugLog.error(TAG, "接收到流程通知处理,解析数据失败");
            return;
        }
        final NotificationsInfo notificationsInfo = JSON.parseObject(content, NotificationsInfo.class);
        if (notificationsInfo == null) {
            DebugLog.error(TAG, "接收到流程通知处理,解析数据失败");
            return;
        }

        if (pushInfo.isShowNotification()) {
            NotificationHelper.showNewNotification(context, notificationsInfo.getTitle(), notificationsInfo.getContent(), intent1);
        }
        Intent intent = new Intent();
        // The refresh broadcast is sent whether or not a system notification was shown.
        intent.setAction("com.web.push.refresh");
        context.sendBroadcast(intent);
        long time = new Date().getTime();
        notificationsInfo.setTypes(NotificationsInfo.NotifiType.WorkFlow.name());
        JSONObject notificationsInfoObj = new JSONObject();
        notificationsInfoObj.put("action", "android.intent.action.webviewactivity");
        // The stored action holds only the webview action, not the push action that named the
        // counter row.
        notificationsInfo.setAction(JSON.toJSONString(notificationsInfoObj));
        notificationsInfo.setTime(time);
        notificationsInfo.setShowNotification(pushInfo.isShowNotification());
        // No createtime is set here, so any createtime comes from the parsed content.
        DbQueryHelper.saveNotification(notificationsInfo);
        NotificationPayload notificationPayload = new NotificationPayload();
        notificationPayload.setType(IMMessage.Type.NOTICE);
        notificationPayload.setNotification(notificationsInfo);
        IMConversationUtils.updateAnnouncementConversation("通知公告", time);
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
