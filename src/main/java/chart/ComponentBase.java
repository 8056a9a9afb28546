package chart;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase
{
    /**
     * flag that indicates if this axis / legend is enabled or not
     */
    public boolean          enabled     = true;

    /**
     * the offset in pixels this component has on the x-axis
     */
    public float            xOffset     = 5f;

    /**
     * the offset in pixels this component has on the y-axis
     */
    public float            yOffset     = 5f;

    /**
     * the typeface used for the labels
     */
    public Typeface         typeface    = null;

    /**
     * the text size of the component labels
     */
    public float            textSize    = Utils.convertDpToPixel(10f);

    /**
     * the text color to use for the labels
     */
    public int              textColor   = Color.BLACK;


    /**
     * Sets whether this component is enabled.
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Returns true if this comp is enabled (should be drawn), false if not.
     * 
     * @return
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Returns the used offset on the x-axis for drawing the axis or legend labels.
     * This offset is applied before and after the label.
     * 
     * @return
     */
    public float getXOffset()
    {
        return xOffset;
    }

    /**
     * Returns the used offset on the y-axis for drawing the axis labels. This
     * offset is applied before and after the label.
     * 
     * @return
     */
    public float getYOffset()
    {
        return yOffset;
    }

    /**
     * returns the Typeface used for the labels
     * 
     * @return
     */
    public Typeface getTypeface()
    {
        return typeface;
    }

    
    /**
     * returns the text size that is currently set for the label
     * 
     * @return
     */
    public float getTextSize()
    {
        return textSize;
    }

    /**
     * returns the text color that is set for the label
     *
     * @return
     */
    public int getTextColor()
    {
        return textColor;
    }

}
