package com.lorsavio.lib.component.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws lines of the given width (pixels) and colour below and to the right of every item, which
 * gives a grid its cell borders.
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

	public final int dividerWidth;
	public final Paint paint = new Paint();

	public ItemDividerDecoration(int dividerWidth, int color) {
		this.dividerWidth = dividerWidth;
		paint.setColor(color);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, dividerWidth, dividerWidth);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + dividerWidth, child.getBottom() + dividerWidth, paint);
			c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom(), paint);
		}
	}
}
