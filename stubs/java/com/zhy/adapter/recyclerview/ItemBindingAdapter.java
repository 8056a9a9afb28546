// Stand-in for com.zhy.adapter.recyclerview.ItemBindingAdapter, a view-binding RecyclerView adapter
// that the code imports from zhy's base-rvadapter package (not an upstream name; the library is not
// served by any registry). Rows are made and bound through the repository's app.adapter.ItemDelegate
// and BindingViewHolder: createItemViewBinding makes a row, convertView fills it.
package com.zhy.adapter.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.adapter.BindingViewHolder;
import app.adapter.ItemDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemBindingAdapter<T, B extends ViewBinding> extends RecyclerView.Adapter<BindingViewHolder> {
    protected List<T> mDatas;
    private final ItemDelegate delegate = new ItemDelegate() {
        @Override
        public boolean isForViewType(Object item, int position) {
            return true;
        }

        @Override
        public ViewBinding createBinding(ViewGroup parent) {
            return createItemViewBinding(parent);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bindData(BindingViewHolder holder, Object item, int position) {
            convertView((B) holder.getBinding(), (T) item, position);
        }
    };

    public ItemBindingAdapter() {
        this(null);
    }

    public ItemBindingAdapter(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    public abstract B createItemViewBinding(ViewGroup parent);

    public abstract void convertView(B binding, T item, int position);

    /** Shows the given rows in place of the current ones; null shows none. */
    public void refreshData(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public int size() {
        return mDatas.size();
    }

    public boolean isEmpty() {
        return mDatas.isEmpty();
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BindingViewHolder(delegate.createBinding(parent));
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        delegate.bindData(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
