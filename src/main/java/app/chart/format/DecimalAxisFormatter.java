/*
 * Formats chart entry values with thousands grouping and a fixed number of decimal places,
 * rebuilding its DecimalFormat whenever the place count is set.
 */
package app.chart.format;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class DecimalAxisFormatter implements ExtendedValueFormatter {

    public DecimalFormat format;
    public int decimalPlaces;

    public DecimalAxisFormatter(int decimalPlaces) {
        setDecimalPlaces(decimalPlaces);
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
        // Builds the fraction part: 2 gives .00, so the pattern becomes ###,###,###,##0.00 and
        // 1234.5 prints as 1,234.50 in an English locale; 0 or less adds nothing, so values round
        // to integers.
        StringBuffer temp = new StringBuffer();
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0) {
                temp.append(".");
            }
            temp.append("0");
        }
        // Writing the public decimalPlaces field directly skips this rebuild, and the format keeps
        // its old precision.
        format = new DecimalFormat("###,###,###,##0" + temp.toString() );
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value);
    }
}
