// Stand-in for the base list adapter of CalendarView (not served by any registry), under the short
// name the code's YearViewAdapter extends: e is the context, items the rows; a subclass creates its
// holders in e(parent, viewType) and binds a row in d(holder, item, position).
package com.haibin.calendarview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context e;
    protected final List<Object> items = new ArrayList<>();

    public a_2(Context context) {
        this.e = context;
    }

    public void addItem(Object item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public abstract void d(RecyclerView.ViewHolder holder, Object item, int position);

    public abstract RecyclerView.ViewHolder e(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return e(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        d(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
