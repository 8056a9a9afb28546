package chart;

import android.graphics.Paint;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public class Description extends ComponentBase 
{
    /**
     * the text used in the description
     */
    public String text = "Description Label";

    public MPPointF formatter;

    /**
     * the alignment of the description text
     */
    public Paint.Align textAlign = Paint.Align.RIGHT;

    /**
     * The default text size here is 8dp instead of the base 10dp. The offsets and text color keep
     * the ComponentBase defaults.
     */
    public Description() {
        super();

        // default size
        this.textSize = Utils.convertDpToPixel(8f);
    }


    public MPPointF getFormatter(){
        return formatter;
    }
    /**
     * Returns the text shown as the description. Default "Description Label".
     * 
     * @return
     */
    public String getText()
    {
        return text;
    }


    /**
     * Returns the alignment of the description text. By default it is Paint.Align.RIGHT.
     * 
     * @return
     */
    public Paint.Align getTextAlign()
    {
        return textAlign;
    }


}
