package chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import app.chart.format.DecimalValueFormatter;
import app.chart.format.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base-class of all axes.
 */
public abstract class AxisBase extends ComponentBase
{

    /**
     * custom formatter that is used instead of the auto-formatter if set
     */
    public ValueFormatter       valueFormatter;

    /**
     * the number of entries this axis contains
     */
    public int                  mEntryCount;

    /**
     * the number of decimal digits to use
     */
    public int                  decimals;

    /**
     * color of the grid lines
     */
    public int                  gridColor             = Color.GRAY;

    /**
     * the width of the grid lines
     */
    public float                gridLineWidth         = 1f;

    /**
     * color of the axis line
     */
    public int                  axisLineColor         = Color.GRAY;

    /**
     * the width of the axis line
     */
    public float                axisLineWidth         = 1f;

    /**
     * the values of the axis labels
     */
    public float[]              entries               = new float[] {};

    /**
     * axis label entries only used for centered labels
     */
    public float[]              centeredEntries       = new float[] {};

    /**
     * the number of label entries the axis should have
     */
    public int                  labelCount            = 6;

    /**
     * the minimum interval between the values on this axis
     */
    public float                granularity           = 1.0f;

    /**
     * true once a granularity has been set
     */
    public boolean              granularityEnabled    = false;

    /**
     * if true, forces the labels to show the specified count of labels
     */
    public boolean              forceLabels           = false;

    /**
     * flag that indicates if the grid lines for this axis should be drawn
     */
    public boolean              drawGridLines         = true;

    /**
     * flag that indicates if the line alongside the axis is drawn or not
     */
    public boolean              drawAxisLine          = true;

    /**
     * flag that indicates if the labels of this axis should be drawn or not
     */
    public boolean              drawLabels            = true;

    /**
     * When true, axis labels are centered between the values.
     */
    public boolean              centerAxisLabels      = false;

    /**
     * the dash effect of the axis line
     */
    public DashPathEffect       axisLineDashPathEffect = null;

    /**
     * the dash effect of the grid lines
     */
    public DashPathEffect       gridDashPathEffect    = null;

    /**
     * flag indicating the limit lines layer depth
     */
    public boolean              drawLimitLineBehindData = false;

    /**
     * An offset subtracted from the min value of the data. Default 0
     */
    public float                spaceMin              = 0.f;

    /**
     * An offset added to the max value of the data. Default 0
     */
    public float                spaceMax              = 0.f;

    /** flag indicating the minimum value is set to a custom value */
    public boolean              mCustomAxisMin        = false;

    /** flag indicating the maximum value is set to a custom value */
    public boolean              mCustomAxisMax        = false;

    /**
     * Only set by calculate or setAxisMaximum; setAxisMaximum also marks it as custom so calculate
     * keeps it.
     */
    public float                mAxisMaximum          = 0f;

    /**
     * Only set by calculate or setAxisMinimum; setAxisMinimum also marks it as custom so calculate
     * keeps it.
     */
    public float                mAxisMinimum          = 0f;

    /** the total range of values this axis covers */
    public float                mAxisRange            = 0f;

    /**
     * the list of limit lines this axis can show
     */
    public List                 limitLines;

    public AxisBase()
    {
        super();

        // Converts the 10dp text size and 5dp offsets to pixels, replacing the raw 5 pixel offsets
        // set by ComponentBase.
        this.textSize = Utils.convertDpToPixel(10f);
        this.xOffset = Utils.convertDpToPixel(5f);
        this.yOffset = Utils.convertDpToPixel(5f);
        // The list starts empty rather than null, so getLimitLines never returns null unless it is
        // reassigned.
        this.limitLines = new ArrayList<>();
    }

    /**
     * Returns true if forcing the label count is enabled. Default: false
     */
    public boolean isForceLabelsEnabled()
    {
        return forceLabels;
    }

    /**
     * Returns true if a granularity has been set.
     */
    public boolean isGranularityEnabled()
    {
        return granularityEnabled;
    }

    /**
     * Sets the color of the axis line (the line directly next to the axis labels).
     * @param color
     */
    public void setAxisLineColor(int color)
    {
        this.axisLineColor = color;
    }

