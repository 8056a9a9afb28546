/*
 * Registers the workflow module's actions and one view builder with ServiceManager when the module
 * starts, and removes them on destroy. Three approval and form actions go under MenuActionService
 * with "workflow/" keys. A UserOperateViewBuilder goes under WorkflowViewService with a
 * "workflow_view/" key. Each entry is bound to a SingletonCallable whose getRaw constructs the
 * implementation, so registration itself instantiates nothing.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.workflow.action.ApplyH5FormHtmlAction;
import com.lorsavio.workflow.action.ApproveAction;
import com.lorsavio.workflow.action.ApproveH5FormAction;
import com.lorsavio.workflow.support.UserOperateViewBuilder;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ServiceGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

import workflowview.WorkflowViewService;

import menu.MenuActionService;

@Keep
@ComponentGeneratedAnno
@ServiceGeneratedAnno
public final class WorkflowServiceGenerated extends ModuleServiceImpl {

    @Override
    public String getHost() {
        // The host is "workflow"; the view-builder key uses "workflow_view" instead.
        return "workflow";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // The three MenuActionService keys differ only in their suffix: "work_apply_h5form",
        // "work_approve" and "work_approve_h5form".
        ServiceManager.register(
                MenuActionService.class,
                "workflow/work_apply_h5form",
                new SingletonCallable<ApplyH5FormHtmlAction>() {
                    @Override
                    public ApplyH5FormHtmlAction getRaw() {
                        return new com.lorsavio.workflow.action.ApplyH5FormHtmlAction();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "workflow/work_approve",
                new SingletonCallable<ApproveAction>() {
                    @Override
                    public ApproveAction getRaw() {
                        return new com.lorsavio.workflow.action.ApproveAction();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "workflow/work_approve_h5form",
                new SingletonCallable<ApproveH5FormAction>() {
                    @Override
                    public ApproveH5FormAction getRaw() {
                        return new com.lorsavio.workflow.action.ApproveH5FormAction();
                    }
                }
        );
        // This is the only entry under WorkflowViewService in this module. Its interface must be
        // repeated when unregistering, since the key alone is paired with it.
        ServiceManager.register(
                WorkflowViewService.class,
                "workflow_view/user_operate",
                new SingletonCallable<UserOperateViewBuilder>() {
                    @Override
                    public UserOperateViewBuilder getRaw() {
                        // Calling getRaw returns a new builder created with its no-argument
                        // constructor.
                        return new com.lorsavio.workflow.support.UserOperateViewBuilder();
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        // The superclass teardown runs before the four unregistrations.
        super.onDestroy();
        ServiceManager.unregister(
                MenuActionService.class,
                "workflow/work_apply_h5form"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "workflow/work_approve"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "workflow/work_approve_h5form"
        );
        // Removal uses WorkflowViewService rather than MenuActionService, matching the interface
        // given at registration.
        ServiceManager.unregister(
                WorkflowViewService.class,
                "workflow_view/user_operate"
        );
    }

}
