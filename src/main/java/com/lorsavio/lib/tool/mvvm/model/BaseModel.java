package com.lorsavio.lib.tool.mvvm.model;

import com.lorsavio.lib.tool.mvvm.support.ActivityStatusListener;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Base of the models that a view model owns. The view model hands in its coroutine scope and
 * itself as the listener for status changes; release() drops the listener when it is cleared.
 */
public abstract class BaseModel {
    public CoroutineScope scope;
    public ActivityStatusListener modelListener;
    public boolean loading;

    public void setScope(CoroutineScope scope) {
        this.scope = scope;
    }

    /**
     * A model used without a view model gets its own main-thread scope.
     */
    public CoroutineScope getScope() {
        if (scope == null) {
            scope = CoroutineScopeKt.MainScope();
        }
        return scope;
    }

    public void setModelListener(ActivityStatusListener listener) {
        this.modelListener = listener;
    }

    public ActivityStatusListener getModelListener() {
        return modelListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void onCleared() {
    }

    public final void release() {
        onCleared();
        modelListener = null;
        loading = false;
    }
}
