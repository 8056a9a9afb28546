/*
 * Draws one line of text rotated by angle degrees over a solid background, sized so that the
 * rotated text fits with padding. The constructor calls prepareLayout, which builds the paint and
 * the bounds that draw and the intrinsic size methods read. Changing the public fields afterwards
 * has no effect until prepareLayout runs again.
 */
package watermark;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public class RotatedTextDrawable extends Drawable {
    public String text;
    public TextPaint paint;
    public RectF bounds;
    /**
     * Measured in degrees and read by prepareLayout and draw.
     */
    public int angle = 30;
    public int textColor;
    public int textSize;
    public int backgroundColor;

    public RotatedTextDrawable(String text, int textColor, int textSize, int backgroundColor) {
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.backgroundColor = backgroundColor;
        prepareLayout();
    }

    public final void prepareLayout() {
        paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(textColor);

        float width = paint.measureText(text, 0, text.length());
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        bounds = new RectF();
        // Each side is the text advance projected onto that axis plus 220 px. For 400 px text at
        // 30 degrees, the width is 400·cos30 ≈ 346 + 220 = 566 and the height is 400·sin30 = 200 +
        // 220 = 420.
        bounds.set(0,
                0,
                (float) (width * Math.cos(Math.toRadians(angle))) + 220,
                (float) (width * Math.sin(Math.toRadians(angle))) + 220);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Fills the whole clip with backgroundColor, not just the bounds. After translating to the
        // center, rotating by -angle tilts the text counterclockwise. The start x of 110 - width/2
        // places the start of the text 110 px in from the left along the rotated baseline.
        canvas.drawColor(backgroundColor);
        //Center
        canvas.translate(bounds.width()/2, bounds.height()/2);
        //Rotate
        canvas.rotate(-angle);
        //Draw at corrected place
        canvas.drawText(text, 110 - bounds.width()/2, 0, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The float size is truncated, so a width of 566.4 reports 566.
        return (int) bounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) bounds.height();
    }
}
