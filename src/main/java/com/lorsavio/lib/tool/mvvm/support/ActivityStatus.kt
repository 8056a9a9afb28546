package com.lorsavio.lib.tool.mvvm.support

import android.content.Intent
import android.text.TextUtils
import com.lorsavio.base.AbstractBasicActivity

/**
 * Activity的状态bean类
 */
class ActivityStatus(type: Int = TYPE_SHOW_WAIT) {
    /**
     * Fixed at construction; defaults to TYPE_SHOW_WAIT.
     */
    val type: Int
    var title: String? = null
    var message: String? = null
    var callback: Runnable? = null
    var intent: Intent? = null
    /**
     * -1 equals Activity.RESULT_OK, so TYPE_SET_RESULT reports success unless resultCode is
     * changed.
     */
    var resultCode = -1

    init {
        this.type = type
    }

    companion object {
        @JvmField val TYPE_SHOW_WAIT = 1
        @JvmField val TYPE_SUCCESS = 2
        @JvmField val TYPE_ERROR = 3
        @JvmField val TYPE_TITLED_ALERT = 4
        @JvmField val TYPE_ALERT = 5
        @JvmField val TYPE_NETWORK_ERROR = 6
        @JvmField val TYPE_OFFLINE = 7
        @JvmField val TYPE_HIDE_WAIT = 8
        @JvmField val TYPE_BACK = 9
        @JvmField val TYPE_SET_RESULT = 10

        @JvmStatic
        fun parseStatus(activity: AbstractBasicActivity?, status: ActivityStatus?) {
            if (status != null) {
                if (status.type === TYPE_SHOW_WAIT) {
                    activity?.showWaitDialog(status.message)
                } else if (status.type === TYPE_HIDE_WAIT) {
                    activity?.closeWaitDialog()
                } else if (status.type === TYPE_ALERT) {
                    AbstractBasicActivity.showAlertDialog(activity, null, status.message, false)
                } else if (status.type === TYPE_NETWORK_ERROR) {
                    // Network error and offline show fixed texts and ignore status.message.
                    AbstractBasicActivity.showAlertDialog(
                        activity,
                        null,
                        "网络连接失败，请检查网络是否可用！",
                        false
                    )
                } else if (status.type === TYPE_OFFLINE) {
                    // Only the offline branch passes status.callback on to the dialog.
                    AbstractBasicActivity.showAlertDialog(
                        activity, null, "数据已进入离线库,有网时会自动提交,可在系统设置->离线缓存中查看数据",
                        false, status.callback
                    )
                } else if (status.type === TYPE_SUCCESS) {
                    var msg = status.message
                    // A null or empty message falls back to a default success text.
                    if (TextUtils.isEmpty(msg)) msg = "操作成功"
                    activity?.alertSucc(msg)
                } else if (status.type === TYPE_ERROR) {
                    activity?.alertError(status.message)
                } else if (status.type === TYPE_TITLED_ALERT) {
                    AbstractBasicActivity.showAlertDialog(
                        activity, status.title,
                        status.message, false
                    )
                } else if (status.type === TYPE_BACK) {
                    activity?.back()
                } else if (status.type === TYPE_SET_RESULT) {
                    // status.intent may be null; resultCode is passed through unchanged.
                    activity?.setResult(
                        status.resultCode,
                        status.intent
                    )
                }
            }
        }
    }
}
