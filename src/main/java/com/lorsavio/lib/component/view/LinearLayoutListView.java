/*
 * Renders every item of a BaseAdapter as a fresh child view of a vertical LinearLayout, either one
 * item per row or grouped into horizontal rows of equal-weight cells. populate removes all
 * children and rebuilds from the adapter, then notifies the optional OnDataBindedListener.
 * setAdapter and refresh trigger that rebuild, while the column, divider and margin setters take
 * effect only on the next one. A divider view follows each row, and when a parent scroll view is
 * set, touch handling keeps that parent from intercepting gestures inside this view.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.component.R;
import com.lorsavio.utils.DensityUtils;

public class LinearLayoutListView extends LinearLayout {

    public BaseAdapter adapter;
    /**
     * null gives dividers no background; 0 is replaced by the resource divider_color on first use
     * and stays replaced; any other value is used as is.
     */
    public Integer dividerColor;
    public OnDataBindedListener dataBindedListener;
    /**
     * In dp; a value of 0 or less adds no dividers at all.
     */
    public float dividerHeight;
    public int defaultDividerColor;
    public Context context;
    public int columnCount;
    public ViewGroup parentScrollView;
    public int itemMargin;

    /**
     * Maps a row number to that row's child index in this layout, which differs from the row
     * number because dividers sit between rows: with dividers, rows 0, 1 and 2 sit at indexes 0, 2
     * and 4.
     */
    public SparseIntArray rowStartIndexes;

    public LinearLayoutListView(Context context) {
        this(context, null);
    }

    public LinearLayoutListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerColor = 0;
        dividerHeight = 0.5f;
        columnCount = 1;
        itemMargin = 10;
        rowStartIndexes = new SparseIntArray();
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        defaultDividerColor = context.getResources().getColor(R.color.divider_color);
    }

    /**
     * INVISIBLE rather than GONE, so the placeholder still takes its weight share and keeps the
     * real cells at column width.
     */
    public final void addPlaceholder(ViewGroup parent) {
        View placeholder = new TextView(context);
        placeholder.setVisibility(View.INVISIBLE);
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.weight = 1;
        lp.leftMargin = DensityUtils.dp2px(context, itemMargin);
        parent.addView(placeholder, lp);
    }

    public final void addDivider() {

        if (dividerHeight > 0) {
            View divider = new TextView(context);
            if (dividerColor != null) {
                if (dividerColor == 0) {
                    dividerColor = defaultDividerColor;
                }
                divider.setBackgroundColor(dividerColor);
            }
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, dividerHeight));
            addView(divider, lp);
        }

    }

    public final void populate() {
        removeAllViews();
        // A column count of 1, 0 or below takes the linear path, which also keeps layoutInColumns
        // from dividing by zero.
        if (columnCount < 2) {
            layoutInLinear();
        } else {
            layoutInColumns();
        }
        if (dataBindedListener != null)
            dataBindedListener.onBindComplete();
    }


    public final void layoutInColumns() {
        int itemCount = adapter.getCount();
        // With 7 items and 3 columns, rowCount is 2 and mod is 1, so 3 rows are built; with 0
        // items the count is raised to 1, so one empty row and its divider are still added.
        int rowCount = itemCount / columnCount;
        int mod = itemCount % columnCount;
        if (mod > 0 || rowCount == 0)
            rowCount++;


        for (int i = 0; i < rowCount; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);

            // Read before addView so it is the new row's own index; the divider added next lands
            // at viewIndex + 1.
            int viewIndex = getChildCount();
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rowStartIndexes.put(i, viewIndex);

            addDivider();
        }
        for (int i = 0; i < itemCount; i++) {

            // Item 4 in 3 columns goes to row 1, column 1; only cells after the first column get a
            // left margin, so gaps fall between cells, not at the row's edge.
            int r = i / columnCount;
            int c = i % columnCount;
            int viewIndex = rowStartIndexes.get(r);
            if (viewIndex < getChildCount()) {
                ViewGroup row = (ViewGroup) getChildAt(viewIndex);
                View itemView = adapter.getView(i, null, null);

                LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

                lp.weight = 1;
                if (c != 0)
                    lp.leftMargin = DensityUtils.dp2px(context, itemMargin);
                row.addView(itemView, lp);
            }
        }
        // fill the last row with invisible placeholders so its items keep the column width
		if(mod != 0){
			// With 7 items and 3 columns, mod is 1, so 2 placeholders go into the last row, at
			// rowStartIndexes entry rowCount - 1.
			int nums = columnCount - mod;
			for(int i=0;i<nums;i++){
				int viewIndex = rowStartIndexes.get(rowCount - 1);
				if (viewIndex < getChildCount()) {
					ViewGroup row = (ViewGroup)getChildAt(viewIndex);
					addPlaceholder(row);
				}
			}
		}
    }

    public final void layoutInLinear() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Passing this as the parent lets the adapter inflate items with this layout's params,
            // unlike the column path, which passes null.
            addView(adapter.getView(i, null, this));

            addDivider();
        }
    }

    public void refresh() {
        if (adapter != null) {

            populate();
        }
    }

    /**
     * While a parent scroll view is set, every event except ACTION_UP asks it not to intercept,
     * and ACTION_UP releases that request; returning false means this layout never takes the
     * gesture from its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView != null) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP) {
                parentScrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                parentScrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }

    /**
     * Rebuilds at once, so column count, divider and margin should be set before this call, or
     * followed by refresh.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setColunmCount(int count){
        this.columnCount = count;
    }

    public void setDataBindedListener(OnDataBindedListener dataBindedListener) {
        this.dataBindedListener = dataBindedListener;
    }

    public void setDividerColor(Integer dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerHeight(float dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setItemMargin(int margin){
        this.itemMargin = margin;
    }

    public void setParentScroolView(ViewGroup parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public interface OnDataBindedListener {
        void onBindComplete();
    }
}
