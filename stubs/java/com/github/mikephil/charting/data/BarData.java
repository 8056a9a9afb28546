// Stand-in for com.github.mikephil.charting.data.BarData of MPAndroidChart (not served by any
// registry): the bar series of a bar chart.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
