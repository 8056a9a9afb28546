// Part of the BaseRecyclerViewAdapterHelper 2.x stand-in (the library is not served by any
// registry): what the drag-and-swipe callbacks ask of a draggable adapter.
package com.chad.library.adapter.base;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public interface DragAndSwipeHost {
    boolean isItemDraggable();

    /** True when a toggle view starts drags, so a long press on the row does not. */
    boolean hasToggleView();

    boolean isItemSwipeEnable();

    void onItemDragStart(RecyclerView.ViewHolder viewHolder);

    void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder);

    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder);

    void onItemSwipeClear(RecyclerView.ViewHolder viewHolder);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder);

    void onItemSwiping(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
