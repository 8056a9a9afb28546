/*
 * Handles broadcasts from the MPush client inside a RunnableTask. A message broadcast carries a
 * JSON envelope whose msgType routes its content. Type 12 goes to
 * ImMessageReceiver.handleReceivedMessage as an IM message, type 3 goes to PushMessageMqttReceiver
 * together with its msgId, and any other type is only logged. A connectivity broadcast notifies
 * ImMessageHandler. On connect it also stores "SP_PUSH_ISREADY" and, unless IM is hidden, queries
 * unread messages and posts a ConversationChangeEvent once the query calls back.
 */
package com.lorsavio.lib.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.message.IMHiddenConfig;
import com.lorsavio.lib.im.event.ConversationChangeEvent;
import com.lorsavio.lib.im.handler.ImMessageHandler;
import com.lorsavio.lib.im.push.PushMessageMqttReceiver;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.lib.tool.util.RunnableTask;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.utils.DebugLog;

public class MPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context,final  Intent intent) {
        // A null intent returns before any task is created.
        if(intent == null) return;
        // Parsing and routing run inside this RunnableTask, which is started by execute() at the
        // end of onReceive.
        RunnableTask task = new RunnableTask(new Runnable() {
            @Override
            public void run() {
                try {
                    final String action = intent.getAction();
                    if (DebugLog.debugEnabled) {
                        DebugLog.debug("MPushMessageReceiver", "onReceive action:" + action);
                    }
                    if ("com.mpush.MESSAGE_RECEIVED".equals(action)) {
                        String message = intent.getStringExtra("push_message");
                        if (DebugLog.debugEnabled) {
                            DebugLog.debug("MPushMessageReceiver", "receiver_message-->" + message);
                        }
                        JSONObject json = JSON.parseObject(message);
                        // getIntValue gives 0 when msgType is absent, so such messages fall into
                        // the unknown-type branch.
                        int msgType = json.getIntValue("msgType");
                        String content = json.getString("content");
                        if(msgType == 12){
                            // The content here is itself a JSON string, parsed a second time by
                            // handleReceivedMessage.
                            ImMessageReceiver.handleReceivedMessage(content);
                        }else  if(msgType == 3){
                            String msgId = json.getString("msgId");
                            PushMessageMqttReceiver.receiveMessage(context,msgId,null,content);
                        }else{
                                DebugLog.info("MPushMessageReceiver","未知的消息类型:" + msgType);
                        }
                    }
                    else if("com.mpush.CONNECTIVITY_CHANGE".equals(action)){
                        // A missing "connect_state" extra defaults to true, so the broadcast is
                        // treated as a connect.
                        boolean isConnecting = intent.getBooleanExtra("connect_state",true);
                        //处理连接状态变更
                        DebugLog.info("MPushMessageReceiver","收到链接变化:" + isConnecting);
                        // The handler hears both connects and disconnects, before the ready flag
                        // is written.
                        ImMessageHandler.getInstance().onConnectChange(isConnecting);
                        if(isConnecting){
                            // This method only ever sets the flag to TRUE; a disconnect does not
                            // reset it here.
                            DbEditor.INSTANCE.putPromptly("SP_PUSH_ISREADY",Boolean.TRUE);
                            //链接是准备就绪的，可查询消息记录
                            if(!IMHiddenConfig.isIMHidden()){
                                // The query takes the current network time and the value 200. The
                                // runnable is its completion callback, which tells subscribers
                                // through the event bus that conversations may have changed.
                                ImClientCommandImpl.getInstance().queryAllUnreadMessages(context, TimeUtil.getNetTimeMillis(), 200, new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBusUtil.post(new ConversationChangeEvent());
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including one from parsing the nested IM message, is logged and
                    // swallowed here.
                    DebugLog.error("MPushMessageReceiver", "消息解析异常");
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }
}
