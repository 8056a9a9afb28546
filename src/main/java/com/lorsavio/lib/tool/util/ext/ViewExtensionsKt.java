/*
 * Static helpers for Android views: three set a visibility state, and a pair stores and reads a
 * long value under one fixed tag key.
 */
package com.lorsavio.lib.tool.util.ext;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewExtensionsKt {
    public static final long getLongTag(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Object tag = view.getTag(1766613352);
        Long tagValue = null;
        if (tag instanceof Long) {
            tagValue = (Long) tag;
        }
        // Returns 0 when no tag is stored or the tag is not a Long, so a stored 0 and a missing
        // tag read the same.
        return tagValue != null ? tagValue.longValue() : 0L;
    }

    public static final void setGone(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(View.GONE);
    }

    public static final void setInvisible(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(View.INVISIBLE);
    }

    public static final void setLongTag(View view, long value) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Boxing to Long is what lets getLongTag's instanceof check match the value later.
        view.setTag(1766613352, Long.valueOf(value));
    }

    public static final void setVisible(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(View.VISIBLE);
    }
}
