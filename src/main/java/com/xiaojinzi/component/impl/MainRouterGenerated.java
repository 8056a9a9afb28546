/*
 * Route table for host "main". onCreate maps the single path main/AddressBookActivity to
 * AddressBookActivity in Router, and onDestroy removes it again.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.lib.main.activity.AddressBookActivity;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class MainRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "main";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        Router.register("main/AddressBookActivity", AddressBookActivity.class);
    }

    /**
     * The path must match the one registered in onCreate exactly.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Router.unregister("main/AddressBookActivity");
    }

}
