// Stand-in for com.github.mikephil.charting.components.YAxis of MPAndroidChart (not served by any
// registry): a vertical axis, on the repository's copy of the axis base (chart.AxisBase).
package com.github.mikephil.charting.components;

import chart.AxisBase;

public class YAxis extends AxisBase {

    /** The side whose axis a series is drawn against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
