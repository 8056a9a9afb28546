/*
 * Maps a visit step to its action in a fixed order of precedence: store event, store activity
 * execution, a non-blank app code, then the action type. For that type, system steps match one
 * listed action guid, while form, html and native_form each have their own key. Each key is looked
 * up first among shared action instances, then among class names built by reflection, both maps
 * being passed into getVisitStepActionImp.
 */
package com.lorsavio.lib.common.visitstep;

import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.visitaction.NativeFormVisitStepAction;
import com.lorsavio.utils.StringUtils;

import java.util.HashMap;

public abstract class AbstractVisitStepController implements VisitStepActionProvider {

    /**
     * Map keys for the type-based lookups; app-code steps use the raw app code as their key
     * instead.
     */
    protected static String ACTIONKEY_FORM = "{form}";
    protected static String ACTIONKEY_HTML = "{html}";
    protected static String ACTIONKEY_SYSTEM_ORDER = "{80B07E802141451A8F46738F0893C6FD}";
    protected static String ACTIONKEY_STOREACTIVITYEXEC = "{storeActivityExec}";
    protected static String ACTIONKEY_STOREEVENT = "{storeEvent}";



    /**
     * An instance found in ACTIONMAP wins; otherwise the class named in CLASSMAP is built anew on
     * each call with its no-argument constructor and is not stored. A missing key or any
     * reflection or cast failure gives null.
     */
    private static VisitStepAction getAction(HashMap<String, VisitStepAction> ACTIONMAP,HashMap<String,String> CLASSMAP, String key) {
        VisitStepAction action = ACTIONMAP.get(key);
        if (action != null)
            return action;
        String className=CLASSMAP.get(key);
        if(className!=null)
        {
            try {
                return (VisitStepAction) Class.forName(className).newInstance();
            }catch(Exception e)
            {
                e.printStackTrace();
                return null;
            }

        }else
            return null;
    }

    public static VisitStepAction getVisitStepActionImp(HashMap<String, VisitStepAction> actionMap,HashMap<String, String> classMap, VisiSteps step) {
        if (step == null)
            return null;

        if (step.isStoreEvent())
            return getAction(actionMap,classMap, ACTIONKEY_STOREEVENT);


        if (step.isStoreActivityExec())
            return getAction(actionMap,classMap, ACTIONKEY_STOREACTIVITYEXEC);

        String type = step.getAction_type();
        String code = step.getAction_guid();
        String app_code = step.getApp_code();

        // Every app code starting with imgdt_ shares the key imgdt_, so imgdt_a and imgdt_b
        // resolve to the same action; other app codes are used as keys unchanged, and the action
        // type is then not consulted.
        if (!StringUtils.isBlank(app_code)) {
            if (app_code.startsWith("imgdt_")) {
                return getAction(actionMap,classMap, "imgdt_");
            }
            return getAction(actionMap,classMap, app_code);
        }

        // Type matching ignores case; a system step whose guid is not the one listed gives null.
        if ("system".equalsIgnoreCase(type)) {
            switch (code) {
                case "80B07E802141451A8F46738F0893C6FD":
                    return getAction(actionMap,classMap, ACTIONKEY_SYSTEM_ORDER);
            }
            return null;
        }
        if ("form".equalsIgnoreCase(type)) {
            return getAction(actionMap,classMap, ACTIONKEY_FORM);
        }
        if ("html".equalsIgnoreCase(type)) {
            return getAction(actionMap,classMap, ACTIONKEY_HTML);
        }
        // native_form bypasses both maps and builds a fresh NativeFormVisitStepAction each time.
        if("native_form".equalsIgnoreCase(type)) {
            return new NativeFormVisitStepAction();
        }
        return null;
    }

    @Override
    public abstract VisitStepAction getVisitStepAction(VisiSteps step);
}
