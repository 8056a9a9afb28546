// Stand-in for com.chad.library.adapter.base.BaseItemDraggableAdapter of
// BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a quick adapter whose rows can be
// dragged to a new place and swiped away, through an ItemTouchHelper made with
// callback.ItemDragAndSwipeCallback.
package com.chad.library.adapter.base;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> implements DragAndSwipeHost {
    private final DragSupport drag = new DragSupport(this);

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Drags start from the view with toggleViewId (0: a long press on the whole row). */
    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        drag.dragEnabled = true;
        drag.touchHelper = itemTouchHelper;
        drag.toggleViewId = toggleViewId;
        drag.dragOnLongPress = dragOnLongPress;
        notifyDataSetChanged();
    }

    /**
     * This stub has no disableSwipeItem or disableDragItem, unlike BaseItemDraggableAdapter 2.x,
     * so swiping and dragging stay on once they are enabled.
     */
    public void enableSwipeItem() {
        drag.swipeEnabled = true;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        drag.dragListener = listener;
    }

    public void setOnItemSwipeListener(OnItemSwipeListener listener) {
        drag.swipeListener = listener;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (drag.toggleViewId != 0) {
            drag.bindToggle(holder, holder.getView(drag.toggleViewId));
        }
    }

    @Override
    public boolean isItemDraggable() {
        return drag.dragEnabled && drag.touchHelper != null;
    }

    @Override
    public boolean hasToggleView() {
        return drag.toggleViewId != 0;
    }

    @Override
    public boolean isItemSwipeEnable() {
        return drag.swipeEnabled;
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        drag.dragStart(viewHolder);
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        drag.dragMoving(mData, source, target);
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        drag.dragEnd(viewHolder);
    }

    @Override
    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder) {
        drag.swipeStart(viewHolder);
    }

    @Override
    public void onItemSwipeClear(RecyclerView.ViewHolder viewHolder) {
        drag.swipeClear(viewHolder);
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        drag.swiped(mData, viewHolder);
    }

    @Override
    public void onItemSwiping(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
        drag.swiping(canvas, viewHolder, dX, dY, isCurrentlyActive);
    }
}
