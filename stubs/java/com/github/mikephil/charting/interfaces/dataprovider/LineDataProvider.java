// Stand-in for com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider of MPAndroidChart
// (not served by any registry): what a line chart tells about its data and its value axis.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {
    LineData getLineData();

    float getYChartMax();

    float getYChartMin();
}
