package app.chart.format;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import datasets.ILineDataSet;

/**
 * Computes one float for a line data set from that set, the chart bounds and the chart data.
 */
public interface AxisMinimumCalculator {
    /**
     * 计算给定数据集的最小值
     *
     * @param dataSet 数据集
     * @param chartProvider 提供图表的最大值、最小值和数据
     * @return 最小值
     */
    float calculateMinimum(ILineDataSet dataSet, LineDataProvider chartProvider);
}
