// Stand-in for com.github.mikephil.charting.data.DataSet of MPAndroidChart (not served by any
// registry): the entries of one line or bar series, with its label, colour and how its values show.
package com.github.mikephil.charting.data;

import app.chart.format.DecimalAxisFormatter;
import app.chart.format.ExtendedValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    /** Which entry a look-up by x takes when no entry lies exactly there. */
    public enum Rounding {
        UP, DOWN, CLOSEST
    }

    protected final List<T> entries;
    private final String label;
    private int color = 0xFF2196F3;
    private boolean drawValues = true;
    private float valueTextSize = 10f;
    private float formLineWidth = 1f;
    private ExtendedValueFormatter valueFormatter;

    public DataSet(List<T> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<T>();
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : entries) {
            min = Math.min(min, e.getY());
        }
        return entries.isEmpty() ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : entries) {
            max = Math.max(max, e.getY());
        }
        return entries.isEmpty() ? 0f : max;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** Width (dp) of the line of this set's mark in the legend. */
    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    public float getFormLineWidth() {
        return formLineWidth;
    }

    public void setValueFormatter(ExtendedValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter set, else one that prints one decimal. */
    public ExtendedValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            valueFormatter = new DecimalAxisFormatter(1);
        }
        return valueFormatter;
    }
}
