// Stand-in for com.haibin.calendarview.MonthView of CalendarView (not served by any registry): the
// base of a custom month grid. CalendarView hands it each day's cell; the subclass draws it through
// m() (before a month is drawn), q(..) (a marked day's mark), r(..) (a selected day's selection;
// true lets the mark be drawn too) and s(..) (the day's text). Member names: see BaseView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    public abstract void m();

    public abstract void q(Canvas canvas, Calendar calendar, int x, int y);

    public abstract boolean r(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    public abstract void s(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    final void onPreviewHook() {
        m();
    }

    @Override
    final boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return r(canvas, calendar, x, y, hasScheme);
    }

    @Override
    final void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        q(canvas, calendar, x, y);
    }

    @Override
    final void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        s(canvas, calendar, x, y, hasScheme, isSelected);
    }
}
