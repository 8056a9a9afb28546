/*
 * Draws one pattern-lock cell as concentric circles through the HitCellDrawer callback, reusing a
 * single Paint. A hit cell gets a white disc with a 0xFFF44336 ring and dot. An unhit cell gets a
 * 0xFFD7EAFF disc with a 0xFF3E84DA dot.
 */
package map.marker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import ui.patternlock.HitCellDrawer;
import ui.patternlock.PatternCell;

public class CircleMarkerDrawer implements HitCellDrawer {
    /**
     * This Paint is public and shared across calls. drawCell sets the colour and style before each
     * circle but never sets the stroke width, so the ring uses the paint's current width.
     */
    public Paint paint = new Paint();

    @Override
    public void drawCell(Canvas canvas, PatternCell cell, boolean isHit) {
        int save = canvas.save();
        if (isHit) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cell.getX(), cell.getY(), cell.getRadius(), paint);
            // 这里绘制外层圆的颜色
            paint.setColor(0xFFF44336);
            paint.setStyle(Paint.Style.STROKE);
        } else {
            // 这里绘制外层圆的颜色
            paint.setColor(0xFFD7EAFF);
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.drawCircle(cell.getX(), cell.getY(), cell.getRadius(), paint);

        if (isHit) {
            paint.setColor(0xFFF44336);
        } else {
            // 这里绘制内层实心圆的颜色
            paint.setColor(0xFF3E84DA);
        }
        paint.setStyle(Paint.Style.FILL);
        // The dot radius is a quarter of the cell radius; a radius of 40 gives a dot of 10.
        canvas.drawCircle(cell.getX(), cell.getY(), cell.getRadius() / 4F, paint);
        canvas.restoreToCount(save);
    }
}
