/*
 * Builds the BaseModel lazily on the first getModel() from the subclass's createModel, gives it
 * viewModelScope and this object as listener, and releases it in onCleared, which builds it first
 * if nothing else had.
 */
package com.lorsavio.lib.tool.mvvm.viewmodel;

import androidx.lifecycle.ViewModelKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.lorsavio.lib.tool.mvvm.model.BaseModel;

public abstract class ModelViewModel extends NoModelViewModel {
    public final Lazy model = LazyKt.lazy(() -> buildModel());

    public final BaseModel getModel() {
        return (BaseModel) this.model.getValue();
    }

    public final BaseModel buildModel() {
        BaseModel baseModel = createModel();

        baseModel.setScope(ViewModelKt.getViewModelScope(this));
        baseModel.setModelListener(this);
        return baseModel;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        this.getModel().release();
    }

    public abstract BaseModel createModel();
}
