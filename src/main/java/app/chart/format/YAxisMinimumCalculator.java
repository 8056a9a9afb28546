/*
 * Computes a y value for a line data set from the chart's axis range and the overall line data.
 */
package app.chart.format;

import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import datasets.ILineDataSet;

public class YAxisMinimumCalculator implements AxisMinimumCalculator{

    @Override
    public float calculateMinimum(ILineDataSet dataSet, LineDataProvider chartProvider) {

        float yMax = chartProvider.getYChartMax();
        float yMin = chartProvider.getYChartMin();
        LineData data = chartProvider.getLineData();


        // A set with values on both sides of zero yields 0; past this point the set lies wholly at
        // or below zero, or wholly at or above it.
        if (dataSet.getYMax() > 0f && dataSet.getYMin() < 0f) {
            return 0f;
        }
        if (data.getYMax() > 0f) {
            yMax = 0f;
        }
        if (data.getYMin() < 0f) {
            yMin = 0f;
        }


        // Example: a set from -5 to -1 in data whose max is 3 returns 0; if all data is at or
        // below zero, it returns getYChartMax unchanged.
        if (dataSet.getYMin() < 0) {
            return yMax;
        } else {
            return yMin;
        }
    }
}
