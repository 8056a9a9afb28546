/*
 * Module entry for host "comment". onCreate first runs the base ModuleImpl setup, then adds a new
 * CommentComponentApplication as the module's app object.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.lib.comment.router.CommentComponentApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class CommentModuleGenerated extends ModuleImpl {

    @Override
    public String getHost() {
        return "comment";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        addModuleApp(application, new CommentComponentApplication());
    }

}
