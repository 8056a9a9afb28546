// Stand-in for the component router library's base of a module entry, which no registry serves.
// An entry creates the module's application classes in onCreate and ends them in onDestroy.
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.application.IApplicationLifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class ModuleImpl implements IApplicationLifecycle {

    private final List<IApplicationLifecycle> moduleApps = new ArrayList<>();

    public abstract String getHost();

    protected void addModuleApp(Application application, IApplicationLifecycle moduleApp) {
        moduleApps.add(moduleApp);
        moduleApp.onCreate(application);
    }

    @Override
    public void onCreate(@NonNull Application application) {
    }

    @Override
    public void onDestroy() {
        for (IApplicationLifecycle moduleApp : moduleApps) {
            moduleApp.onDestroy();
        }
        moduleApps.clear();
    }

}
