/*
 * Implemented once per push type; parse gets the context and the whole push.
 */
package com.lorsavio.lib.im.push;

import android.content.Context;

import com.lorsavio.lib.tool.mqtt.PushInfo;

/**
 * 推送消息解析器：按消息类型处理一条推送
 */
public interface PushMessageParser {
    void parse(Context context, PushInfo pushInfo);
}
