/*
 * Contract for drawing a list of cells, with a selected flag.
 */
package ui.patternlock;

import android.graphics.Canvas;

import java.util.List;

public interface CellListDrawer {
    void drawCells(Canvas canvas, List items, List cells, boolean selected);
}
