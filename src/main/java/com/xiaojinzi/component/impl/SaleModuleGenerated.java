/*
 * Module entry for host "sale". onCreate first runs the base ModuleImpl setup, then adds a new
 * SfaComponentApplication as the module's app object.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.brivolio.router.SfaComponentApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class SaleModuleGenerated extends ModuleImpl {

    @Override
    public String getHost() {
        return "sale";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        addModuleApp(application, new SfaComponentApplication());
    }

}
