// Stand-in for com.haibin.calendarview.CalendarLayout of CalendarView (not served by any registry):
// the container that stacks a calendar above its content. Here it lays its children out one below
// the other and does not fold the month.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
