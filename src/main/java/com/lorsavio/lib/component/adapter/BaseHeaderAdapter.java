/*
 * Abstract multi-type adapter that starts with no data and hands itself to FullSpanUtil with the
 * value 2 twice: once when attached to a RecyclerView, and again as each holder's view is attached
 * to the window.
 */
package com.lorsavio.lib.component.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorsavio.lib.component.stickyheader.FullSpanUtil;

@SuppressWarnings({"rawtypes","unchecked"})
public abstract class BaseHeaderAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Runs after the super call, so the base adapter has finished its own attach before span
        // setup.
        FullSpanUtil.setupFullSpan(recyclerView, this, 2);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.setFullSpanItem(holder, this, 2);
    }

    protected BaseHeaderAdapter() {
        // Null is passed as the initial data, so the adapter starts without items.
        super(null);
    }
}
