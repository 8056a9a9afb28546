/*
 * Paints the day cells of a month grid. A day with a scheme gets a rounded square in mSchemePaint,
 * the selected day gets a grey rounded square behind it, and each cell shows the day number with
 * its lunar text underneath. onDrawText recolours the inherited text paints on every call. It then
 * sends selected days to drawSchemeDay or drawCurrentSchemeDay and draws all other days itself.
 * Weekend days of the current month turn blue, and solar-term text switches to accentTextPaint.
 * The view's own paints and corner radius are set up once in the constructor.
 */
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

public class YefengVisitPlanMonthView extends MonthView {

    public Paint bodyTextPaint = new Paint();
    public Paint accentTextPaint = new Paint();
    public Paint schemeTextPaint = new Paint();
    public Paint selectedBackgroundPaint = new Paint();
    public Paint selectedTextPaint = new Paint();
    /**
     * Corner radius of both rounded squares: 5 dp converted to pixels.
     */
    public int radius;

    public YefengVisitPlanMonthView(Context context) {
        super(context);

        bodyTextPaint.setTextSize(dpToPx(context, 8));
        bodyTextPaint.setColor(Color.WHITE);
        bodyTextPaint.setAntiAlias(true);
        bodyTextPaint.setFakeBoldText(true);

        // Only colour, antialiasing and alignment are set here; onPreviewHook fills in the size.
        // Centre alignment matters because every text line is drawn at the cell's centre x.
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
        // Light grey fill for the square that drawSelectedBackground draws behind the selected
        // day.
        selectedBackgroundPaint.setColor(0xffeaeaea);

        schemeTextPaint.setAntiAlias(true);
        schemeTextPaint.setStyle(Paint.Style.FILL);
        schemeTextPaint.setTextAlign(Paint.Align.CENTER);
        schemeTextPaint.setColor(Color.RED);

        selectedTextPaint.getFontMetrics();

        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);
        // A SOLID blur of radius 1 keeps the fill and adds a thin soft edge around each scheme
        // square.
        mSchemePaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID));

        setLayerType(View.LAYER_TYPE_SOFTWARE, selectedTextPaint);
        selectedTextPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));

        radius = dpToPx(context, 5);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. 5 dp at density 1.5 gives 7.5 +
     * 0.5 = 8, and at density 2.0 gives 10.5, which truncates to 10.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onPreviewHook() {
        // accentTextPaint takes its size from mCurMonthLunarTextPaint. Where it replaces
        // mCurMonthLunarTextPaint for solar-term text, the line stays the same size.
        accentTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        // x and y are the cell's top-left corner; cx and cy are its centre.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        // The side is the smaller of mItemHeight and mItemWidth, so the rounded rect stays square
        // and centred on (cx, cy). With mItemHeight 120 and mItemWidth 100, size is 50.
        int width = mItemHeight > mItemWidth ? mItemWidth : mItemHeight;
        // Integer halving drops an odd pixel: a shorter side of 101 gives size 50, so the square
        // is 100 px.
        int size = width / 2;

        RectF rect = new RectF(cx - size, cy - size, cx + size, cy + size);
        // Same geometry as drawSelectedBackground, so the scheme square and the selection square
        // cover the same area of a cell.
        canvas.drawRoundRect(rect, radius, radius, mSchemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Only the grey rounded background is drawn here; the text comes later in onDrawText.
        drawSelectedBackground(canvas, x, y);
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Day text sits at top + mTextBaseLine and lunar text at y + mTextBaseLine +
        // mItemHeight/10. With mItemHeight 120 and mTextBaseLine 50, the baselines are y + 30 and
        // y + 62.
        int top = y - mItemHeight / 6;

        // The text paints are inherited and shared by every cell, so each branch sets all four
        // colours. Leaving one out would carry the previous cell's colour over. Only a weekend in
        // the current month turns blue; any other cell, including a weekend from another month,
        // gets the greys.
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            mCurMonthTextPaint.setColor(0xff489dff);
            mCurMonthLunarTextPaint.setColor(0xff489dff);
            mOtherMonthLunarTextPaint.setColor(0xff489dff);
            mOtherMonthTextPaint.setColor(0xff489dff);
        } else {
            mCurMonthTextPaint.setColor(0xff333333);
            mCurMonthLunarTextPaint.setColor(0xffcfcfcf);
            mOtherMonthTextPaint.setColor(0xffe1e1e1);
            mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
        }

        mSchemeTextPaint.setColor(Color.WHITE);
        mSchemeLunarTextPaint.setColor(Color.WHITE);

        // A selected cell returns as soon as one helper has drawn it, so the scheme and plain
        // branches below never run for it. isCurrentDay decides which helper is used.
        if (isSelected) {
            if (calendar.isCurrentDay()) {
                drawCurrentSchemeDay(canvas, calendar, x, y, hasScheme);
                return;
            }
            drawSchemeDay(canvas, calendar, x, y, hasScheme);
            return;
        }

        // Scheme days in the current month draw the day in mSchemeTextPaint and the lunar text in
        // mSchemeLunarTextPaint, both set to white above. Solar-term text switches to
        // accentTextPaint.
        if (hasScheme) {

            String day = String.valueOf(calendar.getDay());
            int offset = mTextBaseLine;

            Paint paint;
            // A scheme day outside the current month keeps mOtherMonthTextPaint for its number.
            // Its lunar line still uses the scheme or accent paint, because the solar-term check
            // below ignores the month.
            if (calendar.isCurrentMonth()) {
                paint = mSchemeTextPaint;
            } else {
                paint = mOtherMonthTextPaint;
            }

            canvas.drawText(day, cx, top + offset, paint);

            String lunar = calendar.getLunar();
            offset = mTextBaseLine + mItemHeight / 10;

            if (TextUtils.isEmpty(calendar.getSolarTerm())) {
                paint = mSchemeLunarTextPaint;
            } else {
                paint = accentTextPaint;
            }

            canvas.drawText(lunar, cx, y + offset, paint);

        } else {

            String day = String.valueOf(calendar.getDay());
            int offset = mTextBaseLine;

            Paint paint;
            // The current day uses mCurDayTextPaint and mCurDayLunarTextPaint whatever the month.
            // Other days use mCurMonthTextPaint/mCurMonthLunarTextPaint in the current month and
            // mOtherMonthTextPaint/mOtherMonthLunarTextPaint outside it.
            if (calendar.isCurrentDay()) {
                paint = mCurDayTextPaint;
            } else {
                if (calendar.isCurrentMonth()) {
                    paint = mCurMonthTextPaint;
                } else {
                    paint = mOtherMonthTextPaint;
                }
            }

            canvas.drawText(day, cx, top + offset, paint);

            String lunar = calendar.getLunar();
            offset = mTextBaseLine + mItemHeight / 10;

            // The lunar paint follows the same precedence as the day paint, except that a
            // current-month day with a solar term takes accentTextPaint.
            if (calendar.isCurrentDay()) {
                paint = mCurDayLunarTextPaint;
            } else {
                if (calendar.isCurrentMonth()) {
                    if (TextUtils.isEmpty(calendar.getSolarTerm())) {
                        paint = mCurMonthLunarTextPaint;
                    } else {
                        paint = accentTextPaint;
                    }
                } else {
                    paint = mOtherMonthLunarTextPaint;
                }
            }

            canvas.drawText(lunar, cx, y + offset, paint);
        }
    }

    /**
     * Sizes the square to the shorter side and centres it in the cell. With mItemWidth 100 and
     * mItemHeight 80, size is 40, which gives an 80 by 80 square.
     */
    public void drawSelectedBackground(Canvas canvas, int x, int y) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        int width = mItemHeight > mItemWidth ? mItemWidth : mItemHeight;
        int size = width / 2;
        RectF rect = new RectF(cx - size, cy - size, cx + size, cy + size);
        canvas.drawRoundRect(rect, radius, radius, selectedBackgroundPaint);
    }

    /**
     * Draws a selected day other than today. Day and lunar text both use mSelectTextPaint and
     * mSelectedLunarTextPaint in the same blue in every branch.
     */
    public void drawSchemeDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // 绘制日期和农历

        int cx = x + mItemWidth / 2;
        // top lifts the day baseline by a sixth of the cell height; with mItemHeight 120, top is y
        // - 20.
        int top = y - mItemHeight / 6;

        if (hasScheme) {
            mSelectTextPaint.setColor(0xff489dff);
            mSelectedLunarTextPaint.setColor(0xff489dff);
        } else {
            if (calendar.isWeekend()) {
                mSelectTextPaint.setColor(0xff489dff);
                mSelectedLunarTextPaint.setColor(0xff489dff);
            } else {
                mSelectTextPaint.setColor(0xff489dff);
                mSelectedLunarTextPaint.setColor(0xff489dff);
            }
        }

        String day = String.valueOf(calendar.getDay());
        int offset = mTextBaseLine;
        // The day and lunar offsets match the unselected branches, so selection changes only the
        // paint, not the position of the text.
        canvas.drawText(day, cx, top + offset, mSelectTextPaint);

        String lunar = calendar.getLunar();
        offset = mTextBaseLine + mItemHeight / 10;
        canvas.drawText(lunar, cx, y + offset, mSelectedLunarTextPaint);
    }

    /**
     * Draws the selected day when it is today, using the same paints, colour and positions as
     * drawSchemeDay. hasScheme does not change the result.
     */
    public void drawCurrentSchemeDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // 绘制日期和农历
        int cx = x + mItemWidth / 2;
        int top = y - mItemHeight / 6;

        if (hasScheme) {
            mSelectTextPaint.setColor(0xff489dff);
            mSelectedLunarTextPaint.setColor(0xff489dff);
        } else {
            mSelectTextPaint.setColor(0xff489dff);
            mSelectedLunarTextPaint.setColor(0xff489dff);
        }

        String day = String.valueOf(calendar.getDay());
        int offset = mTextBaseLine;
        canvas.drawText(day, cx, top + offset, mSelectTextPaint);

        String lunar = calendar.getLunar();
        offset = mTextBaseLine + mItemHeight / 10;
        canvas.drawText(lunar, cx, y + offset, mSelectedLunarTextPaint);
    }
}
