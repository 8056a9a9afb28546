/*
 * Module entry for host "core". onCreate first runs the base ModuleImpl setup, then adds a new
 * CoreComponentApplication as the module's app object.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.lib.core.router.CoreComponentApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class CoreModuleGenerated extends ModuleImpl {

    @Override
    public String getHost() {
        return "core";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        addModuleApp(application, new CoreComponentApplication());
    }

}
