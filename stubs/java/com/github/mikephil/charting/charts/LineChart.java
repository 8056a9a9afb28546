// Stand-in for com.github.mikephil.charting.charts.LineChart of MPAndroidChart (not served by any
// registry): each series drawn as a line through its points, with a dot on each point and, when the
// series asks for it, the area below the line filled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineChart extends Chart<LineData> implements LineDataProvider {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    @Override
    public float getYChartMax() {
        // Reads the left axis alone, where MPAndroidChart gives the larger of the left and right
        // axes' maxima.
        return getAxisLeft().mAxisMaximum;
    }

    @Override
    public float getYChartMin() {
        // Reads the left axis alone, where MPAndroidChart gives the smaller of the left and right
        // axes' minima.
        return getAxisLeft().mAxisMinimum;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float x = px(entries.get(i).getX());
                float y = py(entries.get(i).getY());
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            paint.setPathEffect(null);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(px(entries.get(entries.size() - 1).getX()), content().bottom);
                fill.lineTo(px(entries.get(0).getX()), content().bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(Utils.convertDpToPixel(1.5f));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                canvas.drawCircle(px(e.getX()), py(e.getY()), Utils.convertDpToPixel(3f), paint);
            }
        }
    }
}
