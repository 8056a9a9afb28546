// Stand-in for the settings object of CalendarView (not served by any registry), under the short
// name the code's YearViewAdapter uses: U() is the class of the view that shows one month of the
// year list.
package com.haibin.calendarview;

public class b_2 {
    private Class<? extends YearView> yearViewClass = YearView.class;

    public Class<? extends YearView> U() {
        return yearViewClass;
    }

    public void setYearViewClass(Class<? extends YearView> yearViewClass) {
        this.yearViewClass = yearViewClass;
    }
}
