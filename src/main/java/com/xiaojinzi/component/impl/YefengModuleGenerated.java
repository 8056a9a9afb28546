/*
 * Declares the "yefeng" module. Its onCreate runs the base ModuleImpl setup first, then passes the
 * application and a YefengComponentApplication to addModuleApp.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.yefeng.router.YefengComponentApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class YefengModuleGenerated extends ModuleImpl {

    @Override
    public String getHost() {
        return "yefeng";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // A new YefengComponentApplication is built on every onCreate call.
        addModuleApp(application, new YefengComponentApplication());
    }

}
