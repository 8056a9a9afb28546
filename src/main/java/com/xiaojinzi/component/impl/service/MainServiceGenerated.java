/*
 * Registers the main module's screen and adapter providers with ServiceManager on creation, and
 * removes them on destroy. Five entries span three interfaces: two under MainPageCallback, two
 * under MainView and one under WorkAdapterProvider. Within an interface, the key string picks the
 * implementation. Each entry's SingletonCallable constructs the class through getRaw using new and
 * its no-argument constructor.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.lib.common.biz.main.MainPageCallback;
import com.lorsavio.lib.common.biz.main.MainView;
import com.lorsavio.lib.common.biz.main.WorkAdapterProvider;
import com.lorsavio.lib.main.activity.MainActivity;
import com.lorsavio.lib.main.activity.UnicomMainActivity;
import com.lorsavio.lib.main.fragment.Director_WorkFragment;
import com.lorsavio.lib.main.fragment.UnicomWorkFragment;
import com.lorsavio.lib.main.support.MenuAdapterBuilder;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ServiceGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
@ServiceGeneratedAnno
public final class MainServiceGenerated extends ModuleServiceImpl {

    @Override
    public String getHost() {
        // "main" prefixes four of the five keys; the adapter entry uses "menu/" instead.
        return "main";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // Both MainPageCallback entries are activity classes, distinguished only by the keys
        // "main/MainActivity" and "main/UnicomMainActivity".
        ServiceManager.register(
                MainPageCallback.class,
                "main/MainActivity",
                new SingletonCallable<MainActivity>() {
                    @Override
                    public MainActivity getRaw() {
                        // Calling getRaw creates the activity object with new; no Intent or
                        // context is involved at this point.
                        return new com.lorsavio.lib.main.activity.MainActivity();
                    }
                }
        );
        ServiceManager.register(
                MainPageCallback.class,
                "main/UnicomMainActivity",
                new SingletonCallable<UnicomMainActivity>() {
                    @Override
                    public UnicomMainActivity getRaw() {
                        return new com.lorsavio.lib.main.activity.UnicomMainActivity();
                    }
                }
        );
        // The two MainView entries are fragment classes. The key "main/common_workfragment" maps
        // to Director_WorkFragment, so the key and class name do not line up.
        ServiceManager.register(
                MainView.class,
                "main/common_workfragment",
                new SingletonCallable<Director_WorkFragment>() {
                    @Override
                    public Director_WorkFragment getRaw() {
                        return new com.lorsavio.lib.main.fragment.Director_WorkFragment();
                    }
                }
        );
        ServiceManager.register(
                MainView.class,
                "main/unicom_workfragment",
                new SingletonCallable<UnicomWorkFragment>() {
                    @Override
                    public UnicomWorkFragment getRaw() {
                        return new com.lorsavio.lib.main.fragment.UnicomWorkFragment();
                    }
                }
        );
        // The single WorkAdapterProvider entry uses a "menu/" key even though this module's host
        // is "main".
        ServiceManager.register(
                WorkAdapterProvider.class,
                "menu/common_adapter",
                new SingletonCallable<MenuAdapterBuilder>() {
                    @Override
                    public MenuAdapterBuilder getRaw() {
                        return new com.lorsavio.lib.main.support.MenuAdapterBuilder();
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each interface-and-key pair from onCreate is removed in the same order after the
        // superclass teardown.
        ServiceManager.unregister(
                MainPageCallback.class,
                "main/MainActivity"
        );
        ServiceManager.unregister(
                MainPageCallback.class,
                "main/UnicomMainActivity"
        );
        ServiceManager.unregister(
                MainView.class,
                "main/common_workfragment"
        );
        ServiceManager.unregister(
                MainView.class,
                "main/unicom_workfragment"
        );
        // The "menu/common_adapter" key is repeated exactly; a mismatch here would leave the
        // adapter provider registered.
        ServiceManager.unregister(
                WorkAdapterProvider.class,
                "menu/common_adapter"
        );
    }

}
