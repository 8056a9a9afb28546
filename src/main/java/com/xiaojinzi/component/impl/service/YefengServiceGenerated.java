/*
 * Registers the yefeng module's five menu actions with ServiceManager when the module starts, and
 * removes the same five keys on destroy. All five use MenuActionService as the interface. Their
 * keys all begin with "yefeng/yefeng_", which keeps them apart from similar core entries such as
 * "core/track_play" and "core/visitplan_make". Each key is bound to a SingletonCallable whose
 * getRaw constructs the action with its no-argument constructor only when called.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.yefeng.action.YefengAssociationUserListAction;
import com.lorsavio.yefeng.action.YefengStoreVisitAction;
import com.lorsavio.yefeng.action.YefengTrackPlayAction;
import com.lorsavio.yefeng.action.YefengVisitPlanMakeAction;
import com.lorsavio.yefeng.action.YefengWorkCheckAction;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ServiceGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

import menu.MenuActionService;

@Keep
@ComponentGeneratedAnno
@ServiceGeneratedAnno
public final class YefengServiceGenerated extends ModuleServiceImpl {

    @Override
    public String getHost() {
        // Every key below starts with this host followed by "/yefeng_".
        return "yefeng";
    }

    @Override
    public void onCreate(Application application) {
        // The superclass setup completes before the five actions are registered.
        super.onCreate(application);
        // Resolving MenuActionService with "yefeng/yefeng_association_userlist" reaches this
        // callable; callers need the full key text.
        ServiceManager.register(
                MenuActionService.class,
                "yefeng/yefeng_association_userlist",
                new SingletonCallable<YefengAssociationUserListAction>() {
                    @Override
                    public YefengAssociationUserListAction getRaw() {
                        return new com.lorsavio.yefeng.action.YefengAssociationUserListAction();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "yefeng/yefeng_storevisit",
                new SingletonCallable<YefengStoreVisitAction>() {
                    @Override
                    public YefengStoreVisitAction getRaw() {
                        return new com.lorsavio.yefeng.action.YefengStoreVisitAction();
                    }
                }
        );
        // This track-play action is separate from the core module's TrackPlayAction. Only the key
        // decides which of the two a lookup gets.
        ServiceManager.register(
                MenuActionService.class,
                "yefeng/yefeng_track_play",
                new SingletonCallable<YefengTrackPlayAction>() {
                    @Override
                    public YefengTrackPlayAction getRaw() {
                        return new com.lorsavio.yefeng.action.YefengTrackPlayAction();
                    }
                }
        );
        // Likewise, this visit-plan action stands apart from the core module's visit-plan entries
        // through its "yefeng/" key.
        ServiceManager.register(
                MenuActionService.class,
                "yefeng/yefeng_visitplan_make",
                new SingletonCallable<YefengVisitPlanMakeAction>() {
                    @Override
                    public YefengVisitPlanMakeAction getRaw() {
                        return new com.lorsavio.yefeng.action.YefengVisitPlanMakeAction();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "yefeng/yefeng_workcheck",
                new SingletonCallable<YefengWorkCheckAction>() {
                    @Override
                    public YefengWorkCheckAction getRaw() {
                        // Calling getRaw creates the work-check action without arguments.
                        return new com.lorsavio.yefeng.action.YefengWorkCheckAction();
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        // The superclass teardown runs before the yefeng keys are removed.
        super.onDestroy();
        // Each key is removed in registration order with the same MenuActionService interface.
        ServiceManager.unregister(
                MenuActionService.class,
                "yefeng/yefeng_association_userlist"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "yefeng/yefeng_storevisit"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "yefeng/yefeng_track_play"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "yefeng/yefeng_visitplan_make"
        );
        // This is the last of the five; a key added to onCreate needs its own unregister line
        // here.
        ServiceManager.unregister(
                MenuActionService.class,
                "yefeng/yefeng_workcheck"
        );
    }

}
