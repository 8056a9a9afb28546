// Part of the BaseRecyclerViewAdapterHelper 2.x stand-in (the library is not served by any
// registry): the drag and swipe state of a draggable adapter over a list. Moving a row swaps it
// through the list; a swiped row leaves the list after the listener has seen it.
package com.chad.library.adapter.base;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

import java.util.Collections;
import java.util.List;

/**
 * Holds the flags and listeners a host adapter sets directly, reorders or shrinks the list it is
 * handed, and tells that adapter which rows moved or left.
 */
final class DragSupport {
    private final RecyclerView.Adapter<?> adapter;
    ItemTouchHelper touchHelper;
    boolean dragEnabled;
    boolean swipeEnabled;
    boolean dragOnLongPress = true;
    int toggleViewId;
    OnItemDragListener dragListener;
    OnItemSwipeListener swipeListener;

    DragSupport(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Lets the toggle view of a bound row start a drag, by long press or by touch. */
    @SuppressLint("ClickableViewAccessibility")
    void bindToggle(final RecyclerView.ViewHolder holder, View toggle) {
        if (toggle == null || touchHelper == null || !dragEnabled) {
            return;
        }
        if (dragOnLongPress) {
            toggle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    touchHelper.startDrag(holder);
                    return true;
                }
            });
        } else {
            toggle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(holder);
                    }
                    // Returns false even on ACTION_DOWN, so the touch also reaches the toggle's
                    // other handlers; the library's toggle listener returns true on ACTION_DOWN.
                    return false;
                }
            });
        }
    }

    void dragStart(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.onItemDragStart(holder, holder.getAdapterPosition());
        }
    }

    void dragMoving(List<?> data, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        if (dragListener != null) {
            dragListener.onItemDragMoving(source, from, target, to);
        }
    }

    void dragEnd(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.onItemDragEnd(holder, holder.getAdapterPosition());
        }
    }

    void swipeStart(RecyclerView.ViewHolder holder) {
        if (swipeListener != null) {
            swipeListener.onItemSwipeStart(holder, holder.getAdapterPosition());
        }
    }

    void swipeClear(RecyclerView.ViewHolder holder) {
        if (swipeListener != null) {
            swipeListener.clearView(holder, holder.getAdapterPosition());
        }
    }

    void swiped(List<?> data, RecyclerView.ViewHolder holder) {
        int pos = holder.getAdapterPosition();
        if (swipeListener != null) {
            swipeListener.onItemSwiped(holder, pos);
        }
        if (pos >= 0 && pos < data.size()) {
            data.remove(pos);
            adapter.notifyItemRemoved(pos);
        }
    }

    void swiping(Canvas canvas, RecyclerView.ViewHolder holder, float dX, float dY, boolean active) {
        if (swipeListener != null) {
            swipeListener.onItemSwipeMoving(canvas, holder, dX, dY, active);
        }
    }
}
