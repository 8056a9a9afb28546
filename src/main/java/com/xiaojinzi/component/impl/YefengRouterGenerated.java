/*
 * When the "yefeng" router is created, it passes one path, "yefeng/activity_visitplan_make", with
 * YefengVisitPlanMakeActivity to Router.register; when it is destroyed, it passes the same path to
 * Router.unregister.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.yefeng.visitplan.view.YefengVisitPlanMakeActivity;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class YefengRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "yefeng";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        Router.register("yefeng/activity_visitplan_make", YefengVisitPlanMakeActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must stay identical to the path registered in onCreate.
        Router.unregister("yefeng/activity_visitplan_make");
    }

}
