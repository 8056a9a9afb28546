/*
 * Registers the core module's menu-related services with ServiceManager when the module starts,
 * and removes the same seventeen interface-and-key pairs when it is destroyed. Every entry uses
 * MenuActionService as the interface. A string key selects among the many implementations that
 * share that interface. Each key is bound to a SingletonCallable whose getRaw constructs the
 * implementation, so nothing is instantiated at registration. Callers find an implementation only
 * through the exact key text, never through the class name. For a renamed or added entry, onCreate
 * and onDestroy must therefore be edited together.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.lib.core.action.CgxAction;
import com.lorsavio.lib.core.action.ExamAction;
import com.lorsavio.lib.core.action.KqsbAction;
import com.lorsavio.lib.core.action.TrackPlayAction;
import com.lorsavio.lib.core.action.TrainDataAction;
import com.lorsavio.lib.core.action.WorkSubmitAction;
import com.lorsavio.lib.core.menu.action.FileShareMenuAction;
import com.lorsavio.lib.core.menu.action.H5CustomMenuAction;
import com.lorsavio.lib.core.menu.action.H5FormMenuAction;
import com.lorsavio.lib.core.menu.action.H5ReportMenuAction;
import com.lorsavio.lib.core.menu.action.HtmlWebMenuAction;
import com.lorsavio.lib.core.menu.action.NoticeAddListAction;
import com.lorsavio.lib.core.menu.action.NoticesAction;
import com.lorsavio.lib.core.visitplan.action.VisitPlanMakeAction;
import com.lorsavio.lib.core.visitplan.action.VisitPlanMakeAction2;
import com.lorsavio.lib.core.visitplan.activity.VisitPlanSimpleAddActivity;
import com.lorsavio.lib.core.visitplan2.action.AreaStoreVisitPlanMakeAction;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ServiceGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

import menu.MenuActionService;

@Keep
@ComponentGeneratedAnno
@ServiceGeneratedAnno
public final class CoreServiceGenerated extends ModuleServiceImpl {

    @Override
    public String getHost() {
        // Most keys registered below start with this host, but the three "h5/" keys do not, so the
        // host is not a prefix every key carries.
        return "core";
    }

    @Override
    public void onCreate(Application application) {
        // The superclass setup completes before the first register call.
        super.onCreate(application);
        // MenuActionService with the key "core/cgx" resolves to this callable. Each later block
        // follows the same three-argument pattern: interface, key, factory.
        ServiceManager.register(
                MenuActionService.class,
                "core/cgx",
                new SingletonCallable<CgxAction>() {
                    @Override
                    public CgxAction getRaw() {
                        return new com.lorsavio.lib.core.action.CgxAction();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "core/exam",
                new SingletonCallable<ExamAction>() {
                    @Override
                    public ExamAction getRaw() {
                        return new com.lorsavio.lib.core.action.ExamAction();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "core/kqsb",
                new SingletonCallable<KqsbAction>() {
                    @Override
                    public KqsbAction getRaw() {
                        return new com.lorsavio.lib.core.action.KqsbAction();
                    }
                }
        );
        // This key differs from the yefeng module's "yefeng/yefeng_track_play", so the two
        // track-play actions sit side by side under the same interface.
        ServiceManager.register(
                MenuActionService.class,
                "core/track_play",
                new SingletonCallable<TrackPlayAction>() {
                    @Override
                    public TrackPlayAction getRaw() {
                        return new com.lorsavio.lib.core.action.TrackPlayAction();
                    }
                }
        );
        // The key text and the class name differ here ("core/pxzl" yields a TrainDataAction).
        // Lookups depend only on the key, so renaming the class does not affect callers, but
        // editing the key does.
        ServiceManager.register(
                MenuActionService.class,
                "core/pxzl",
                new SingletonCallable<TrainDataAction>() {
                    @Override
                    public TrainDataAction getRaw() {
                        return new com.lorsavio.lib.core.action.TrainDataAction();
                    }
                }
        );
        // The same holds for "core/gzsb", which yields a WorkSubmitAction.
        ServiceManager.register(
                MenuActionService.class,
                "core/gzsb",
                new SingletonCallable<WorkSubmitAction>() {
                    @Override
                    public WorkSubmitAction getRaw() {
                        return new com.lorsavio.lib.core.action.WorkSubmitAction();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "core/fileshare",
                new SingletonCallable<FileShareMenuAction>() {
                    @Override
                    public FileShareMenuAction getRaw() {
                        return new com.lorsavio.lib.core.menu.action.FileShareMenuAction();
                    }
                }
        );
        // This key and the next two use the "h5/" prefix rather than the module host. Code looking
        // them up must use "h5/html", "h5/form" or "h5/report" exactly as written.
        ServiceManager.register(
                MenuActionService.class,
                "h5/html",
                new SingletonCallable<H5CustomMenuAction>() {
                    @Override
                    public H5CustomMenuAction getRaw() {
                        return new com.lorsavio.lib.core.menu.action.H5CustomMenuAction();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "h5/form",
                new SingletonCallable<H5FormMenuAction>() {
                    @Override
                    public H5FormMenuAction getRaw() {
                        return new com.lorsavio.lib.core.menu.action.H5FormMenuAction();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "h5/report",
                new SingletonCallable<H5ReportMenuAction>() {
                    @Override
                    public H5ReportMenuAction getRaw() {
                        return new com.lorsavio.lib.core.menu.action.H5ReportMenuAction();
                    }
                }
        );
        // "core/html_web" is a separate key from "h5/html", and the two keys map to different
        // classes.
        ServiceManager.register(
                MenuActionService.class,
                "core/html_web",
                new SingletonCallable<HtmlWebMenuAction>() {
                    @Override
                    public HtmlWebMenuAction getRaw() {
                        return new com.lorsavio.lib.core.menu.action.HtmlWebMenuAction();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "core/notice_add_list",
                new SingletonCallable<NoticeAddListAction>() {
                    @Override
                    public NoticeAddListAction getRaw() {
                        return new com.lorsavio.lib.core.menu.action.NoticeAddListAction();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "core/notice",
                new SingletonCallable<NoticesAction>() {
                    @Override
                    public NoticesAction getRaw() {
                        return new com.lorsavio.lib.core.menu.action.NoticesAction();
                    }
                }
        );
        // Three visit-plan keys map to different classes: VisitPlanMakeAction,
        // VisitPlanMakeAction2 and AreaStoreVisitPlanMakeAction. The last comes from the
        // visitplan2 package.
        ServiceManager.register(
                MenuActionService.class,
                "core/visitplan_make",
                new SingletonCallable<VisitPlanMakeAction>() {
                    @Override
                    public VisitPlanMakeAction getRaw() {
                        return new com.lorsavio.lib.core.visitplan.action.VisitPlanMakeAction();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "core/hgjt_visitplan_make",
                new SingletonCallable<VisitPlanMakeAction2>() {
                    @Override
                    public VisitPlanMakeAction2 getRaw() {
                        return new com.lorsavio.lib.core.visitplan.action.VisitPlanMakeAction2();
                    }
                }
        );
        // Here the registered class is an activity type from the visitplan.activity package,
        // constructed directly with new. It is still registered under the MenuActionService
        // interface like the action classes.
        ServiceManager.register(
                MenuActionService.class,
                "core/activity_visitplan_simpleadd",
                new SingletonCallable<VisitPlanSimpleAddActivity>() {
                    @Override
                    public VisitPlanSimpleAddActivity getRaw() {
                        // Calling getRaw creates the instance with its no-argument constructor; no
                        // context or arguments are passed in.
                        return new com.lorsavio.lib.core.visitplan.activity.VisitPlanSimpleAddActivity();
                    }
                }
        );
        ServiceManager.register(
                MenuActionService.class,
                "core/visitplan_make_area_store",
                new SingletonCallable<AreaStoreVisitPlanMakeAction>() {
                    @Override
                    public AreaStoreVisitPlanMakeAction getRaw() {
                        return new com.lorsavio.lib.core.visitplan2.action.AreaStoreVisitPlanMakeAction();
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        // The superclass teardown runs first, then each of the seventeen keys is unregistered.
        super.onDestroy();
        // Unregistration walks the keys in the order they were registered, using the same
        // interface class each time.
        ServiceManager.unregister(
                MenuActionService.class,
                "core/cgx"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "core/exam"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "core/kqsb"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "core/track_play"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "core/pxzl"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "core/gzsb"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "core/fileshare"
        );
        // The "h5/" keys are removed with their own prefix, matching the text used in onCreate
        // rather than the module host.
        ServiceManager.unregister(
                MenuActionService.class,
                "h5/html"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "h5/form"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "h5/report"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "core/html_web"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "core/notice_add_list"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "core/notice"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "core/visitplan_make"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "core/hgjt_visitplan_make"
        );
        ServiceManager.unregister(
                MenuActionService.class,
                "core/activity_visitplan_simpleadd"
        );
        // This is the last of the seventeen; a key added to onCreate needs its own unregister line
        // here.
        ServiceManager.unregister(
                MenuActionService.class,
                "core/visitplan_make_area_store"
        );
    }

}
