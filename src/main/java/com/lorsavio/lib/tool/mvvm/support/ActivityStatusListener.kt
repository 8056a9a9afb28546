package com.lorsavio.lib.tool.mvvm.support

import android.content.Intent

/**
 * 基本的Activity状态监听
 */
interface ActivityStatusListener {
    fun onStatusChanged(status: ActivityStatus?)
    fun onCancel()
    /**
     * data defaults to null, so callers may pass only a result code.
     */
    fun setResult(resultCode: Int, data: Intent? = null)
}
