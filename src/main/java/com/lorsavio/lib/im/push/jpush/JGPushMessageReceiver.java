/*
 * JPush callback receiver that logs SDK events and turns arriving notifications into stored
 * NotificationsInfo records. Tag, alias, tag-check and mobile-number results go to the
 * TagAliasOperatorHelper singleton before the base class handles them. onNotifyMessageArrived
 * moves its work onto AsyncTask's shared pool and parses the notification extras. Only when a
 * msgId is present does it build the info through PushMessageMqttReceiver.handleReceivedMessage,
 * save it with NotificationDao and signal an unread count change. Opening a notification clears
 * shown notifications through NotificationCleaner; the other callbacks only log.
 */
package com.lorsavio.lib.im.push.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.common.event.UnreadNumChangeEvent;
import com.lorsavio.lib.im.push.PushMessageMqttReceiver;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;

import com.lorsavio.lib.im.push.NotificationCleaner;
import notification.NotificationDao;

/**
 * 极光推送消息接收器
 */
public class JGPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper sees the result first, then the base JPushMessageReceiver behaviour runs; the
        // three callbacks below keep the same order.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context,jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
	//标签校验结果
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context,jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context,jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context,jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 消息在JPushService上连接成功。
     *
     * @param context   上下文
     * @param isConnected 是否连接成功
     */
    @Override
    public void onConnected(Context context, boolean isConnected) {
        DebugLog.debug("JGPush", "[onConnected] " + isConnected);
    }

    /**
     * 注册。
     *
     * @param context        上下文
     * @param registrationID 唯一标示ID
     */
    @Override
    public void onRegister(Context context, String registrationID) {
        DebugLog.debug("JGPush", "[onRegister] " + registrationID);
    }

    /**
     * 接受到推送下来的自定义消息。
     * 与收到通知的最大区别在于，自定义消息会直接推送给应用，而不是让系统通知栏来展示。
     *
     * @param context 上下文
     * @param message 自定义消息实体
     */
    @Override
    public void onMessage(Context context, CustomMessage message) {
        DebugLog.debug("JGPush", "[onMessage] " + message);
    }

    /**
     * 接收到推送下来的通知.
     *
     * @param context             上下文
     * @param notificationMessage 通知实体
     */
    @Override
    public void onNotifyMessageArrived(final Context context, final NotificationMessage notificationMessage) {
        // Parsing, the database save and the event dispatch run on AsyncTask.THREAD_POOL_EXECUTOR
        // rather than the calling thread, and this method returns at once.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DebugLog.debug("JGPush", "[onNotifyMessageArrived] " + String.valueOf(notificationMessage));
                    if (notificationMessage != null) {
                        // A null or empty extras string parses to null here and the message is
                        // dropped without a log line.
                        JSONObject extras = JSON.parseObject(notificationMessage.notificationExtras);
                        if(extras == null){
                            return;
                        }
                        // Only a null msgId, whether absent or JSON null, stops the message; any
                        // other value, an empty string included, goes on to be handled.
                        String msgId = extras.getString("msgId");
                        // msgId为空时不解析
                        if(msgId == null){
                            DebugLog.debug("JGPush","[onNotifyMessageArrived] 消息格式不正确，不解析");
                            return;
                        }

                        // The whole extras string is passed as the payload, with null as the third
                        // argument and true as the last; a null result means nothing is saved or
                        // counted.
                        NotificationsInfo info = PushMessageMqttReceiver.handleReceivedMessage(context, msgId, null, notificationMessage.notificationExtras, true);

                        if (info != null) {
                            // The handler's createtime is replaced with DateUtil's current
                            // date-time string, so the saved record carries this device's receive
                            // time.
                            info.setCreatetime(DateUtil.getCurrentDateTime());
                            NotificationDao.save(info);
                            UnreadNumChangeEvent.onUnreadNumChange(new UnreadNumChangeEvent(), true);//新消息推送 修改通知数量
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing, handling or saving is logged and swallowed here,
                    // so it never leaves the pool task.
                    DebugLog.debug("JGPush", "[onNotifyMessageArrived] 消息解析异常");
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 用户点击打开了通知.
     *
     * @param context             上下文
     * @param notificationMessage 通知实体
     */
    @Override
    public void onNotifyMessageOpened(final Context context, final NotificationMessage notificationMessage) {
        DebugLog.debug("JGPush", "[onNotifyMessageOpened] " + notificationMessage);

        if(notificationMessage != null){
            // Runs only for a non-null message, and passes just the context to
            // NotificationCleaner, so no particular notification id reaches it.
            NotificationCleaner.clearNotifications(context);//取消通知栏消息
        }
    }

    /**
     * 用户自定义的通知栏按钮事件回调。
     *
     * @param context 上下文
     * @param intent  携带通知行为的Intent
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        DebugLog.debug("JGPush", "[onMultiActionClicked] " + "用户点击了通知栏按钮");
        // The button's action value is read from the intent extras; when it is null the method
        // logs and returns.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extras 来走不同的业务逻辑处理
        if (nActionExtra == null) {
            DebugLog.debug("JGPush", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Each of the three known values, and any unknown one, only writes a log line; no other
        // work is tied to the buttons.
        if (nActionExtra.equals("my_extra1")) {
            DebugLog.debug("JGPush", "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            DebugLog.debug("JGPush", "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            DebugLog.debug("JGPush", "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            DebugLog.debug("JGPush", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    /**
     * 通知被清除.
     *
     * @param context             上下文
     * @param notificationMessage 通知实体
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        DebugLog.debug("JGPush", "[onNotifyMessageDismiss] " + notificationMessage);
    }

    /**
     * 应用内消息处理。
     *
     * @param context    上下文
     * @param cmdMessage 通知实体
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        DebugLog.debug("JGPush", "[onCommandResult] " + cmdMessage);
    }

    /**
     * 检查通知权限是否开启。
     *
     * @param context 上下文
     * @param isOn  通知权限是否开启
     * @param source 检查来源
     */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The base class handles the check first, then isOn and source are logged.
        super.onNotificationSettingsCheck(context, isOn, source);
        DebugLog.debug("JGPush", "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
}
