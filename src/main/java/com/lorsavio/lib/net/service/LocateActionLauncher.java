/*
 * Maps an action string to a handler class name, then uses reflection to create a new handler on
 * each dispatch and passes it the location info. Empty or unmapped actions are only logged.
 */
package com.lorsavio.lib.net.service;

import android.text.TextUtils;

import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe: 后台处理模块
 */
public abstract class LocateActionLauncher {

    /**
     * Keys are action strings and values are fully qualified class names. Each class must
     * implement LocateActionHandle and have an accessible no-argument constructor; otherwise the
     * dispatch ends in the catch block.
     */
    public final static Map actionClassMap = new HashMap();
    static {
        actionClassMap.put("yum_checkvisit_deviation", "com.lorsavio.yum.locateaction.YumCheckVisitLocateAction");
    }

    public static void dispatchAction(String action, LocationInfo info) {
        if(TextUtils.isEmpty(action)) {
            DebugLog.debug("BackgroundLocateMgr", "action为空");
            return;
        }

        try {
            String className = (String)actionClassMap.get(action);
            if(className != null) {
                Class<LocateActionHandle> cls = (Class<LocateActionHandle>) Class.forName(className);
                cls.newInstance().exec(info);
            }else {
                DebugLog.debug("BackgroundLocateMgr", "不识别的action: "+action);
            }
        }catch (Exception e) {
            DebugLog.debug("BackgroundLocateMgr", "不识别的action: "+action);
            e.printStackTrace();
        }
    }

}
