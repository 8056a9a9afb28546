package app.chart.format;

import chart.AxisBase;

/**
 * 格式化显示在每个item上面的值得类
 */
public interface ValueFormatter
{
    /**
     * @param value 坐标轴上的原始值
     * @param axis x轴的axis或者y轴的axis
     * @return 格式化的字符串文本
     */
    String getFormattedValue(float value, AxisBase axis);
}
