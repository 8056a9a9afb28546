/*
 * Axis-label formatter using the same grouped pattern, with the decimal place count fixed at
 * construction since there is no setter.
 */
package app.chart.format;

import java.text.DecimalFormat;

import chart.AxisBase;

public class DecimalValueFormatter implements ValueFormatter {

    public DecimalFormat format;
    public int decimalPlaces;

    public DecimalValueFormatter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
        // With 3 places the pattern ends in .000, so 0.5 prints as 0.500; a negative count leaves
        // no decimal point.
        StringBuffer temp = new StringBuffer();
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0) {
                temp.append(".");
            }
            temp.append("0");
        }
        format = new DecimalFormat("###,###,###,##0" + temp.toString() );
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value);
    }
}
