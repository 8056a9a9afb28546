package com.lorsavio.lib.tool.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import com.lorsavio.lib.tool.mvvm.model.BaseModel

abstract class BaseViewModel<MODEL : BaseModel> : NoModelViewModel() {
    protected val model: MODEL by lazy {
        initModel()
    }

    override fun onCleared() {
        super.onCleared()
        // Reading the lazy model here creates it if it was never used, then releases it.
        model.release()
    }

    protected fun initModel(): MODEL {
        return createModel().apply {
            setScope(viewModelScope)
            setModelListener(this@BaseViewModel)
        }
    }

    abstract fun createModel(): MODEL
}
