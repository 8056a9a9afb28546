/*
 * On each draw of the list, finds the nearest header at or above the first visible row and tells
 * the container to bind and show it. When the next header comes within the container's height, it
 * moves the container up by the overlap.
 */
package com.lorsavio.lib.component.stickyheader;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a {@link StickyHeadContainer} showing the header (the items of headerViewType) of the group
 * at the top of a vertical list.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

	public final StickyHeadContainer container;
	public final int headerViewType;

	public StickyItemDecoration(StickyHeadContainer container, int headerViewType) {
		this.container = container;
		this.headerViewType = headerViewType;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		RecyclerView.Adapter adapter = parent.getAdapter();
		if (adapter == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
			return;
		}
		int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
		int headerPos = -1;
		// Walks back from the first visible row to the nearest header; when the list has no first
		// row the position is -1 and the loop does not run.
		for (int i = Math.min(first, adapter.getItemCount() - 1); i >= 0; i--) {
			if (adapter.getItemViewType(i) == headerViewType) {
				headerPos = i;
				break;
			}
		}
		if (headerPos < 0) {
			// With no header at or above the top (an empty list, or rows before the first header),
			// the copy is hidden.
			container.setVisibility(View.INVISIBLE);
			return;
		}
		container.onDataChange(headerPos);
		container.setVisibility(View.VISIBLE);
		// The next header below the first row pushes the sticky one up.
		int offset = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int pos = parent.getChildAdapterPosition(child);
			// Children are read in layout order, and the first header below the first row ends the
			// search.
			if (pos > first && pos != RecyclerView.NO_POSITION && adapter.getItemViewType(pos) == headerViewType) {
				int top = child.getTop();
				if (top < container.getHeight()) {
					// For example, a container height of 60 and a next-header top of 40 give an
					// offset of -20, so the incoming header pushes the copy up; at 60 or more the
					// copy stays at 0.
					offset = top - container.getHeight();
				}
				break;
			}
		}
		container.scrollChild(offset);
	}
}
