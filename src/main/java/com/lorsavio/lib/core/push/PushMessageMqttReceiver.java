/*
 * Receives push broadcasts, unwraps the JSON envelope, acknowledges the message and hands the
 * inner PushInfo to PushMessageMgr. onReceive parses the outer object and takes msgId for a
 * receipt sent on a background thread. It then parses the content field into PushInfo and
 * dispatches it. Any exception along the way is logged and the broadcast is dropped.
 */
package com.lorsavio.lib.core.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.mqtt.param.MqttParam;
import com.lorsavio.utils.Logger;
import com.lorsavio.utils.StringUtils;

public class PushMessageMqttReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (Logger.isDebug) {
            Logger.debug("PushMessageMqttReceiver", "onReceive action:" + action);
        }
        // Broadcasts with any other action are ignored after the debug log.
        if ("com.lorsavio.mqtt.action.receive.message.push".equals(action)) {
            try {
                String receiver_message = intent.getStringExtra(MqttParam.EXTRA_MESSAGE);
                if (Logger.isDebug) {
                    Logger.debug("PushMessageMqttReceiver", "receiver_message-->" + receiver_message);
                }

                JSONObject pushInfoObj = JSON.parseObject(receiver_message);

                if (pushInfoObj == null) {
                    Logger.error("PushMessageMqttReceiver", "PushPkgInfo对象解析异常");
                    return;
                }
                String msgId = pushInfoObj.getString("msgId");

                // The receipt goes out before the content is parsed, so a message is acknowledged
                // even if its content later fails to parse or dispatch; a missing msgId gives null
                // here.
                sendReceipt(msgId);

                String pushContent = pushInfoObj.getString("content");
                PushInfo pushInfo = JSON.parseObject(pushContent, PushInfo.class);

                if (pushInfo == null) {
                    Logger.error("PushMessageMqttReceiver", "pushInfo对象解析异常");
                    return;
                }

                PushMessageMgr.dispatch(context, pushInfo);


            } catch (Exception e) {
                Logger.error("PushMessageMqttReceiver", "推送消息解析异常");
                e.printStackTrace();
            }

        }
    }

    private void sendReceipt(final String msgId) {
        // Runs on its own thread because the post is a network call and onReceive runs on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mobile = DbEditor.INSTANCE.getString("mobile", "");
                String tenantId = DbEditor.INSTANCE.getString("tenantId", "");
                JSONObject message = new JSONObject();
                message.put("appkey", "");
                message.put("deviceType", 0);
                // The client id joins tenantId and mobile with a slash, so tenant "t1" and mobile
                // "100" give "t1/100"; the token encodes that same string.
                message.put("clientId", tenantId + "/" + mobile);
                message.put("token", StringUtils.encode(tenantId + "/" + mobile));
                message.put("type", "PU-RES-REC-MSG");
                message.put("msgId", msgId);

                JSONObject params = new JSONObject();

                params.put("topic", "PUSH/SIG");
                params.put("message", message);
                params.put("tenantId", tenantId);
                params.put("mobile", mobile);
                final String content = JSON.toJSONString(params);
                NetWorkMgr.INSTANCE
                            .post("mobi2", "im_common", content, null, null, null, true);


            }
        }).start();
    }

}