    /**
     * Causes the maximum value of the axis to be this value instead of being
     * calculated automatically.
     *
     * @param max the maximum value to be used for this axis
     */
    public void setAxisMaximum(float max)
    {
        this.mCustomAxisMax = true;
        this.mAxisMaximum = max;
        // The range uses whatever minimum is stored now, so after setting both limits the range is
        // only correct once the second setter has run.
        this.mAxisRange = Math.abs(max - mAxisMinimum);
    }

    /**
     * Causes the minimum value of the axis to be this value instead of being
     * calculated automatically.
     * @param min the minimum value to be used for this axis
     */
    public void setAxisMinimum(float min)
    {
        this.mCustomAxisMin = true;
        this.mAxisMinimum = min;
        // The range uses whatever maximum is stored now; for example, a maximum of 10 and then a
        // minimum of 2 gives a range of 8.
        this.mAxisRange = Math.abs(mAxisMaximum - min);
    }

    /**
     * Sets whether or not the axis line should be drawn or not.
     * @param enabled
     */
    public void setDrawAxisLine(boolean enabled)
    {
        this.drawAxisLine = enabled;
    }

    /**
     * Sets whether or not the grid lines on the axis should be drawn or not.
     * @param enabled
     */
    public void setDrawGridLines(boolean enabled)
    {
        this.drawGridLines = enabled;
    }

