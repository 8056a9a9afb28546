/*
 * Fragment version of the status activity. It lazily builds the view model, keeps its host as a
 * BaseActivity, and parses each status against that host. Observation is tied to the view
 * lifecycle, so each new view registers its own observer.
 */
package com.lorsavio.lib.tool.mvvm.view

import androidx.viewbinding.ViewBinding
import android.os.Bundle
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseBindingFragment
import com.lorsavio.lib.tool.mvvm.support.ActivityStatus
import com.lorsavio.lib.tool.mvvm.viewmodel.NoModelViewModel

/**
 * 用于不带有databinding的fragment
 */
abstract class BaseStatusFragment<VIEWMODEL : NoModelViewModel, BINDING : ViewBinding> :
    BaseBindingFragment<BINDING>() {

    @get:JvmName("viewModelValue")
    val viewModel: VIEWMODEL by lazy {
        createViewModel()
    }

    /** Callers name the view model either way. */
    fun getViewModel(): VIEWMODEL = viewModel

    /**
     * Set in onActivityCreated; calling handleStatus or baseActivity before that throws, because
     * this lateinit is still unset.
     */
    private lateinit var activity: BaseActivity

    abstract fun createViewModel(): VIEWMODEL

    open fun handleStatus(status: ActivityStatus?) {
        ActivityStatus.parseStatus(activity, status)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws ClassCastException if the host activity is not a BaseActivity.
        activity = getActivity() as BaseActivity
        // Drop any status left over from a previous view before observing
        viewModel.statusLiveData.value = null
        viewModel.statusLiveData.observe(viewLifecycleOwner) {
            handleStatus(it)
        }
    }

    val baseActivity: BaseActivity
        get() = activity

}
