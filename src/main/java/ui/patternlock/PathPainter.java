/*
 * Contract for drawing the hit path towards a point, marked as error or not.
 */
package ui.patternlock;

import android.graphics.Canvas;

import java.util.List;

public interface PathPainter {
    void drawPathToPoint(Canvas canvas, List sortedHit, List sortedAll, float toX, float toY, boolean isError);
}
