/*
 * Receives IM broadcasts and inbound IM message strings and turns them into events. onReceive
 * moves its work off the broadcast thread onto AsyncTask's shared pool. There it reacts only to
 * the network-change operation, posting a NetConnectChangeEvent through EventBusUtil.
 * handleReceivedMessage parses a JSON message and drops it unless the stored "SP_IM_ISREADY" flag
 * is true, and also drops native messages sent by the current user. Other messages go to
 * ImMessageHandler as a SignalEvent via dispatchMessage. readyToGetUnreadMsg checks the same flag
 * before asking ImClientCommandImpl to pull unread messages on the main thread.
 */
package com.lorsavio.lib.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.im.event.NetConnectChangeEvent;
import com.lorsavio.lib.im.event.SignalEvent;
import com.lorsavio.lib.im.handler.ImMessageHandler;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.utils.DebugLog;

/**
 * IM消息接收类
 */
public class ImMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// The intent and context are captured as finals and read on a pool thread, so onReceive
		// returns at once.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			
			@Override
			public void run() {
				try{
					final String action = intent.getAction();
					final String operation = intent.getStringExtra("key_operation");
					if(DebugLog.debugEnabled){
						DebugLog.debug("ImMessageReceiver", "onReceive action:" + action);
						DebugLog.debug("ImMessageReceiver", "onReceive operation:" + operation);
					}
					
					if ("OPERATION_NETCONNECT_CHANGE".equals(operation)) {
						final String param = intent.getStringExtra("key_param");
						DebugLog.info("ImMessageReceiver", "网络连接状态变动:" + param);
						// Any param other than exactly "PARAM_NETCONNECT_ON", null included, is
						// posted as disconnected.
						if ("PARAM_NETCONNECT_ON".equals(param)) {
							EventBusUtil.post(new NetConnectChangeEvent(true));
						} else {
							EventBusUtil.post(new NetConnectChangeEvent(false));
						}
					}
				}
				catch(Exception e){
					// Exceptions are printed and swallowed, so a malformed intent does not escape
					// the pool task.
					e.printStackTrace();
				}
			}
		});
	}

    public static void dispatchMessage(SignalEvent event)
    {
        DebugLog.info("ImMessageReceiver","dispatchMessage");
        ImMessageHandler.getInstance().handleSignalEvent(event);
    }

	
	public static void handleReceivedMessage(String message) {
		if(DebugLog.debugEnabled){
			DebugLog.debug("ImMessageReceiver", "receiver_message-->" + message);
		}
		
		// Messages that arrive before the ready flag is stored as true are dropped, not queued.
		if(!DbEditor.INSTANCE.getBoolean("SP_IM_ISREADY",false)){
			if(DebugLog.debugEnabled){
				DebugLog.debug("ImMessageReceiver", "IM服务未准备就绪，不处理消息");
			}
			return;
		}
		
		// No exception is caught in this method, so a parsing failure propagates to the caller.
		JSONObject json = JSON.parseObject(message);
		String clientType = json.getString("clientType");
		String fromUser = json.getString("fromUser");
		// The self-sent filter applies only to clientType "Native". For example, a "Native"
		// message whose fromUser equals getUserGuid() returns here, while the same user's message
		// from another client type is dispatched.
		if("Native".equals(clientType)){
			if(fromUser != null && fromUser.equals(BaseApplication.getUserGuid())){
				DebugLog.info("ImMessageReceiver", "在线自己发送的原生消息，不进行处理");
				return;
			}
		}
		String type = json.getString("type");
		String data = json.getString("data");
		SignalEvent signal = new SignalEvent();
		signal.setType(type);
		// Received signals always get state 1, and the "data" field is passed on as a raw,
		// unparsed string.
		signal.setState(1);
		signal.setValue(data);
		signal.setClientType(clientType);
		signal.setFromUser(fromUser);
        ImMessageReceiver.dispatchMessage(signal);
	}
	
	/**
	 * 
	 * 是否已经准备好去拉消息
	 * @param context
	 *            上下文
	 */
	public static synchronized void readyToGetUnreadMsg(final Context context) {
		// With no stored userCode, the method returns without logging or pulling.
		if( TextUtils.isEmpty(DbEditor.INSTANCE.getString("userCode", ""))){
			return;
		}
		boolean imReady = DbEditor.INSTANCE.getBoolean("SP_IM_ISREADY",false);
		DebugLog.info("ImMessageReceiver", "readyToGetUnreadMsg imReady:" + imReady);

		boolean pushReady = true;
		DebugLog.info("ImMessageReceiver", "readyToGetUnreadMsg pushReady:" + pushReady);
		if (imReady) {
			// The pull is posted to the main looper, so it runs on the main thread whatever thread
			// calls this. The synchronized lock covers only the checks, not the pull itself.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
                    ImClientCommandImpl.getInstance().pullUnreadMessages(context,null,null);
				}
			});
		} else {
			DebugLog.info("ImMessageReceiver", "readyToGetUnreadMsg:未准备就绪");
		}
	}
}
