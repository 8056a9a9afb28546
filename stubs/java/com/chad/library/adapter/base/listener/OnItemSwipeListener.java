// Stand-in for com.chad.library.adapter.base.listener.OnItemSwipeListener of
// BaseRecyclerViewAdapterHelper 2.x (not served by any registry): told when a row is swiped away.
package com.chad.library.adapter.base.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    /** Called before the row leaves the adapter's data. */
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
