// Stand-in for com.github.mikephil.charting.charts.BarChart of MPAndroidChart (not served by any
// registry): each entry drawn as a bar from zero to its value, 0.85 of the x step wide; a tapped bar
// is darkened (with the full-bar highlight, its whole column).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {
    private static final float BAR_WIDTH = 0.85f;
    private boolean drawBarShadow;
    private boolean highlightFullBar;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws a grey column behind each bar, the chart's full height. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    @Override
    protected float xPadding() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                float left = px(e.getX() - BAR_WIDTH / 2);
                float right = px(e.getX() + BAR_WIDTH / 2);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content().top, right, content().bottom, paint);
                }
                float top = py(Math.max(e.getY(), 0f));
                float bottom = py(Math.min(e.getY(), 0f));
                paint.setColor(set.getColor());
                canvas.drawRect(left, top, right, bottom, paint);
                if (highlight != null && highlight.getX() == e.getX()) {
                    paint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, highlightFullBar ? content().top : top, right, highlightFullBar ? content().bottom : bottom, paint);
                }
            }
        }
    }
}
