/*
 * Turns a push carrying an HTML page into a HtmlPage NotificationsInfo built from the content
 * JSON's title, info and url, saves it and refreshes the message-centre conversation. The alert
 * title and alert content copy the record's title and info. The same record is then given to
 * ImMessageHandler directly and to each listener through a Runnable posted on the handler.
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
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

import java.util.List;

import db.DbQueryHelper;

/**
 * 接收到的动态HTML页面消息
 *
 */
public class HtmlPageMessageParser implements PushMessageParser {
    private final String TAG = "HtmlPageMessageParser";

    @Override
    public void parse(Context context, PushInfo pushInfo) {
        String content = pushInfo.getContent();
        if (TextUtils.isEmpty(content)) {
            DebugLog.error(TAG, "接收到html界面展示推送消息,解析数据失败");
            return;
        }
        long time = System.currentTimeMillis();
        JSONObject jsonObject = JSON.parseObject(content);
        final NotificationsInfo notificationsInfo = new NotificationsInfo();
        notificationsInfo.setTypes(NotificationsInfo.NotifiType.HtmlPage.name());
        // Each parse gets a fresh guid, so the same payload parsed twice yields two separate
        // records.
        notificationsInfo.setGuid(StringUtils.generateUuid());
        notificationsInfo.setTitle(jsonObject.getString("title"));
        notificationsInfo.setInfo(jsonObject.getString("info"));
        notificationsInfo.setUrl(jsonObject.getString("url"));
        String createTime = jsonObject.getString("createTime");
        // A missing createTime falls back to the receive time; a value that toLongOrZero turns
        // into zero or less, such as "-5", is replaced by the receive time on the next line too.
        long createTimeLong = TextUtils.isEmpty(createTime) ? time : NumberUtils.toLongOrZero(createTime);
        createTimeLong = createTimeLong <= 0 ? time : createTimeLong;
        notificationsInfo.setCreatetime(DateUtil.formatDateTimeMillis(createTimeLong));
        // time is always the receive time, while createtime may carry the sender's value.
        notificationsInfo.setTime(time);
        String title = notificationsInfo.getTitle();
        notificationsInfo.setAlertTitle(title);
        notificationsInfo.setAlertContent(notificationsInfo.getInfo());
        notificationsInfo.setShowNotification(pushInfo.isShowNotification());
        DbQueryHelper.saveNotification(notificationsInfo);
        IMConversationUtils.updateAnnouncementConversation("消息中心", time);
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
