/*
 * Describes a chart data set to its renderers: value bounds, axis side, entry access and lookups
 * by x or by x and y, colours, legend form and value-label styling. It is the root of the data-set
 * interfaces, extended by IStyledDataSet and from there by the highlight and line interfaces.
 * setValueFormatter and setRange are its only mutators, and every other member is a query.
 */
package datasets;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;

import com.github.mikephil.charting.data.Entry;
import app.chart.format.ExtendedValueFormatter;

import java.util.List;

public abstract interface IChartDataSet {
     float getXMin();

     float getXMax();

     float getYMin();

     float getYMax();

     YAxis.AxisDependency getAxisDependency();

     float getValueTextSize();

    ExtendedValueFormatter getValueFormatter();

     boolean isDrawValues();

     int getColorAt(int index);

     Legend.LegendForm getForm();

     float getFormLineWidth();

     DashPathEffect getFormLineDashEffect();

     float getFormSize();

     boolean isDrawFilled();

     int getSize();

     boolean isVisible();

     List<Entry> getEntries();

     List<Entry> getEntriesForX(float xValue);

    Entry getEntryForXY(float x, float y);

    int getEntryIndex(Entry e);

    float getLineWidth();

     String getLabel();

     void setValueFormatter(ExtendedValueFormatter valueFormatter);

     ExtendedValueFormatter getValueFormatterInstance();

     boolean isHighlightEnabledFlagAlt();

    int getEntryCount();

    int getColor(int position);

    Typeface getTypeface();

    Entry getEntryAt(int index);

    void setRange(float min, float max);

     boolean isLabelEnabled();

    /**
     * The Rounding argument is MPAndroidChart's UP, DOWN or CLOSEST choice for an x value that
     * matches no entry exactly.
     */
    Entry getEntryByRounding(float xValue, float yValue, DataSet.Rounding closestToY);

}
