// Stand-in for com.haibin.calendarview.WeekView of CalendarView (not served by any registry): the
// base of a custom one-week row, drawn like MonthView's cells with the row's top at 0: l() (before
// the row is drawn), q(..) (mark), r(..) (selection) and s(..) (text). Member names: see BaseView.
// The stand-in CalendarLayout never folds the month to one week, so CalendarView does not show it.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    public abstract void l();

    public abstract void q(Canvas canvas, Calendar calendar, int x);

    public abstract boolean r(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    public abstract void s(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    final void onPreviewHook() {
        l();
    }

    @Override
    final boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return r(canvas, calendar, x, hasScheme);
    }

    @Override
    final void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        q(canvas, calendar, x);
    }

    @Override
    final void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        s(canvas, calendar, x, hasScheme, isSelected);
    }
}
