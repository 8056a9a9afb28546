package com.lorsavio.lib.tool.util.ext

import android.view.View

/**
 * The helpers of [ViewExtensionsKt] as the Kotlin extensions that the Kotlin callers import.
 */
fun View.getLongTag(): Long = ViewExtensionsKt.getLongTag(this)

fun View.setLongTag(value: Long) = ViewExtensionsKt.setLongTag(this, value)

fun View.setGone() = ViewExtensionsKt.setGone(this)

fun View.setInvisible() = ViewExtensionsKt.setInvisible(this)

fun View.setVisible() = ViewExtensionsKt.setVisible(this)
