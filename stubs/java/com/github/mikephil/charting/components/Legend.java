// Stand-in for com.github.mikephil.charting.components.Legend of MPAndroidChart (not served by any
// registry): the row under the chart naming each series beside its colour.
package com.github.mikephil.charting.components;

import chart.ComponentBase;

public class Legend extends ComponentBase {

    /** The mark drawn beside a series' name; this stand-in draws a line. */
    public enum LegendForm {
        LINE
    }
}
