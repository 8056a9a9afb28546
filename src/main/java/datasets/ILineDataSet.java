/*
 * Gathers what a line renderer queries: circle markers and their holes, a fill formatter and dash
 * effect, cubic intensity and MPAndroidChart's line Mode. It is layered on the fill and
 * line-stroke interfaces.
 */
package datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.LineDataSet;

import app.chart.format.AxisMinimumCalculator;

public interface ILineDataSet extends ILineFillDataSet {
    boolean isDrawCirclesEnabled();

    int getCircleColor(int circlePosition);

    float getCircleRadius();

    float getCircleHoleRadius();

    int getCircleHoleColor();

    boolean isDrawCircleHoleEnabled();

    DashPathEffect getFillDashPathEffectInstance();

    AxisMinimumCalculator getFillFormatter();

    float getCubicIntensity();

    boolean isDrawCubicEnabled();

    LineDataSet.Mode getMode();

    boolean isDashedLineEnabled();

    int getCircleColorCount();
}
