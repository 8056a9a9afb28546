/*
 * Logs the runtime class name under a fixed tag when the component framework calls this
 * application lifecycle hook's onCreate or onDestroy, and does nothing else.
 */
package com.lorsavio.lib.tool;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lorsavio.utils.DebugLog;
import com.xiaojinzi.component.application.IApplicationLifecycle;

/**
 * @desc 组件化资源的根Application
 */
public class RootComponentApplication implements IApplicationLifecycle {
    private static final String TAG = "ComponentApplication";

    @Override
    public void onCreate(@NonNull Application application) {
        DebugLog.debug(TAG, getClass().getSimpleName() + " onCreate");
    }

    @Override
    public void onDestroy() {
        DebugLog.debug(TAG, getClass().getSimpleName() + " onDestroy");
    }
}
