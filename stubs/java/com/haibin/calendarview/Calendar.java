// Stand-in for com.haibin.calendarview.Calendar of CalendarView (not served by any registry): one day
// of the calendar (month 1-12), with the colour of its mark. Its text form yyyyMMdd keys the marks
// handed to CalendarView.setSchemeDate.
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.Locale;

public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private boolean currentMonth = true;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /** Whether the day belongs to the month the calendar shows. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return year == now.get(java.util.Calendar.YEAR) && month == now.get(java.util.Calendar.MONTH) + 1
                && day == now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public boolean isWeekend() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        int weekday = c.get(java.util.Calendar.DAY_OF_WEEK);
        return weekday == java.util.Calendar.SATURDAY || weekday == java.util.Calendar.SUNDAY;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).year == year && ((Calendar) o).month == month && ((Calendar) o).day == day;
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
