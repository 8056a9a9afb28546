/*
 * Routes each incoming push message to a parser chosen by its type string. A static table maps
 * each PushType constant to one parser and is filled when the class loads; dispatch converts the
 * type, looks up the parser and hands it the message.
 */
package com.lorsavio.lib.core.push;

import android.content.Context;

import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class PushMessageMgr {

    private enum PushType {
        NOTIFY, SYSCMD, GOTOINDEX, GOTOWFPAGE, GOTOWFINDEX
    }

    private static Map<PushType, PushParser> handlers = new HashMap<PushType, PushParser>();

    static {
        handlers.put(PushType.NOTIFY, new NotifyParser());
        handlers.put(PushType.SYSCMD, new SysCmdParser());
        handlers.put(PushType.GOTOINDEX, new GotoIndexParser());
        handlers.put(PushType.GOTOWFINDEX, new GotoWfIndexParser());
        handlers.put(PushType.GOTOWFPAGE, new GotoWfPageParser());
    }

    public static void dispatch(Context context, PushInfo pushInfo) {
        if (pushInfo == null) {
            Logger.error("PushMessageMgr", "推送消息为空");
            return;
        }
        String type = pushInfo.getType();
        // valueOf needs an exact constant name such as "NOTIFY"; any other string throws
        // IllegalArgumentException and a null type throws NullPointerException, neither caught
        // here.
        PushType pushType = PushType.valueOf(type);
        PushParser pushParser = handlers.get(pushType);
        if (pushParser == null) {
            Logger.error("PushMessageMgr", "未找到解析器:" + type);
            return;
        }
        pushParser.parse(context, pushInfo);
    }

}
