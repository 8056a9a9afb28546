/*
 * Ties four workflow route paths to activity classes under the "workflow" host. onCreate runs the
 * base setup, then passes each path and class to Router.register. onDestroy runs the base
 * teardown, then passes the same four paths to Router.unregister. The two lists are kept by hand,
 * so a path added or renamed in one must be changed in the other.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.workflow.activity.ApproveListActivity;
import com.lorsavio.workflow.activity.ApproveStartActivity;
import com.lorsavio.workflow.activity.ApproveStartH5FormTypeActivity;
import com.lorsavio.workflow.activity.ApproveStartOldActivity;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class WorkflowRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "workflow";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // If a path here differs by even one character from its twin in onDestroy, it is
        // registered but never passed to unregister.
        Router.register("workflow_activity/approve_start", ApproveStartActivity.class);
        Router.register("workflow_activity/approve_start_h5form", ApproveStartH5FormTypeActivity.class);
        Router.register("workflow_activity/approve_start_old", ApproveStartOldActivity.class);
        Router.register("workflow_activity/work_approve_list", ApproveListActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Router.unregister("workflow_activity/approve_start");
        Router.unregister("workflow_activity/approve_start_h5form");
        Router.unregister("workflow_activity/approve_start_old");
        Router.unregister("workflow_activity/work_approve_list");
    }

}
