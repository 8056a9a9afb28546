// Stand-in for com.chad.library.adapter.base.callback.ItemDragAndSwipeBindingCallback, the
// ItemTouchHelper callback of the view-binding draggable adapter (not an upstream 2.x name; the
// library is not served by any registry).
package com.chad.library.adapter.base.callback;

import com.chad.library.adapter.base.BaseItemDraggableBindingAdapter;

public class ItemDragAndSwipeBindingCallback extends ItemDragAndSwipeCallback {

    public ItemDragAndSwipeBindingCallback(BaseItemDraggableBindingAdapter<?, ?> adapter) {
        super(adapter);
    }
}
