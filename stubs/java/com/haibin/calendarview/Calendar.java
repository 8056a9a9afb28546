// Stand-in for com.haibin.calendarview.Calendar of CalendarView (not served by any registry): one day
// of the calendar (month 1-12), with the colour of its mark. Its text form yyyyMMdd keys the marks
// handed to CalendarView.setSchemeDate. Its lunar text comes from the platform's Chinese calendar
// (android.icu), its solar term from the sun's longitude (Meeus' low-precision formulas, China time).
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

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

    private static final String[] TERMS = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
            "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"};
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月",
            "冬月", "腊月"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** The solar term that begins on this day (China time), or an empty string. */
    public String getSolarTerm() {
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
        c.clear();
        c.set(year, month - 1, day);
        long start = c.getTimeInMillis();
        int before = (int) Math.floor(sunLongitude(start) / 15);
        int after = (int) Math.floor(sunLongitude(start + 86400000L) / 15);
        return before != after ? TERMS[after % 24] : "";
    }

    /** Apparent longitude of the sun in degrees [0, 360) at the given time. */
    private static double sunLongitude(long millis) {
        double t = (millis / 86400000.0 + 2440587.5 - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + center - 0.00569 - 0.00478 * Math.sin(omega);
        return ((lambda % 360) + 360) % 360;
    }

    /** The text under the day: its solar term, else the lunar month's name on its first day, else the lunar day. */
    public String getLunar() {
        String term = getSolarTerm();
        if (!term.isEmpty()) {
            return term;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        ChineseCalendar lunar = new ChineseCalendar(c.getTime());
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            String name = MONTHS[lunar.get(ChineseCalendar.MONTH)];
            return lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
        }
        if (lunarDay == 10 || lunarDay == 20 || lunarDay == 30) {
            return lunarDay == 10 ? "初十" : lunarDay == 20 ? "二十" : "三十";
        }
        return TENS[lunarDay / 10] + UNITS[lunarDay % 10 - 1];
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
