package com.lorsavio.workflow.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A list laid out in one scrolling row: each adapter view is added side by side. As an AdapterView
 * makes its item views when it is laid out, the row is built on the next layout after the adapter
 * is set or its data changes, so what the owner sets after setAdapter shows.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private BaseAdapter adapter;
    private boolean dataChanged;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildOnLayout();
        }

        @Override
        public void onInvalidated() {
            rebuildOnLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuildOnLayout();
    }

    private void rebuildOnLayout() {
        dataChanged = true;
        requestLayout();
    }

    /** The row is built in the measure pass of the layout, so its new views are measured with it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            dataChanged = false;
            rebuild();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void rebuild() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }
}
