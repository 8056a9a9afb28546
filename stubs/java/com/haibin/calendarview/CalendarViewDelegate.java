// Stand-in for CalendarView's settings object CalendarViewDelegate (not served by any registry), as
// the code's YearViewAdapter uses it: getYearViewClass() is the class of the view that shows one
// month of the year list.
package com.haibin.calendarview;

public class CalendarViewDelegate {
    private Class<? extends YearView> yearViewClass = YearView.class;

    public Class<? extends YearView> getYearViewClass() {
        return yearViewClass;
    }

    public void setYearViewClass(Class<? extends YearView> yearViewClass) {
        this.yearViewClass = yearViewClass;
    }
}
