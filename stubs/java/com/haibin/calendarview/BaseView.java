// Stand-in for the common base of com.haibin.calendarview.MonthView and WeekView of CalendarView (not
// served by any registry). The code's month and week views reach its members under their short
// names: p the height and q the width of a day's cell, r the baseline of the cell's text, and the
// paints b (day of the shown month), c (day of another month), d (lunar text of the shown month),
// e (lunar text of the selected day), f (lunar text of another month), g (lunar text of a marked
// day), i (mark of a marked day), j (day of a marked day), k (selected day), l (today), m (today's
// lunar text).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

abstract class BaseView extends View {
    private static final int MARK_COLOR = 0xFF489DFF;
    protected int p;
    protected int q;
    protected int r;
    protected Paint b = text(0xFF333333, 16);
    protected Paint c = text(0xFFE1E1E1, 16);
    protected Paint d = text(0xFFCFCFCF, 10);
    protected Paint e = text(0xFF489DFF, 10);
    protected Paint f = text(0xFFE1E1E1, 10);
    protected Paint g = text(Color.WHITE, 10);
    protected Paint i = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint j = text(Color.WHITE, 16);
    protected Paint k = text(0xFF489DFF, 16);
    protected Paint l = text(0xFFFF5722, 16);
    protected Paint m = text(0xFFFF5722, 10);

    BaseView(Context context) {
        super(context);
        i.setStyle(Paint.Style.FILL);
    }

    private Paint text(int color, int sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp * getContextDensity());
        return paint;
    }

    private float getContextDensity() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    /** Sets the cell size and the text baseline (the day's text centred in the cell). */
    void setItemSize(int width, int height) {
        q = width;
        p = height;
        Paint.FontMetrics metrics = b.getFontMetrics();
        r = (int) (p / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2f);
    }

    /**
     * Draws one day: a marked day gets its mark (unless its selection drawing says no), a selected
     * day its selection, then the text.
     */
    void drawDay(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        if (hasScheme) {
            boolean drawScheme = !isSelected || onDrawSelected(canvas, day, x, y, true);
            if (drawScheme) {
                i.setColor(day.getSchemeColor() != 0 ? day.getSchemeColor() : MARK_COLOR);
                onDrawScheme(canvas, day, x, y);
            }
        } else if (isSelected) {
            onDrawSelected(canvas, day, x, y, false);
        }
        onDrawText(canvas, day, x, y, hasScheme, isSelected);
    }

    abstract void onPreviewHook();

    abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
