/*
 * Registers the comment module's three menu actions with ServiceManager when the module is
 * created, and removes them when it is destroyed. Each registration pairs the MenuActionService
 * interface with a string key and a SingletonCallable. The callable's getRaw builds the action, so
 * no action object is constructed at registration time. onDestroy removes exactly the three
 * interface-and-key pairs that onCreate adds.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.lib.comment.action.WorkMomentsAction;
import com.lorsavio.lib.comment.action.WorkMomentsAction2;
import com.lorsavio.lib.comment.action.WorkMomentsAction3;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ServiceGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

import menu.MenuActionService;

@Keep
@ComponentGeneratedAnno
@ServiceGeneratedAnno
public final class CommentServiceGenerated extends ModuleServiceImpl {

    @Override
    public String getHost() {
        // The module name that getHost reports; all three keys below begin with it followed by a
        // slash.
        return "comment";
    }

    @Override
    public void onCreate(Application application) {
        // The superclass setup runs before any service is registered.
        super.onCreate(application);
        // A lookup of MenuActionService under "comment/workmoments" reaches this callable. The key
        // must match the one in onDestroy exactly, or the entry outlives the module.
        ServiceManager.register(
                MenuActionService.class,
                "comment/workmoments",
                new SingletonCallable<WorkMomentsAction>() {
                    @Override
                    public WorkMomentsAction getRaw() {
                        // This only constructs the action; nothing else is configured on it here.
                        return new com.lorsavio.lib.comment.action.WorkMomentsAction();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "comment/workmoments2",
                new SingletonCallable<WorkMomentsAction2>() {
                    @Override
                    public WorkMomentsAction2 getRaw() {
                        return new com.lorsavio.lib.comment.action.WorkMomentsAction2();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "comment/workmoments3",
                new SingletonCallable<WorkMomentsAction3>() {
                    @Override
                    public WorkMomentsAction3 getRaw() {
                        return new com.lorsavio.lib.comment.action.WorkMomentsAction3();
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unregistrations repeat the interface and key of each registration, in the same
        // order.
        ServiceManager.unregister(
                MenuActionService.class,
                "comment/workmoments"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "comment/workmoments2"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "comment/workmoments3"
        );
    }

}
