/*
 * Route table for host "im". onCreate maps two message_activity paths in Router to
 * CollectionRecordActivity and UserInfoActivity, and onDestroy removes the same two paths.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.lib.im.ui.activity.CollectionRecordActivity;
import com.lorsavio.lib.im.ui.activity.UserInfoActivity;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class ImRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "im";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        Router.register("message_activity/collection_record", CollectionRecordActivity.class);
        Router.register("message_activity/userinfo", UserInfoActivity.class);
    }

    /**
     * The unregistered strings must match the registered ones exactly for the mappings to go.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Router.unregister("message_activity/collection_record");
        Router.unregister("message_activity/userinfo");
    }

}
