/*
 * View model that turns requests such as loading, hiding the wait, showing messages or setting a
 * result code into ActivityStatus objects and publishes them on statusLiveData. The status
 * activity and fragment observe that LiveData. Each of its status methods goes through
 * onStatusChanged, which writes the value at once on the main thread and otherwise posts the write
 * to the main dispatcher.
 */
package com.lorsavio.lib.tool.mvvm.viewmodel

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorsavio.lib.tool.mvvm.support.ActivityStatus
import com.lorsavio.lib.tool.mvvm.support.ActivityStatusListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import request.RequestStatusHandler

/**
 * 使用此ViewModel必须整个工程都采用androidx
 */
open class NoModelViewModel : ViewModel(), ActivityStatusListener {

    /**
     * Nullable so the fragment can clear it; observers then receive null as the status.
     */
    val statusLiveData = MutableLiveData<ActivityStatus?>()

    override fun setResult(resultCode: Int, intent: Intent?) {
        val status = ActivityStatus(ActivityStatus.TYPE_SET_RESULT)
        status.resultCode = resultCode
        status.intent = intent
        onStatusChanged(status)
    }

    override fun onStatusChanged(status: ActivityStatus?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            statusLiveData.value = status
        } else {
            // LiveData values may only be set on the main thread
            viewModelScope.launch(Dispatchers.Main) {
                statusLiveData.value = status
            }
        }
    }

    open fun showLoading() {
        onStatusChanged(ActivityStatus(ActivityStatus.TYPE_SHOW_WAIT))
    }

    override fun onCancel() {
        onStatusChanged(ActivityStatus(ActivityStatus.TYPE_HIDE_WAIT))
    }

    /**
     * Runs after each loaded page has been posted; the wait of the load is closed.
     */
    open fun onLoadFinished() {
        // Delegates to onCancel, so overriding onCancel also changes what ends a load.
        onCancel()
    }

    open fun showMessage(msg: String?) {
        val status = ActivityStatus(ActivityStatus.TYPE_ERROR)
        status.message = msg
        onStatusChanged(status)
    }

    open fun showError(msg: String?) {
        val status = ActivityStatus(ActivityStatus.TYPE_SUCCESS)
        status.message = msg
        onStatusChanged(status)
    }

    open fun showEmpty() {
        onStatusChanged(ActivityStatus(ActivityStatus.TYPE_BACK))
    }

    fun getStatusAdapter(): RequestStatusHandler {
        // Each call builds a new handler around statusLiveData.
        return RequestStatusHandler(statusLiveData)
    }

    open fun reset() {
        onStatusChanged(ActivityStatus())
    }

}
