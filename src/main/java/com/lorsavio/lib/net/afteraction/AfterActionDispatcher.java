/*
 * Runs the follow-up step chosen by an action key after a network post. Built-in database handlers
 * are looked up first; otherwise a class name is looked up and instantiated by reflection. Each
 * path either hands the continuation runnable to a handler or runs it directly, so the caller is
 * never left waiting.
 */
package com.lorsavio.lib.net.afteraction;

import android.app.Activity;
import android.text.TextUtils;

import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

import action.AfterActionHandler;

abstract public class AfterActionDispatcher {
    /**
     * Shared static registry of ready handler instances, keyed by actionPath; these keys win over
     * handlerClassNames because this map is checked first.
     */
    public static Map handlers = new HashMap();
    /**
     * Keys mapped to fully qualified class names; a new instance is created on every dispatch and
     * never cached.
     */
    public static Map handlerClassNames = new HashMap();
    static {
        handlers.put("insertDb",new InsertDbAfterAction());
        handlers.put("updateDb",new UpdateDbAfterAction());
        handlers.put("deleteDb",new DeleteDbAfterAction());

        /*自定义的afterAcion*/
        handlerClassNames.put("visitstep", "com.lorsavio.brivolio.afteraction.VisitStepAfterAction");
        handlerClassNames.put("store_add","com.lorsavio.brivolio.afteraction.StoreAddAfterAction");
        handlerClassNames.put("surveys_question","com.lorsavio.brivolio.afteraction.SurveysQuestionAfterAction");
        handlerClassNames.put("store_edit","com.lorsavio.brivolio.afteraction.StoreEditAfterAction");
    }

    /**
     * gourpPath is passed through unchanged as the handler's third argument, and runnable is the
     * continuation the handler must eventually run.
     */
    static public void dispatchAfterAction(Activity activity, String actionPath, String gourpPath, NetPostMgr.NetWorkParam param, Runnable runnable) {
        // A null or empty key means there is no follow-up step, so the caller continues at once.
        if(TextUtils.isEmpty(actionPath)){
            if(runnable != null){
                runnable.run();
            }
            return;
        }
        AfterActionHandler afterActionHandler = (AfterActionHandler) handlers.get(actionPath);
        if(afterActionHandler != null){
            String code = gourpPath;
            afterActionHandler.handleAfterAction(activity, actionPath, code, param, runnable);
        } else {
            // Fallback for keys without a built-in handler.
            String afterClassName = (String) handlerClassNames.get(actionPath);
            if (TextUtils.isEmpty(afterClassName)) {
                DebugLog.debug("ContentValues", "handleAfterAction actionPath is null:" + actionPath);
                if (runnable != null) {
                    runnable.run();
                }
            } else {
                // A missing class, a failed instantiation or a class that does not implement
                // AfterActionHandler all end in the catch below, as does any exception the handler
                // itself throws.
                try {
                    Class clazz = Class.forName(afterClassName);
                    // The named class needs an accessible no-argument constructor for newInstance
                    // to succeed.
                    afterActionHandler = (AfterActionHandler) clazz.newInstance();
                    if (afterActionHandler != null) {
                        String code = gourpPath;
                        afterActionHandler.handleAfterAction(activity, actionPath, code, param, runnable);
                    } else {
                        DebugLog.debug("ContentValues", "handleAfterAction after code not found:" + actionPath);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.error("ContentValues", "handleAfterAction exception:" + e.toString());
                    // The caller continues even after a failure, so a broken handler never stalls
                    // the flow.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        }
    }
}
