package com.lorsavio.lib.tool.util.ext

import android.os.SystemClock
import android.view.View
import android.widget.Checkable

/**
 * Description: [View]防连点扩展
 *
 */
internal class SingleClickListener(
    private val view: View,
    private val time: Long,
    private val block: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = SystemClock.elapsedRealtime()
        val lastClickTime = view.getLongTag()

        // 当前点击事件与上一次点击事件时间小于指定时间 && 不是checkable 不接受该事件
        val isClickable = currentTime - lastClickTime > time || view is Checkable
        if (isClickable.not()) return

        // Only accepted clicks update the stored time, so fast repeated taps keep being dropped
        // until the interval passes.
        view.setLongTag(currentTime)
        block(view)
    }
}

/**
 * Runs block on a tap, but not on another tap within time ms of the last one run.
 */
fun View.singleClick(time: Long = 800, block: (View) -> Unit) {
    setOnClickListener(SingleClickListener(this, time, block))
}
