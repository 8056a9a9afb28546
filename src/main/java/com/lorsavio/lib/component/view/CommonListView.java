/*
 * Wraps a ListView in a LinearLayout. It inflates the commonlistview layout into itself and
 * registers the layout's no-data view as the list's empty view, so that view shows whenever the
 * adapter is empty or absent. Adapter and item clicks pass straight through to the inner list.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorsavio.lib.component.R;

/**
 * 带无数据提示的列表view
 */
public class CommonListView extends LinearLayout {

    public Context context;
    public ListView listView;
    public View emptyView;

    public CommonListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Called from both constructors, so listView and emptyView exist before any setter runs.
     */
    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.commonlistview, this);
        listView = (ListView) view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.no_data_view);
        //设置无数据时的页面
        listView.setEmptyView(emptyView);
    }

    public void setAdapter(ListAdapter adapter) {
        this.listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.listView.setOnItemClickListener(onItemClickListener);
    }
}
