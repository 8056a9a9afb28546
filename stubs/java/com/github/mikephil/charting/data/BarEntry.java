// Stand-in for com.github.mikephil.charting.data.BarEntry of MPAndroidChart (not served by any
// registry): one bar. The code builds plain bars only, so no bar here is stacked.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    /** The parts of a stacked bar; null for a plain bar. */
    public float[] getYVals() {
        return null;
    }

    /** The size of the negative parts of a stacked bar; a plain bar has none. */
    public float getNegativeSum() {
        return 0f;
    }
}
