// Stand-in for com.github.mikephil.charting.data.BarDataSet of MPAndroidChart (not served by any
// registry): the bars of one series.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
