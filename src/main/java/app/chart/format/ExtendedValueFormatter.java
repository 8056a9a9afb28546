package app.chart.format;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Per-entry counterpart of ValueFormatter that also receives the data set index and the viewport.
 */
public interface ExtendedValueFormatter {

    /**
     * @param value 原始值
     * @param entry 当前需要显示的Entry
     * @return 格式化的字符串的文本
     */
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
