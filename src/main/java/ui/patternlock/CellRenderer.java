/*
 * Contract for painting one pattern cell's background onto a canvas.
 */
package ui.patternlock;

import android.graphics.Canvas;

public interface CellRenderer {
    void drawCellBackground(Canvas canvas, PatternCell cell);
}
