/*
 * Inflates the plan-making layout and takes its calendar. The test scrolls it to a month, gives
 * two days of that month a scheme in a fixed colour, and lays it out 700 px wide. It then draws it
 * into a canvas that keeps only the rounded rectangles painted in that colour. Each kept mark must
 * fall in the column and row of its day.
 */
package com.lorsavio.yefeng.visitplan.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.binding2.VisitPlanMakeBinding;

@RunWith(RobolectricTestRunner.class)
public class YefengVisitPlanMonthViewTest {
    /**
     * The alpha byte is FF, and the filter at 157 compares the whole colour, so only paints of
     * exactly this opaque green count as plan marks.
     */
    private static final int PLAN_COLOR = 0xFF00AA00;

    /** Keeps the rounded rectangles drawn in the plan colour. */
    static class MarkRecorder extends Canvas {
        final List<RectF> marks = new ArrayList<>();

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            if (paint.getColor() == PLAN_COLOR) {
                // A copy is kept, so that any later change to the passed rectangle leaves the
                // recorded one as it was.
                marks.add(new RectF(rect));
            }
        }
    }

    /**
     * The year and month here match the scroll at 176, so both marked days fall on the page that
     * is drawn.
     */
    private static Calendar planned(int day) {
        Calendar c = new Calendar();
        c.setYear(2026);
        c.setMonth(3);
        c.setDay(day);
        c.setSchemeColor(PLAN_COLOR);
        return c;
    }

    @Test
    public void planMakingCalendarMarksThePlannedDaysInTheirCells() {
        VisitPlanMakeBinding binding = VisitPlanMakeBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        CalendarView calendarView = binding.calendarView;
        calendarView.scrollToCalendar(2026, 3, 10);
        Map<String, Calendar> plans = new HashMap<>();
        // Each entry is keyed by the calendar's own toString.
        plans.put(planned(5).toString(), planned(5));
        plans.put(planned(20).toString(), planned(20));
        calendarView.setSchemeDate(plans);
        // The width is fixed at 700, so each of the 7 columns is 100 px wide. The height is left
        // free, so the calendar's own measured height sets the row size used at 191.
        calendarView.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendarView.layout(0, 0, 700, calendarView.getMeasuredHeight());

        MarkRecorder canvas = new MarkRecorder();
        calendarView.draw(canvas);

        // March 2026 starts on a Sunday: the 5th is in row 0, column 4; the 20th in row 2, column 5.
        assertEquals(2, canvas.marks.size());
        float cell = 700 / 7f;
        // The height is split into 7 bands. The first band is not a day row, so 193 and 195
        // subtract 1. For example, a centre at 1.5 bands gives 1, and minus 1 gives row 0.
        float row = calendarView.getMeasuredHeight() / 7f;
        // For example, a centre x of 450 divided by 100 gives column 4.
        assertEquals(4, (int) (canvas.marks.get(0).centerX() / cell));
        assertEquals(0, (int) (canvas.marks.get(0).centerY() / row) - 1);
        assertEquals(5, (int) (canvas.marks.get(1).centerX() / cell));
        assertEquals(2, (int) (canvas.marks.get(1).centerY() / row) - 1);
    }
}
