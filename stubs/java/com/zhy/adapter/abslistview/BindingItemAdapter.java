// Stand-in for com.zhy.adapter.abslistview.BindingItemAdapter, a view-binding list adapter that the
// code imports from zhy's base-adapter package (not an upstream name; the library is not served by
// any registry). Each row holds the binding that createItemViewBinding made; convertView fills it.
package com.zhy.adapter.abslistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BindingItemAdapter<T, B extends ViewBinding> extends BaseAdapter {
    protected List<T> mDatas;
    /** The binding of each row view; kept here so that the rows' own tags stay free. */
    private final Map<View, B> mBindings = new WeakHashMap<>();

    public BindingItemAdapter() {
        this(null);
    }

    public BindingItemAdapter(List<T> datas) {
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

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        B binding = convertView != null ? mBindings.get(convertView) : null;
        if (binding == null) {
            binding = createItemViewBinding(parent);
            convertView = binding.getRoot();
            mBindings.put(convertView, binding);
        }
        convertView(binding, mDatas.get(position), position);
        return convertView;
    }
}
