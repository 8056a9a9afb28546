package com.lorsavio.yefeng.visitplan.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * Month grid cell drawing. It shares the layout logic of YefengVisitPlanWeekView, except that each
 * cell's y comes from the caller.
 */
public class YefengVisitPlanMonthView extends MonthView {

    public Paint bodyTextPaint = new Paint();
    public Paint accentTextPaint = new Paint();
    public Paint schemeTextPaint = new Paint();
    public Paint selectedBackgroundPaint = new Paint();
    public Paint selectedTextPaint = new Paint();
    public int radius;

    public YefengVisitPlanMonthView(Context context) {
        super(context);

        // Text size is converted from dp so it scales with screen density.
        bodyTextPaint.setTextSize(dpToPx(context, 8));
        bodyTextPaint.setColor(Color.WHITE);
        bodyTextPaint.setAntiAlias(true);
        bodyTextPaint.setFakeBoldText(true);

        accentTextPaint.setColor(0xff489dff);
        accentTextPaint.setAntiAlias(true);
        accentTextPaint.setTextAlign(Paint.Align.CENTER);

        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setStyle(Paint.Style.FILL);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setFakeBoldText(true);
        selectedTextPaint.setColor(Color.WHITE);

        selectedBackgroundPaint.setAntiAlias(true);
        selectedBackgroundPaint.setStyle(Paint.Style.FILL);
        selectedBackgroundPaint.setColor(0xffeaeaea);

        schemeTextPaint.setAntiAlias(true);
        schemeTextPaint.setStyle(Paint.Style.FILL);
        schemeTextPaint.setTextAlign(Paint.Align.CENTER);
        schemeTextPaint.setColor(Color.RED);

        selectedTextPaint.getFontMetrics();

        // Blur mask filters need a software layer. Hardware-accelerated drawing ignores them on
        // older Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, i);
        i.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID));

        setLayerType(View.LAYER_TYPE_SOFTWARE, selectedTextPaint);
        selectedTextPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));

        // Corner radius of 5dp, shared by both rounded rectangles drawn in this view.
        radius = dpToPx(context, 5);
    }

    /**
     * Rounds to the nearest pixel for positive values. 5dp at density 1.5 gives 7.5 + 0.5 = 8px.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void m() {
        // accentTextPaint takes its size from d. Where it replaces d for solar-term text, the line
        // stays the same size.
        accentTextPaint.setTextSize(d.getTextSize());
    }

    @Override
    public void q(Canvas canvas, Calendar calendar, int x, int y) {

        int cx = x + q / 2;
        int cy = y + p / 2;

        // The side is the smaller of p and q, so the rounded rect stays square and centred on (cx,
        // cy). With p 120 and q 100, size is 50.
        int width = p > q ? q : p;
        int size = width / 2;

        RectF rect = new RectF(cx - size, cy - size, cx + size, cy + size);
        canvas.drawRoundRect(rect, radius, radius, i);
    }

    @Override
    public boolean r(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Only the grey rounded background is drawn here; the text comes later in s.
        drawSelectedBackground(canvas, x, y);
        return false;
    }

    @Override
    public void s(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + q / 2;
        // Day text sits at top + r and lunar text at y + r + p/10. With p 120 and r 50, the
        // baselines are y + 30 and y + 62.
        int top = y - p / 6;

        // These paints are shared by every cell, so their colours are reset on each call.
        // Otherwise a weekend cell's blue would carry over to the next cell.
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            b.setColor(0xff489dff);
            d.setColor(0xff489dff);
            f.setColor(0xff489dff);
            c.setColor(0xff489dff);
        } else {
            b.setColor(0xff333333);
            d.setColor(0xffcfcfcf);
            c.setColor(0xffe1e1e1);
            f.setColor(0xffe1e1e1);
        }

        j.setColor(Color.WHITE);
        g.setColor(Color.WHITE);

        // Selected cells are drawn entirely by the helpers and return early. The branches below
        // handle only unselected cells.
        if (isSelected) {
            if (calendar.isCurrentDay()) {
                drawCurrentSchemeDay(canvas, calendar, x, y, hasScheme);
                return;
            }
            drawSchemeDay(canvas, calendar, x, y, hasScheme);
            return;
        }

        // Scheme days in the current month draw the day in j and the lunar text in g, both set to
        // white above. Solar-term text switches to accentTextPaint.
        if (hasScheme) {

            String day = String.valueOf(calendar.getDay());
            int offset = r;

            Paint paint;
            if (calendar.isCurrentMonth()) {
                paint = j;
            } else {
                paint = c;
            }

            canvas.drawText(day, cx, top + offset, paint);

            String lunar = calendar.getLunar();
            offset = r + p / 10;

            if (TextUtils.isEmpty(calendar.getSolarTerm())) {
                paint = g;
            } else {
                paint = accentTextPaint;
            }

            canvas.drawText(lunar, cx, y + offset, paint);

        } else {

            String day = String.valueOf(calendar.getDay());
            int offset = r;

            Paint paint;
            // The current day uses l and m whatever the month. Other days use b/d in the current
            // month and c/f outside it.
            if (calendar.isCurrentDay()) {
                paint = l;
            } else {
                if (calendar.isCurrentMonth()) {
                    paint = b;
                } else {
                    paint = c;
                }
            }

            canvas.drawText(day, cx, top + offset, paint);

            String lunar = calendar.getLunar();
            offset = r + p / 10;

            if (calendar.isCurrentDay()) {
                paint = m;
            } else {
                if (calendar.isCurrentMonth()) {
                    if (TextUtils.isEmpty(calendar.getSolarTerm())) {
                        paint = d;
                    } else {
                        paint = accentTextPaint;
                    }
                } else {
                    paint = f;
                }
            }

            canvas.drawText(lunar, cx, y + offset, paint);
        }
    }

    public void drawSelectedBackground(Canvas canvas, int x, int y) {
        int cx = x + q / 2;
        int cy = y + p / 2;

        int width = p > q ? q : p;
        int size = width / 2;
        RectF rect = new RectF(cx - size, cy - size, cx + size, cy + size);
        canvas.drawRoundRect(rect, radius, radius, selectedBackgroundPaint);
    }

    /**
     * Draws a selected day other than today. Day and lunar text both use k and e in the same blue
     * in every branch.
     */
    public void drawSchemeDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // 绘制日期和农历

        int cx = x + q / 2;
        int top = y - p / 6;

        if (hasScheme) {
            k.setColor(0xff489dff);
            e.setColor(0xff489dff);
        } else {
            if (calendar.isWeekend()) {
                k.setColor(0xff489dff);
                e.setColor(0xff489dff);
            } else {
                k.setColor(0xff489dff);
                e.setColor(0xff489dff);
            }
        }

        String day = String.valueOf(calendar.getDay());
        int offset = r;
        canvas.drawText(day, cx, top + offset, k);

        String lunar = calendar.getLunar();
        offset = r + p / 10;
        canvas.drawText(lunar, cx, y + offset, e);
    }

    /**
     * Draws the selected cell when it is today, with the same text placement as drawSchemeDay.
     */
    public void drawCurrentSchemeDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // 绘制日期和农历
        int cx = x + q / 2;
        int top = y - p / 6;

        if (hasScheme) {
            k.setColor(0xff489dff);
            e.setColor(0xff489dff);
        } else {
            k.setColor(0xff489dff);
            e.setColor(0xff489dff);
        }

        String day = String.valueOf(calendar.getDay());
        int offset = r;
        canvas.drawText(day, cx, top + offset, k);

        String lunar = calendar.getLunar();
        offset = r + p / 10;
        canvas.drawText(lunar, cx, y + offset, e);
    }
}
