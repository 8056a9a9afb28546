/*
 * Receives raw push messages, acknowledges them to the server and filters out repeats before
 * handing them on. handleReceivedMessage sends the receipt, checks the msgId against
 * push_msgid_info, prunes ids older than thirty days and records the new id. It then parses the
 * message into PushInfo and either runs PushProcessor in third-party mode, returning its result,
 * or dispatches through PushMessageMgr. receiveMessage is the non-third-party entry point, and
 * onReceive only logs the broadcast action.
 */
package com.lorsavio.lib.im.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

import db.DbQueryHelper;

/**
 * MQTT推送消息接收器
 *
 */
public class PushMessageMqttReceiver extends BroadcastReceiver {
    public static final Object lock = new Object();


    /**
     * 推送回执信息
     */
    public static void sendReceipt(final Context notify, final String msgId, String clientId) {
        //如果mqtt推送开启之后使用mqtt推送服务
        if ("true".equals(notify.getString(R.string.project_enable_mqtt))) {
            // With the resource flag equal to "true", the receipt is a request posted through
            // im_common that identifies the client as tenantId/mobile, with the MD5 of that string
            // as token; otherwise a cloud interface URL carrying tenant, user and msgId is called.
            String mobile = DbEditor.INSTANCE.getString("mobile", "");
            String tenantId = DbEditor.INSTANCE.getString("tenantId", "");
            JSONObject json = new JSONObject();
            json.put("appkey", "");
            json.put("deviceType", 0);
            json.put("clientId", tenantId + "/" + mobile);
            json.put("token", StringUtils.md5(tenantId + "/" + mobile));
            json.put("type", "PU-RES-REC-MSG");
            json.put("msgId", msgId);
            // A null clientId is sent as an empty groupId.
            if (clientId == null) {
                json.put("groupId", "");
            } else {
                json.put("groupId", clientId);
            }
            JSONObject request = new JSONObject();
            request.put("topic", "PUSH/SIG");
            request.put("message", json);
            request.put("tenantId", tenantId);
            request.put("mobile", mobile);
            String jsonStr = JSON.toJSONString(request);
            NetWorkMgr.INSTANCE.post("mobi2", "im_common", jsonStr, null, null, null, true);
            return;
        }
        String url = "message-service/push-receive?t-guid=" + DbEditor.INSTANCE.getString("imTenantId", "")
                + "&user-guid=" + BaseApplication.getUserGuid() + "&msg-id=" + msgId;
        NetWorkMgr.INSTANCE.execCloudInterface(url, true, null);
    }

    public static NotificationsInfo handleReceivedMessage(Context context, String msgId, String clientId, String message, boolean thridPushMode) {
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage("PushMessageMqttReceiver", "receiver_msgId-->" + msgId);
            DebugLog.logMessage("PushMessageMqttReceiver", "receiver_content-->" + message);
        }

        // 处理重复推送
        if (msgId == null)
            return null;

        // The receipt goes out before the duplicate check, so a repeated msgId is acknowledged
        // every time it arrives.
        sendReceipt(context, msgId, clientId);
        // 判断是否已经接收过此消息
        JSONObject jsonObject = DbQueryHelper.queryObject("select count(*) countstr from push_msgid_info where guid = ?", new String[]{msgId});

        if (null != jsonObject) {
            int msgCount = NumberUtils.toIntOrZero(jsonObject.getString("countstr"));
            // Any count above zero means this msgId was already handled, and the message is
            // dropped.
            if (msgCount > 0) {
                return null;
            }
        }

        // 清除一个月前的消息ID
        long now = System.currentTimeMillis();
        // 1000 * 3600 * 24 is an int, 86,400,000; the 30L makes the product a long, 2,592,000,000
        // ms, a value that would overflow int.
        long monthAgo = now - 1000 * 3600 * 24 * 30L;
        DbQueryHelper.executeUpdate("delete from push_msgid_info where time < ?", new Object[]{monthAgo});
        // The id is recorded before parsing, so a message that fails to parse is still treated as
        // seen if it is resent.
        DbQueryHelper.executeUpdate("insert into push_msgid_info(guid,time) values (?,?)", new Object[]{msgId, now});

        // 调用Handler进行处理
        PushInfo pushInfo = JSON.parseObject(message, PushInfo.class);
        if (pushInfo == null) {
            DebugLog.error("PushMessageMqttReceiver", "pushInfo对象解析异常");
            return null;
        }

        if (thridPushMode) {
            try {
                // Exceptions from PushProcessor are caught and turned into a null result.
                return PushProcessor.process(AbstractBasicApplication.app, pushInfo, true);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // Dispatch mode always returns null.
            PushMessageMgr.dispatch(context, pushInfo);
            return null;
        }
    }


    public static void receiveMessage(final Context context, final String msgId, final String clientId, final String message) {
        PushMessageMqttReceiver.handleReceivedMessage(context, msgId, clientId, message, false);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage("PushMessageMqttReceiver", "onReceive action:" + action);
        }
        // The push broadcast is recognised but not handled here
        "com.lorsavio.mqtt.action.receive.message.push".equals(action);
    }
}
