/*
 * Adds area-fill settings under a line: colour, alpha, an on/off flag, fill line width and a
 * drawable.
 */
package datasets;

import android.graphics.drawable.Drawable;

public interface ILineFillDataSet extends ILineRenderable {
    int getFillColor();

    int getFillAlpha();

    boolean isDrawFilledEnabled();

    float getFillLineWidth();

    Drawable getFillDrawable();
}
