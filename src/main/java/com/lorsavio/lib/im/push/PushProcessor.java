/*
 * Decides what a received push becomes. Workflow and notify pushes are turned into a
 * NotificationsInfo for the caller to store, and every other type is handed to
 * PushMessageMgr.dispatch, with null returned.
 */
package com.lorsavio.lib.im.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.utils.StringUtils;

/**
 * 第三方推送（通知栏已由推送服务显示）收到的消息处理：通知类消息转成待保存的通知，其余交给解析器
 */
public abstract class PushProcessor {

    /**
     * 通知（NOTIFY）和审批（WF）消息返回通知对象，由调用方保存；其他类型分发给解析器后返回 null
     */
    public static NotificationsInfo process(Context context, PushInfo pushInfo, boolean thirdPushMode) {
        if (thirdPushMode) {
            // the push service has already shown it on the notification bar
            pushInfo.setShowNotification(false);
        }
        String type = pushInfo.getType();
        boolean wf = PushMessageMgr.PushType.WF.name().equals(type);
        // Any type other than WF or NOTIFY, including a null type, is dispatched here.
        if (!wf && !PushMessageMgr.PushType.NOTIFY.name().equals(type)) {
            PushMessageMgr.dispatch(context, pushInfo);
            return null;
        }
        NotificationsInfo info = JSON.parseObject(pushInfo.getContent(), NotificationsInfo.class);
        if (info == null) {
            return null;
        }
        if (TextUtils.isEmpty(info.getGuid())) {
            info.setGuid(StringUtils.generateUuid());
        }
        // A WF push is always typed WF. A NOTIFY push keeps the type it was sent with and falls
        // back to Notifi only when that type is blank.
        if (wf) {
            info.setTypes(NotificationsInfo.NotifiType.WF.name());
        } else if (StringUtils.isBlank(info.getTypes())) {
            info.setTypes(NotificationsInfo.NotifiType.Notifi.name());
        }
        // The time is always the moment of receipt, replacing any time in the content.
        info.setTime(System.currentTimeMillis());
        info.setAction(pushInfo.getAction());
        info.setShowNotification(pushInfo.isShowNotification());
        return info;
    }
}
