/*
 * Builds explicit intents from the two class-name constants. startLoginActivity starts from an
 * activity and copies every map entry into a string extra. createMainIntent uses the application
 * object as its context, so startMainActivity can launch it from any Context.
 */
package com.lorsavio.lib.tool.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorsavio.base.AbstractBasicApplication;

import java.util.Map;

/**
 * 打开登录页和主界面。两者在上层模块，这里按类名打开
 */
public abstract class ActivityNavigator {
    public static final String LOGIN_ACTIVITY = "com.lorsavio.lib.main.activity.SfaLoginActivity";
    public static final String MAIN_ACTIVITY = "com.lorsavio.lib.common.biz.main.MainPageActivity";

    /**
     * @param clearTask 为true时（退出登录后）关闭其他页面，只留登录页
     * @param extraData 传给登录页的参数，如tenantcode、usercode
     */
    public static void startLoginActivity(Activity activity, boolean clearTask, Map<String, String> extraData) {
        Intent intent = new Intent().setClassName(activity, LOGIN_ACTIVITY);
        if (extraData != null) {
            for (Map.Entry<String, String> entry : extraData.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        if (clearTask) {
            // CLEAR_TASK only works together with NEW_TASK; with both, every activity in the task
            // finishes before the login screen opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }

    public static Intent createMainIntent() {
        Intent intent = new Intent().setClassName(AbstractBasicApplication.app, MAIN_ACTIVITY);
        // NEW_TASK allows starting from a non-activity context. CLEAR_TOP closes the screens above
        // an existing main screen instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static void startMainActivity(Context context) {
        context.startActivity(createMainIntent());
    }
}
