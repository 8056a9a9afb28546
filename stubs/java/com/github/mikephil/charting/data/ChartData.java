// Stand-in for com.github.mikephil.charting.data.ChartData of MPAndroidChart (not served by any
// registry): the series a chart draws, with the bounds of their values.
package com.github.mikephil.charting.data;

import app.chart.format.ExtendedValueFormatter;

import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets;

    @SafeVarargs
    protected ChartData(T... dataSets) {
        // Arrays.asList gives a fixed-size list, so adding a series throws, whereas MPAndroidChart
        // copies the series into a growable list.
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /**
     * The bounds are worked out again on each call, where MPAndroidChart keeps cached bounds that
     * notifyDataChanged recomputes.
     */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) {
            if (!set.getEntries().isEmpty()) {
                min = Math.min(min, set.getYMin());
            }
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (!set.getEntries().isEmpty()) {
                max = Math.max(max, set.getYMax());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getX());
            }
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            for (Entry e : set.getEntries()) {
                max = Math.max(max, e.getX());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    /** Sets the formatter of every series' values. */
    public void setValueFormatter(ExtendedValueFormatter formatter) {
        for (T set : dataSets) {
            set.setValueFormatter(formatter);
        }
    }
}
