// Stand-in for com.qmuiteam.qmui.widget.QMUITabSegment of QMUI 1.x (the served QMUI 2.x keeps it in
// another package with another API): a strip of text tabs, scrollable or fixed, kept in step with a
// ViewPager both ways.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws no indicator under the selected tab, unlike QMUI's tab segment, which can draw one; the
 * tab views change only when notifyDataChanged builds them again.
 */
public class QMUITabSegment extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public static class Tab {
        private final CharSequence text;

        public Tab(CharSequence text) {
            this.text = text;
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private int mode = MODE_FIXED;
    private int textSizePx;
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLUE;
    private int selected = -1;
    private ViewPager viewPager;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textSizePx = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
    }

    /** Builds the tab views again from the tabs added. */
    public void notifyDataChanged() {
        strip.removeAllViews();
        setFillViewport(mode == MODE_FIXED);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView view = new TextView(getContext());
            view.setText(tabs.get(i).text);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            view.setPadding(pad, 0, pad, 0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            LinearLayout.LayoutParams params = mode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            strip.addView(view, params);
        }
        paint();
    }

    public void selectTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        selected = index;
        paint();
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
    }

    private void paint() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == selected ? selectedColor : normalColor);
        }
    }

    /** useAdapterTitle: whether the tabs are made again from the pager adapter's page titles. */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        viewPager = pager;
        if (useAdapterTitle && pager.getAdapter() != null) {
            tabs.clear();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                tabs.add(new Tab(pager.getAdapter().getPageTitle(i)));
            }
            notifyDataChanged();
        }
        // Only page changes are followed here; QMUI also watches the pager adapter and builds the
        // tabs again when its data changes, which this stub does not.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    public void setTabTextSize(int px) {
        textSizePx = px;
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        paint();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        paint();
    }

    /** MODE_SCROLLABLE (0): tabs keep their width and scroll; MODE_FIXED (1): tabs share the width. */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
