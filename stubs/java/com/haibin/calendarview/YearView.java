// Stand-in for com.haibin.calendarview.YearView of CalendarView (not served by any registry): one
// month in the year list. setup takes the calendar's settings, init(year, month) the month shown,
// measureSize(width, height) the cell size; it draws the month's number and its days in a 7-column
// grid.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class YearView extends View {
    protected CalendarViewDelegate config;
    protected int year;
    protected int month;
    private int width;
    private int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YearView(Context context) {
        super(context);
        paint.setColor(0xFF333333);
        paint.setTextSize(24);
    }

    public void setup(CalendarViewDelegate config) {
        this.config = config;
    }

    public void init(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
    }

    public void measureSize(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(month + "月", 8, 28, paint);
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        float cellW = getWidth() / 7f;
        float cellH = (getHeight() - 36) / 6f;
        for (int day = 1; day <= days; day++) {
            int cell = offset + day - 1;
            canvas.drawText(String.valueOf(day), cell % 7 * cellW + 4, 36 + (cell / 7 + 1) * cellH, paint);
        }
    }
}
