/*
 * Route table for host "core". onCreate maps three path strings in Router to
 * SalesTrackPlayActivity, SystemAboutActivity and SystemSettingsActivity, and onDestroy removes
 * them again.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.lib.core.activity.SalesTrackPlayActivity;
import com.lorsavio.lib.core.activity.SystemAboutActivity;
import com.lorsavio.lib.core.activity.SystemSettingsActivity;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class CoreRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "core";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // This path starts with "core/" while the other two start with "core_activity/"; callers
        // must use each string exactly as registered.
        Router.register("core/activity_sale_trackplay", SalesTrackPlayActivity.class);
        Router.register("core_activity/system_about", SystemAboutActivity.class);
        Router.register("core_activity/system_setting", SystemSettingsActivity.class);
    }

    /**
     * Unregisters the same three paths as onCreate, so the strings in both methods must stay
     * identical.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Router.unregister("core/activity_sale_trackplay");
        Router.unregister("core_activity/system_about");
        Router.unregister("core_activity/system_setting");
    }

}
