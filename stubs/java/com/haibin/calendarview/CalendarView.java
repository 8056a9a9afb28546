// Stand-in for com.haibin.calendarview.CalendarView of CalendarView (not served by any registry): a
// month grid (weeks from Sunday) with the days of the months around it in grey, today in blue, the
// selected day circled and marked days dotted in their colour. Each day is a cell of its own that
// shows its number, so a finger taps the day under it: a tap selects the day (unless the intercept
// listener holds it back), moving to its month when it lies outside; the select and month-change
// listeners hear each change. A month view class named by the layout attribute month_view (a
// MonthView subclass) draws the days' cells in place of the plain drawing (the cells' own numbers
// are then clear, under the month view's).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends ViewGroup {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        /** True holds the day back from being selected. */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private final List<Calendar> days = new ArrayList<>();
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarInterceptListener interceptListener;
    private MonthView monthView;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (44 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        selected = day(getCurYear(), getCurMonth(), getCurDay());
        for (int i = 0; i < 42; i++) {
            final TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(14);
            final int index = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar tapped = days.get(index);
                    select(day(tapped.getYear(), tapped.getMonth(), tapped.getDay()), true);
                }
            });
            addView(cell);
        }
        setWillNotDraw(false);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                try {
                    monthView = (MonthView) Class.forName(attrs.getAttributeValue(i)).getConstructor(Context.class).newInstance(context);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("month_view " + attrs.getAttributeValue(i), e);
                }
            }
        }
        show(selected.getYear(), selected.getMonth());
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Marks days; the keys are the days' text form (yyyyMMdd). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates != null ? schemeDates : new HashMap<String, Calendar>();
        invalidate();
    }

    public void clearSchemeDate() {
        schemes = new HashMap<>();
        invalidate();
    }

    public void scrollToCalendar(int year, int month, int day) {
        scrollToCalendar(year, month, day, false);
    }

    /** Shows and selects the day; the month moves at once, so smoothScroll changes nothing. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        select(day(year, month, day), false);
    }

    public void scrollToCurrent() {
        scrollToCalendar(getCurYear(), getCurMonth(), getCurDay());
    }

    /**
     * The smoothScroll flag is ignored here and in scrollToNext, and the month switches at once,
     * where the library pages to it and animates when the flag is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        changeMonth(-1);
    }

    public void scrollToNext(boolean smoothScroll) {
        changeMonth(1);
    }

    /**
     * Changes only the shown month and leaves the selection as it was, whereas the library's
     * default select mode also selects a day of the new month and tells the select listener.
     */
    private void changeMonth(int delta) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1 + delta, 1);
        show(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1);
    }

    private void select(Calendar day, boolean isClick) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, isClick);
            return;
        }
        selected = day;
        if (day.getYear() != shownYear || day.getMonth() != shownMonth) {
            show(day.getYear(), day.getMonth());
        }
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    /** Builds the six weeks around the month and tells the month-change listener when it changed. */
    private void show(int year, int month) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        days.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        for (int i = 0; i < 42; i++) {
            Calendar d = day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            d.setCurrentMonth(d.getMonth() == month);
            days.add(d);
            TextView cell = (TextView) getChildAt(i);
            cell.setText(String.valueOf(d.getDay()));
            cell.setTextColor(monthView != null ? Color.TRANSPARENT : !d.isCurrentMonth() ? Color.LTGRAY : d.isCurrentDay() ? 0xFF2196F3 : Color.DKGRAY);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(rowHeight * 7, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            int column = i % 7;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width * (column + 1) / 7 - width * column / 7, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            int left = (r - l) * (i % 7) / 7;
            int top = rowHeight * (i / 7 + 1);
            cell.layout(left, top, left + cell.getMeasuredWidth(), top + rowHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEKDAYS[i], cell * (i + 0.5f), rowHeight / 2f + textOffset, paint);
        }
        if (monthView != null) {
            monthView.setItemSize((int) cell, rowHeight);
            monthView.onPreviewHook();
            for (int i = 0; i < days.size(); i++) {
                Calendar d = days.get(i);
                Calendar scheme = schemes.get(d.toString());
                d.setSchemeColor(scheme != null ? scheme.getSchemeColor() : 0);
                monthView.drawDay(canvas, d, (int) (cell * (i % 7)), rowHeight * (i / 7 + 1), scheme != null, d.equals(selected));
            }
            return;
        }
        for (int i = 0; i < days.size(); i++) {
            Calendar d = days.get(i);
            float cx = cell * (i % 7 + 0.5f);
            float cy = rowHeight * (i / 7 + 1.5f);
            if (d.equals(selected)) {
                paint.setColor(0xFFE0E0E0);
                canvas.drawCircle(cx, cy, Math.min(cell, rowHeight) * 0.4f, paint);
            }
            Calendar scheme = schemes.get(d.toString());
            if (scheme != null) {
                paint.setColor(scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : Color.RED);
                canvas.drawCircle(cx, cy + rowHeight * 0.3f, rowHeight / 16f, paint);
            }
        }
    }
}
