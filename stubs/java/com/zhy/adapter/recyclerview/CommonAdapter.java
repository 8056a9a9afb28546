// Stand-in for com.zhy.adapter.recyclerview.CommonAdapter of zhy's base-rvadapter library (not
// served by any registry): a RecyclerView adapter with one row layout; subclasses bind each row in
// convert.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import app.adapter.CommonViewHolder;
import app.adapter.LayoutItemDelegate;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new LayoutItemDelegate() {
            @Override
            public boolean isForViewType(Object item, int position) {
                return true;
            }

            @Override
            public int getItemViewLayoutId() {
                return mLayoutId;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void convert(CommonViewHolder holder, Object item, int position) {
                CommonAdapter.this.convert(holder, (T) item, position);
            }
        });
    }

    @Override
    protected abstract void convert(CommonViewHolder holder, T item, int position);
}
