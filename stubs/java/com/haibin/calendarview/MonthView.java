// Stand-in for com.haibin.calendarview.MonthView of CalendarView (not served by any registry): the
// base of a custom month grid. CalendarView hands it each day's cell; the subclass draws it through
// onPreviewHook() (before a month is drawn), onDrawScheme(..) (a marked day's mark),
// onDrawSelected(..) (a selected day's selection; true lets the mark be drawn too) and
// onDrawText(..) (the day's text). Field names: see BaseView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    @Override
    public abstract void onPreviewHook();

    @Override
    public abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    @Override
    public abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    @Override
    public abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
