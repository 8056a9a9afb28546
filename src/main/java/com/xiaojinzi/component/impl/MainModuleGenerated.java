/*
 * Module entry for host "main". onCreate first runs the base ModuleImpl setup, then adds a new
 * MainComponentApplication as the module's app object.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.lib.main.router.MainComponentApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class MainModuleGenerated extends ModuleImpl {

    @Override
    public String getHost() {
        return "main";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        addModuleApp(application, new MainComponentApplication());
    }

}