    /**
     * Sets the minimum interval between axis values and enables the granularity.
     * 
     * @param granularity
     */
    public void setGranularity(float granularity)
    {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    /**
     * Sets the number of label entries for the axis max = 25, min = 2
     * 
     * @param count the number of axis labels that should be displayed
     */
    public void setLabelCount(int count)
    {

        // Out-of-range counts are clamped rather than rejected, so 30 becomes 25 and 0 becomes 2.
        if (count > 25)
            count = 25;
        if (count < 2)
            count = 2;

        this.labelCount = count;
        // Setting a count always turns forcing off, which is why the two-argument overload sets
        // force after this call.
        this.forceLabels = false;
    }

    /**
     * Sets the number of label entries for the axis max = 25, min = 2
     * 
     * @param count the number of axis labels that should be displayed
     * @param force   enables/disables the forcing of the given count even if other
     *                values would collide
     */
    public void setLabelCount(int count, boolean force)
    {
        setLabelCount(count);
        forceLabels = force;
    }

    public void setSpaceMax(float spaceMax) {
        this.spaceMax = spaceMax;
    }

    public void setSpaceMin(float spaceMin) {
        this.spaceMin = spaceMin;
    }

    /**
     * Sets a custom ValueFormatter for all labels at once. Null restores the
     * decimal formatter.
     * 
     * @param f
     */
    public void setValueFormatter(ValueFormatter f)
    {
        // A null formatter is replaced at once with a decimal formatter, so valueFormatter is not
        // left null after this call.
        if (f == null)
            valueFormatter = new DecimalValueFormatter(decimals);
        else
            valueFormatter = f;
    }

    /**
     * Calculates the minimum, maximum and range of this axis from the given data
     * bounds, respecting custom limits and the space offsets.
     * 
     * @param dataMin
     * @param dataMax
     */
    public void calculate(float dataMin, float dataMax)
    {
        // Custom limits take priority over the data bounds, and the space offsets apply only to
        // limits that are not custom. For example, with dataMin 2, dataMax 10, spaceMin 1 and
        // spaceMax 0.5, the axis runs from 1 to 10.5 with a range of 9.5.
        float min = mCustomAxisMin ? mAxisMinimum : (dataMin - spaceMin);
        float max = mCustomAxisMax ? mAxisMaximum : (dataMax + spaceMax);

        // an empty range is widened to avoid a zero-sized axis
        if (Math.abs(max - min) == 0f)
        {
            // When min and max are equal, both move out by 1. For example, 5 and 5 become 4 and 6
            // with a range of 2, so later divisions by the range do not see zero.
            max = max + 1f;
            min = min - 1f;
        }

        // A custom limit is written back unchanged, but it may have been widened by the zero-range
        // step above.
        this.mAxisMinimum = min;
        this.mAxisMaximum = max;
        this.mAxisRange = Math.abs(max - min);
    }

    /**
     * Enables the grid lines to be drawn in dashed mode.
     *
     * @param lineLength the length of the line pieces
     * @param spaceLength the length of space in between the pieces
     * @param phase offset, in degrees (normally, use 0)
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase)
    {
        // The pattern holds one dash length followed by one gap length, and it repeats along the
        // line.
        gridDashPathEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
    }

    /**
     * Returns the color of the axis line (the line directly next to the axis labels).
     * @return
     */
    public int getAxisLineColor()
    {
        return axisLineColor;
    }

    public DashPathEffect getAxisLineDashPathEffect()
    {
        return axisLineDashPathEffect;
    }

    /**
     * Returns the width of the axis line.
     */
    public float getAxisLineWidth()
    {
        return axisLineWidth;
    }

    /**
     * Returns the formatted label at the given index, or an empty string if the
     * index is out of range.
     */
    public String getFormattedLabel(int index)
    {
        // An out-of-range index gives an empty string, so callers can loop without checking bounds
        // first.
        if (index < 0 || index >= entries.length)
            return "";
        else
            return getValueFormatter().getFormattedValue(entries[index], this);
    }

    public float getGranularity()
    {
        return granularity;
    }

    /**
     * Returns the color of the grid lines for this axis.
     * 
     * @return
     */
    public int getGridColor()
    {
        return gridColor;
    }

    public DashPathEffect getGridDashPathEffect()
    {
        return gridDashPathEffect;
    }

    /**
     * Returns the width of the grid lines that are drawn away from each axis
     * value.
     */
    public float getGridLineWidth() { return gridLineWidth; }

    /**
     * Returns the number of label entries the axis should have
     * 
     * max = 25, min = 2, default = 6
     */
    public int getLabelCount()
    {
        return labelCount;
    }

    public List getLimitLines()
    {
        return limitLines;
    }

    /**
     * Returns the longest formatted label (in terms of characters) this axis contains.
     */
    public String getLongestLabel()
    {
        String longest = "";

        // With no entries the result is an empty string. When labels tie in length, the first one
        // found is kept because the comparison is strict.
        for (int i = 0; i < entries.length; i++)
        {
            String text = getFormattedLabel(i);

            if (text != null && longest.length() < text.length())
                longest = text;
        }

        return longest;
    }

    /**
     * Returns the ValueFormatter that is used for this axis.
     * 
     * @return
     */
    public ValueFormatter getValueFormatter()
    {
        // A decimal formatter is rebuilt whenever decimals has changed since it was created, so it
        // follows the current decimals. Any formatter that is not a DecimalValueFormatter is
        // returned unchanged.
        if (valueFormatter == null || (valueFormatter instanceof DecimalValueFormatter)
                && ((DecimalValueFormatter)valueFormatter).getDecimalPlaces() != decimals)
        {
            valueFormatter = new DecimalValueFormatter(decimals);
        }

        return valueFormatter;
    }

    /**
     * Returns true if centering the axis labels is enabled and the axis has entries.
     * 
     * @return
     */
    public boolean isCenterAxisLabelsEnabled()
    {
        // Centering needs at least one entry, so the flag alone is not enough.
        return centerAxisLabels && mEntryCount > 0;
    }

    /**
     * Returns true if drawing the axis-line of this axis is enabled, false if not.
     * 
     * @return
     */
    public boolean isDrawAxisLineEnabled()
    {
        return drawAxisLine;
    }

    /**
     * Returns true if drawing the grid lines for this axis is enabled, false if
     * not.
     * 
     * @return
     */
    public boolean isDrawGridLinesEnabled()
    {
        return drawGridLines;
    }

    /**
     * Returns true if drawing the labels of this axis is enabled, false if not.
     * 
     * @return
     */
    public boolean isDrawLabelsEnabled()
    {
        return drawLabels;
    }

    /**
     * Returns true if the limit lines are drawn behind the data.
     *
     * @return a boolean.
     */
    public boolean isDrawLimitLineBehindDataEnabled()
    {
        return drawLimitLineBehindData;
    }

}
