// Stand-in for the component router library's base of a module's service table, which no registry
// serves. A table registers its services in onCreate and removes them in onDestroy.
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.application.IApplicationLifecycle;

public abstract class ModuleServiceImpl implements IApplicationLifecycle {

    public abstract String getHost();

    @Override
    public void onCreate(@NonNull Application application) {
    }

    @Override
    public void onDestroy() {
    }

}
