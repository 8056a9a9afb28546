/*
 * Reads the theme's listDivider drawable once at construction. It reserves space equal to the
 * drawable's intrinsic height below items whose adapter view type is 1 or 3, and leaves other
 * items without extra space. onDraw passes every visible child and its layout params to
 * DividerDrawer for painting.
 */
package com.lorsavio.lib.component.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.lib.component.stickyheader.DividerDrawer;

/**
 * RecyclerView的分隔线
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Attribute list used to read the divider from the context theme; index 0 in getDrawable
     * refers to its single entry.
     */
    public final int[] attrs = new int[]{android.R.attr.listDivider};
    public Drawable divider;

    public SpaceItemDecoration(Context context) {
        super();
        TypedArray a = context.obtainStyledAttributes(attrs);
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any exception here, for instance with no adapter or no divider drawable, is printed and
        // outRect is left as it came in.
        try {
            final RecyclerView.Adapter adapter = parent.getAdapter();
            final int itemViewType = adapter.getItemViewType(parent.getChildAdapterPosition(view));
            if (itemViewType == 1 || itemViewType == 3) {
                // A type 1 row with a 1px divider gets 1px added below it; a type 2 row gets
                // nothing.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                // 注意这里的顺序为：left->top->right->bottom
                outRect.set(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Iterates only the children currently laid out, not the whole adapter.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            DividerDrawer.drawDivider(c, divider, child, lp);
        }
    }
}
