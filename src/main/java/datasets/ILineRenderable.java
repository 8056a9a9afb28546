/*
 * Adds line-stroke settings to a styled set: whether the line is drawn, its width, its dash effect
 * and the highlight-line flag.
 */
package datasets;

import android.graphics.DashPathEffect;

public interface ILineRenderable extends IStyledDataSet {
    boolean isDrawLineEnabled();

    float getLineWidthValue();

    DashPathEffect getLinePathEffect();

    boolean isDrawHighlightLineEnabled();
}
