/*
 * Makes rows of the pinned header view type take the full width in grid and staggered-grid
 * RecyclerViews. setupFullSpan wraps a GridLayoutManager's span lookup and does nothing for any
 * other layout manager. setFullSpanItem works on one holder at a time, because staggered grids
 * keep the full-span flag in each item's own layout params.
 */
package com.lorsavio.lib.component.stickyheader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 让指定类型的条目充满一行
 */
public abstract class FullSpanUtil {

    public static void setupFullSpan(RecyclerView recyclerView, final RecyclerView.Adapter adapter, final int pinnedHeaderType) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager finalGridLayoutManager = gridLayoutManager;
            // The previous lookup is kept so that other view types keep their sizes. Each further
            // call wraps the current lookup again.
            final GridLayoutManager.SpanSizeLookup oldSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    try {
                        int viewType = adapter.getItemViewType(position);
                        if (viewType == pinnedHeaderType) {
                            // A header spans every column, for example 3 of 3 in a three-column
                            // grid.
                            return finalGridLayoutManager.getSpanCount();
                        } else if (oldSizeLookup != null) {
                            return oldSizeLookup.getSpanSize(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after an exception, or when no previous lookup exists, giving a
                    // width of one span.
                    return 1;
                }
            });
        }
    }


    public static void setFullSpanItem(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter, int pinnedHeaderType) {
        try {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Only staggered-grid params carry a full-span flag, so holders under other layout
            // managers are ignored.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                int position = holder.getLayoutPosition();
                int viewType = adapter.getItemViewType(position);
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(viewType == pinnedHeaderType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
