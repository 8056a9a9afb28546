package com.lorsavio.lib.tool.util.ext

import android.view.View

/**
 * The helpers of [ViewExtensionsKt] in the plain form that some Kotlin callers use, setGone(view)
 * beside view.setGone(), under the same imports.
 */
fun getLongTag(view: View): Long = ViewExtensionsKt.getLongTag(view)

fun setLongTag(view: View, value: Long) = ViewExtensionsKt.setLongTag(view, value)

fun setGone(view: View) = ViewExtensionsKt.setGone(view)

fun setInvisible(view: View) = ViewExtensionsKt.setInvisible(view)

fun setVisible(view: View) = ViewExtensionsKt.setVisible(view)
