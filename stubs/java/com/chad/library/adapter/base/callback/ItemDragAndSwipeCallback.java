// Stand-in for com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback of
// BaseRecyclerViewAdapterHelper 2.x (not served by any registry): the ItemTouchHelper callback that
// hands drags and swipes to a draggable adapter.
package com.chad.library.adapter.base.callback;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.DragAndSwipeHost;

import java.util.HashSet;
import java.util.Set;

public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
    private final DragAndSwipeHost host;
    private int swipeMoveFlags = ItemTouchHelper.END;
    private final Set<RecyclerView.ViewHolder> dragging = new HashSet<>();
    private final Set<RecyclerView.ViewHolder> swiping = new HashSet<>();

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        this((DragAndSwipeHost) adapter);
    }

    protected ItemDragAndSwipeCallback(DragAndSwipeHost host) {
        this.host = host;
    }

    public void setSwipeMoveFlags(int flags) {
        swipeMoveFlags = flags;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down only, plus left and right under a GridLayoutManager;
        // ItemDragAndSwipeCallback 2.x allows all four directions by default and has
        // setDragMoveFlags to change them.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // The empty-view row gets the same flags as any other row here, unlike
        // ItemDragAndSwipeCallback 2.x, which gives no movement to rows the adapter adds itself.
        return makeMovementFlags(host.isItemDraggable() ? dragFlags : 0, host.isItemSwipeEnable() ? swipeMoveFlags : 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return host.isItemDraggable() && !host.hasToggleView();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return host.isItemSwipeEnable();
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder == null) {
            return;
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragging.add(viewHolder);
            host.onItemDragStart(viewHolder);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            swiping.add(viewHolder);
            host.onItemSwipeStart(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragging.remove(viewHolder)) {
            host.onItemDragEnd(viewHolder);
        }
        if (swiping.remove(viewHolder)) {
            host.onItemSwipeClear(viewHolder);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return source.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos,
                        RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        host.onItemDragMoving(source, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        host.onItemSwiped(viewHolder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            host.onItemSwiping(c, viewHolder, dX, dY, isCurrentlyActive);
        }
    }
}
