/*
 * Module entry for host "im". onCreate first runs the base ModuleImpl setup, then adds a new
 * IMComponentApplication as the module's app object.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.lib.im.router.IMComponentApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class ImModuleGenerated extends ModuleImpl {

    @Override
    public String getHost() {
        return "im";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        addModuleApp(application, new IMComponentApplication());
    }

}
