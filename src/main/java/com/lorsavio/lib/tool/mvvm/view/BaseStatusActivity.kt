/*
 * Base activity that builds its view model lazily on first use and sends each observed status to
 * handleStatus. By default, handleStatus passes the status to ActivityStatus.parseStatus.
 */
package com.lorsavio.lib.tool.mvvm.view

import android.os.Bundle
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.mvvm.support.ActivityStatus
import com.lorsavio.lib.tool.mvvm.viewmodel.NoModelViewModel

/**
 * 用于不带有databinding的activity
 */
abstract class BaseStatusActivity<VM : NoModelViewModel> : BaseActivity() {

    /**
     * Renames the JVM getter so it does not clash with the explicit getViewModel() below.
     */
    @get:JvmName("viewModelValue")
    val viewModel: VM by lazy {
        createViewModel()
    }

    /** Callers name the view model either way. */
    fun getViewModel(): VM = viewModel

    abstract fun createViewModel(): VM

    open fun handleStatus(status: ActivityStatus?) {
        ActivityStatus.parseStatus(this, status)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.statusLiveData.observe(this) {
            handleStatus(it)
        }
    }
}
