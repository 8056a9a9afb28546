// Stand-in for com.chad.library.adapter.base.BaseItemDraggableBindingAdapter, a view-binding
// draggable adapter that the code imports from BaseRecyclerViewAdapterHelper's package (not an
// upstream 2.x name; the library is not served by any registry). createItemViewBinding makes a row,
// convertView fills it, and a touch on the view that initToggleView names starts a drag.
package com.chad.library.adapter.base;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemDraggableBindingAdapter<T, B extends ViewBinding>
        extends RecyclerView.Adapter<BindingViewHolder<B>> implements DragAndSwipeHost {
    protected List<T> mData = new ArrayList<>();
    private final DragSupport drag = new DragSupport(this);

    public BaseItemDraggableBindingAdapter() {
        drag.dragOnLongPress = false;
    }

    public abstract B createItemViewBinding(ViewGroup parent);

    public abstract void convertView(B binding, T item, int position);

    /** The view of a row that starts a drag when touched. */
    public abstract View initToggleView(BindingViewHolder<B> holder);

    /** Shows the given rows in place of the current ones; null shows none. */
    public void refreshData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        drag.dragEnabled = true;
        drag.touchHelper = itemTouchHelper;
        notifyDataSetChanged();
    }

    public void disableDragItem() {
        drag.dragEnabled = false;
        drag.touchHelper = null;
        notifyDataSetChanged();
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        drag.dragListener = listener;
    }

    @Override
    public BindingViewHolder<B> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BindingViewHolder<>(createItemViewBinding(parent));
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<B> holder, int position) {
        convertView(holder.getBinding(), mData.get(position), position);
        View toggle = initToggleView(holder);
        if (toggle != null) {
            toggle.setOnTouchListener(null);
            drag.bindToggle(holder, toggle);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public boolean isItemDraggable() {
        return drag.dragEnabled && drag.touchHelper != null;
    }

    @Override
    public boolean hasToggleView() {
        return true;
    }

    @Override
    public boolean isItemSwipeEnable() {
        return false;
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
    }

    @Override
    public void onItemSwipeClear(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void onItemSwiping(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
    }
}
