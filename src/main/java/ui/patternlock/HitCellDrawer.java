/*
 * Contract for drawing one pattern cell, selected or not.
 */
package ui.patternlock;

import android.graphics.Canvas;

public interface HitCellDrawer {
    void drawCell(Canvas canvas, PatternCell cell, boolean selected);
}
