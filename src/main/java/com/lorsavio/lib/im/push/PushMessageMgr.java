/*
 * Routes each PushInfo to a parser by its type string. The string is turned into a PushType
 * constant, which is looked up in a static map filled once when the class loads, and the matching
 * parser's parse is called. Null, unknown or unmapped types are logged and dropped.
 */
package com.lorsavio.lib.im.push;

import android.content.Context;

import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息管理
 *
 */
public abstract class PushMessageMgr {

    /**
     * Keys are PushType constants and values PushMessageParser instances, and one instance per
     * type serves every push. WORK_CIRCLE has no entry, so it reaches the null-parser branch.
     */
    public static final Map parserMap = new HashMap();

    static {
        parserMap.put(PushType.NOTIFY, new NotifyMessageParser());
        parserMap.put(PushType.WF, new WFMessageParser());
        parserMap.put(PushType.SYSCMD, new SysCmdMessageParser());
        parserMap.put(PushType.GOTOINDEX, new GoToIndexParser());
        parserMap.put(PushType.GOTOWFINDEX, new GoToWorkFlowIndex());
        parserMap.put(PushType.GOTOWFPAGE, new GoToDetails());
        parserMap.put(PushType.HtmlPage, new HtmlPageMessageParser());
    }

    /**
     * 推送消息分发处理
     */
    public static void dispatch(Context context, PushInfo pushInfo) {
        if (pushInfo == null) {
            DebugLog.error("PushMessageMgr", "推送消息为空");
            return;
        }
        String type = pushInfo.getType();
        // valueOf matches names exactly and is case-sensitive. An unknown string throws
        // IllegalArgumentException and a null type throws NullPointerException; both are
        // caught here and logged.
        PushType pushType;
        try {
            pushType = PushType.valueOf(type);
        } catch (IllegalArgumentException | NullPointerException e) {
            DebugLog.error("PushMessageMgr", "未找到解析器:" + type);
            return;
        }
        PushMessageParser messageParser = (PushMessageParser) parserMap.get(pushType);
        if (messageParser == null) {
            DebugLog.error("PushMessageMgr", "未找到解析器:" + type);
            return;
        }
        messageParser.parse(context, pushInfo);
    }

    /**
     * 推送消息类型定义
     */
    public enum PushType {
        NOTIFY, WF, WORK_CIRCLE, SYSCMD, GOTOINDEX
        , GOTOWFPAGE, GOTOWFINDEX, HtmlPage
    }

}
