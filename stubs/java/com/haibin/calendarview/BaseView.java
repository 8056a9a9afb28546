// Stand-in for the common base of com.haibin.calendarview.MonthView and WeekView of CalendarView (not
// served by any registry). The code's month and week views reach its members under the library's
// names: mItemHeight and mItemWidth of a day's cell, mTextBaseLine the baseline of the cell's text,
// and the paints mCurMonthTextPaint (day of the shown month), mOtherMonthTextPaint (day of another
// month), mCurMonthLunarTextPaint (lunar text of the shown month), mSelectedLunarTextPaint (lunar
// text of the selected day), mOtherMonthLunarTextPaint (lunar text of another month),
// mSchemeLunarTextPaint (lunar text of a marked day), mSchemePaint (mark of a marked day),
// mSchemeTextPaint (day of a marked day), mSelectTextPaint (selected day), mCurDayTextPaint (today)
// and mCurDayLunarTextPaint (today's lunar text).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

abstract class BaseView extends View {
    private static final int MARK_COLOR = 0xFF489DFF;
    protected int mItemHeight;
    protected int mItemWidth;
    protected int mTextBaseLine;
    protected Paint mCurMonthTextPaint = text(0xFF333333, 16);
    protected Paint mOtherMonthTextPaint = text(0xFFE1E1E1, 16);
    protected Paint mCurMonthLunarTextPaint = text(0xFFCFCFCF, 10);
    protected Paint mSelectedLunarTextPaint = text(0xFF489DFF, 10);
    protected Paint mOtherMonthLunarTextPaint = text(0xFFE1E1E1, 10);
    protected Paint mSchemeLunarTextPaint = text(Color.WHITE, 10);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemeTextPaint = text(Color.WHITE, 16);
    protected Paint mSelectTextPaint = text(0xFF489DFF, 16);
    protected Paint mCurDayTextPaint = text(0xFFFF5722, 16);
    protected Paint mCurDayLunarTextPaint = text(0xFFFF5722, 10);

    BaseView(Context context) {
        super(context);
        mSchemePaint.setStyle(Paint.Style.FILL);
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
        mItemWidth = width;
        mItemHeight = height;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = (int) (mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2f);
    }

    /**
     * Draws one day: a marked day gets its mark (unless its selection drawing says no), a selected
     * day its selection, then the text.
     */
    void drawDay(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        if (hasScheme) {
            boolean drawScheme = !isSelected || onDrawSelected(canvas, day, x, y, true);
            if (drawScheme) {
                mSchemePaint.setColor(day.getSchemeColor() != 0 ? day.getSchemeColor() : MARK_COLOR);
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
