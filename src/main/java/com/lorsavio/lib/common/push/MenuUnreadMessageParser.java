/*
 * Turns a pushed system command into a MenuUnreadEvent. The push content is parsed as a JSON
 * object, its menuAction picks the row, and its count decides the mark. The event goes out through
 * EventBusUtil rather than being posted directly.
 */
package com.lorsavio.lib.common.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.common.event.MenuUnreadEvent;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.lib.tool.util.EventBusUtil;

import com.lorsavio.lib.im.push.PushMessageParser;

/**
 * 菜单未读数推送（系统命令menu_unread_num）：内容为{menuAction, unreadNum}，
 * 未读数大于0时标记该action的菜单未读，为0时清除标记
 */
public class MenuUnreadMessageParser implements PushMessageParser {

    @Override
    public void parse(Context context, PushInfo pushInfo) {
        JSONObject json = JSON.parseObject(pushInfo.getContent());
        MenuUnreadEvent event = new MenuUnreadEvent();
        event.setMenuAction(json.getString("menuAction"));
        // getIntValue gives 0 for a missing unreadNum, so a missing or zero count clears the mark,
        // while 3 sets it.
        event.setShowIcon(json.getIntValue("unreadNum") > 0);
        EventBusUtil.post(event);
    }
}
