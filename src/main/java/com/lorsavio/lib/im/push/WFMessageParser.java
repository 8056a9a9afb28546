/*
 * Turns a workflow push payload into a NotificationsInfo and passes it through the app. parse
 * decodes the JSON content, fills in a missing creation time and guid, and stamps the receive time
 * and approval alert text. Unless ProjectCodeUtil.isPassing() is true, it then stores the info and
 * refreshes the message-centre conversation. Next it raises the approval unread event and hands
 * the info to the ImMessageHandler singleton. Last, it posts a task that gives the same info to
 * each registered IMEventListener.
 */
package com.lorsavio.lib.im.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorsavio.lib.common.biz.message.IMEventListener;
import com.lorsavio.lib.common.event.MenuUnreadEvent;
import com.lorsavio.lib.im.handler.ImMessageHandler;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;

import db.DbQueryHelper;

public class WFMessageParser implements PushMessageParser {
    private final String TAG = "WFMessageParser";


    @Override
    public void parse(Context context, PushInfo pushInfo) {
        String message = pushInfo.getContent();
        if(TextUtils.isEmpty(message)){
            DebugLog.error(TAG,"接收到工作流消息处理,解析数据失败");
            return;
        }
        // A non-empty payload that parses to null also stops at the next check; no try wraps this
        // call, so a fastjson parse exception leaves parse uncaught.
        final NotificationsInfo info = JSON.parseObject(message, NotificationsInfo.class);
        if (info == null) {
            DebugLog.error(TAG, "接收到工作流消息处理,解析数据失败");
            return;
        }
        // One timestamp serves as the fallback createtime, the info's time and the conversation
        // update time, so all three agree.
        long nowTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(info.getCreatetime())) {
            // The fallback is epoch milliseconds as a string, e.g. 1700000000123 becomes
            // "1700000000123".
            info.setCreatetime("" + nowTime);
        }

        // The type is forced to WF whatever the payload carried.
        info.setTypes(NotificationsInfo.NotifiType.WF.name());
        if (TextUtils.isEmpty(info.getGuid())) {
            info.setGuid(StringUtils.generateUuid());
        }
        info.setTime(nowTime);

        info.setAlertTitle("审批消息");
        info.setAlertContent(info.getTitle());
        info.setShowNotification(pushInfo.isShowNotification());

        if (!ProjectCodeUtil.isPassing()) {
            DbQueryHelper.saveNotifyInfo(info);
            IMConversationUtils.updateAnnouncementConversation("消息中心", nowTime);
        }

        if (NotificationsInfo.NotifiType.WF.name().equals(info.getTypes())) {
            MenuUnreadEvent.sendApproveNotifyUnreadEvent();
        }
        final ImMessageHandler handler = ImMessageHandler.getInstance();
        handler.onReceiveNotifiMessage(info);
        // Listeners run in a task posted to the handler, after onReceiveNotifiMessage has been
        // called directly; an exception from one listener skips every listener after it in the
        // loop.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (IMEventListener listener : handler.getListeners()) {
                        listener.onReceiveNotifiMessage(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }
}
