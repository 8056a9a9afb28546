/*
 * Module entry for host "common". Its onCreate runs only the base ModuleImpl setup and adds no
 * module app object.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class CommonModuleGenerated extends ModuleImpl {

    @Override
    public String getHost() {
        return "common";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // The module has no @ModuleAppAnno class.
    }

}
