/*
 * Draws one divider below a child view, across the child's width plus its left and right margins.
 */
package com.lorsavio.lib.component.stickyheader;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public abstract class DividerDrawer {
    public static void drawDivider(Canvas c, Drawable mDivider, View child, ViewGroup.MarginLayoutParams params) {
        int left = child.getLeft() - params.leftMargin;
        int right = child.getRight() + params.rightMargin;
        // The divider starts under the bottom margin. A child bottom of 200 with margin 8 draws
        // from y 208 down to 208 plus the drawable's intrinsic height.
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + mDivider.getIntrinsicHeight();
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(c);
    }
}
