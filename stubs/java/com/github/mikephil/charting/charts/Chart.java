// Stand-in for com.github.mikephil.charting.charts.Chart (and BarLineChartBase) of MPAndroidChart
// (not served by any registry): a view that draws its data between a bottom or top x axis and a left
// (and, when enabled, right) value axis, with grid lines, value labels, a legend and a description.
// A tap picks the nearest entry and shows the marker there. Subclasses draw the series themselves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

import chart.AxisBase;
import chart.Description;
import chart.Renderer;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Renderer marker;
    protected Highlight highlight;
    private Entry highlighted;
    private boolean drawGridBackground;
    private boolean drawBorders;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        highlighted = null;
    }

    public T getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setMarker(Renderer marker) {
        this.marker = marker;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** The x range the axis adds around the entries (bars need half a bar on each side). */
    protected float xPadding() {
        return 0f;
    }

    /** Draws the series into the content area. */
    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        RectF r = viewPortHandler.getContentRect();
        return r.left + (x - xAxis.mAxisMinimum) / xAxis.mAxisRange * r.width();
    }

    protected float py(float y) {
        RectF r = viewPortHandler.getContentRect();
        // Every series is scaled against the left axis here, and the right axis takes the same
        // range from all of the data; MPAndroidChart scales each data set against the axis it
        // depends on.
        float v = r.bottom - (y - axisLeft.mAxisMinimum) / axisLeft.mAxisRange * r.height();
        return Math.max(r.top, Math.min(r.bottom, v));
    }

    protected RectF content() {
        return viewPortHandler.getContentRect();
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) Utils.convertDpToPixel(220f), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    /** Label values of an axis: forced, evenly from min to max; else round steps inside the range. */
    private static float[] labelValues(AxisBase axis) {
        int count = axis.getLabelCount();
        float range = axis.mAxisRange;
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = axis.mAxisMinimum + range * i / (count - 1);
            }
            return values;
        }
        double interval = range / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        double step = Math.ceil(interval / magnitude) * magnitude;
        if (axis.isGranularityEnabled()) {
            step = Math.max(step, axis.getGranularity());
        }
        double first = Math.ceil(axis.mAxisMinimum / step) * step;
        int n = (int) Math.floor((axis.mAxisMaximum - first) / step + 1e-6) + 1;
        float[] values = new float[Math.max(0, n)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) (first + i * step);
        }
        return values;
    }

    private void prepare() {
        float pad = xPadding();
        xAxis.calculate(data.getXMin() - pad, data.getXMax() + pad);
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
        xAxis.entries = labelValues(xAxis);
        axisLeft.entries = labelValues(axisLeft);
        axisRight.entries = labelValues(axisRight);
        float gap = Utils.convertDpToPixel(8f);
        float left = gap;
        float right = gap;
        float top = gap;
        float bottom = gap;
        paint.setTextSize(axisLeft.getTextSize());
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            left += paint.measureText(axisLeft.getLongestLabel()) + axisLeft.getXOffset();
        }
        paint.setTextSize(axisRight.getTextSize());
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            right += paint.measureText(axisRight.getLongestLabel()) + axisRight.getXOffset();
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float h = xAxis.getTextSize() + xAxis.getYOffset();
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += h;
            } else {
                top += h;
            }
        }
        if (legend.isEnabled()) {
            bottom += legend.getTextSize() + legend.getYOffset();
        }
        viewPortHandler.getContentRect().set(left, top, getWidth() - right, getHeight() - bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no entries this stub draws nothing, where MPAndroidChart shows its no-data text in
        // the middle of the view.
        if (!hasEntries()) {
            return;
        }
        prepare();
        RectF r = content();
        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(r, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(1f);
            canvas.drawRect(r, paint);
        }
        drawData(canvas);
        drawValues(canvas);
        drawLegend(canvas);
        if (description.isEnabled() && description.getText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(description.getTextSize());
            paint.setTextAlign(description.getTextAlign());
            canvas.drawText(description.getText(), getWidth() - description.getXOffset(), getHeight() - description.getYOffset(), paint);
        }
        if (marker != null && highlighted != null) {
            marker.draw(canvas, px(highlighted.getX()), py(highlighted.getY()));
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF r = content();
        float lineX = left ? r.left : r.right;
        for (float v : axis.entries) {
            float y = r.bottom - (v - axis.mAxisMinimum) / axis.mAxisRange * r.height();
            if (axis.isDrawGridLinesEnabled()) {
                stroke(axis.getGridColor(), axis.getGridLineWidth(), axis.getGridDashPathEffect());
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                text(axis, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                String label = axis.getValueFormatter().getFormattedValue(v, axis);
                float x = left ? lineX - axis.getXOffset() : lineX + axis.getXOffset();
                canvas.drawText(label, x, y + axis.getTextSize() / 3, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            stroke(axis.getAxisLineColor(), axis.getAxisLineWidth(), axis.getAxisLineDashPathEffect());
            canvas.drawLine(lineX, r.top, lineX, r.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        RectF r = content();
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? r.bottom : r.top;
        for (int i = 0; i < xAxis.entries.length; i++) {
            float x = px(xAxis.entries[i]);
            if (xAxis.isDrawGridLinesEnabled()) {
                stroke(xAxis.getGridColor(), xAxis.getGridLineWidth(), xAxis.getGridDashPathEffect());
                canvas.drawLine(x, r.top, x, r.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                text(xAxis, Paint.Align.CENTER);
                float y = bottom ? lineY + xAxis.getYOffset() + xAxis.getTextSize() : lineY - xAxis.getYOffset();
                canvas.drawText(xAxis.getFormattedLabel(i), x, y, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            stroke(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth(), xAxis.getAxisLineDashPathEffect());
            canvas.drawLine(r.left, lineY, r.right, lineY, paint);
        }
    }

    private void drawValues(Canvas canvas) {
        List<? extends DataSet<? extends Entry>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            DataSet<? extends Entry> set = sets.get(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
            for (Entry e : set.getEntries()) {
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, i, viewPortHandler);
                canvas.drawText(text, px(e.getX()), py(e.getY()) - Utils.convertDpToPixel(4f), paint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        float x = legend.getXOffset();
        float y = getHeight() - legend.getYOffset();
        float mark = Utils.convertDpToPixel(10f);
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            // Each legend mark is a short line in the set's colour, where MPAndroidChart's legend
            // draws a square form by default.
            stroke(set.getColor(), Utils.convertDpToPixel(set.getFormLineWidth()), null);
            canvas.drawLine(x, y - legend.getTextSize() / 3, x + mark, y - legend.getTextSize() / 3, paint);
            x += mark + legend.getXOffset();
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                text(legend, Paint.Align.LEFT);
                canvas.drawText(set.getLabel(), x, y, paint);
                x += paint.measureText(set.getLabel()) + mark;
            }
        }
    }

    private void stroke(int color, float width, android.graphics.PathEffect effect) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(effect);
    }

    private void text(chart.ComponentBase component, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(component.getTextColor());
        paint.setTextSize(component.getTextSize());
        paint.setTypeface(component.getTypeface());
        paint.setTextAlign(align);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries()) {
            return super.onTouchEvent(event);
        }
        // Only a finger lifting is acted on, even at the end of a drag, and the chart never drags,
        // pans or zooms; MPAndroidChart's bar and line charts drag and pinch-zoom by default and
        // highlight on a tap.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            highlightNearest(event.getX());
        }
        return true;
    }

    /** Picks the entry whose x lies nearest the touched point and refreshes the marker with it. */
    private void highlightNearest(float touchX) {
        prepare();
        Entry best = null;
        int bestSet = -1;
        List<? extends DataSet<? extends Entry>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).getEntries()) {
                // Nearest is judged by x alone, and no tap is too far away or clears the
                // highlight; MPAndroidChart also has a maximum highlight distance, and a tap on
                // the value already highlighted removes the highlight.
                if (best == null || Math.abs(px(e.getX()) - touchX) < Math.abs(px(best.getX()) - touchX)) {
                    best = e;
                    bestSet = i;
                }
            }
        }
        highlighted = best;
        highlight = new Highlight(best.getX(), best.getY(), bestSet);
        if (marker != null) {
            marker.refreshContent(best, highlight);
        }
        invalidate();
    }
}
