/*
 * Draws each cell of a month grid for the calendarview library as a day number above its lunar
 * text, with rounded squares for plan days and for today. The constructor prepares the paints and
 * the corner radius, and onPreviewHook copies the lunar text size onto the solar-term paint before
 * drawing. onDrawScheme paints the plan square. onDrawText picks colours from weekend, month,
 * today, selection and plan state, then draws the no-plan case itself or hands off to
 * drawCurrentDayText or drawNormalDayText. The shared paints are recoloured on each onDrawText
 * call, so a cell's colours come from its own branch and not from earlier cells.
 */
package com.lorsavio.lib.core.visitplan.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * 拜访计划的月视图，显示公历与农历
 */
public class VisitPlanChinaMonthView extends MonthView {

    public Paint labelPaint = new Paint();//标签文本画笔

    /**
     * Used for the lunar line of a day with a solar term, only in the no-plan branches of
     * onDrawText.
     */
    public Paint solarTermPaint = new Paint();//节气文本画笔
    public Paint holidayPaint = new Paint();//固定节日文本画笔
    /**
     * Light grey fill that drawSelectedBackground puts behind today while it is unselected.
     */
    public Paint selectedBgPaint = new Paint();//选择的背景画笔
    public Paint blurPaint = new Paint(); // 发光画笔


    /**
     * Pixel radius shared by the plan square and today's background, set to 5 dp below.
     */
    public int cornerRadius; // 圆角半径


    public VisitPlanChinaMonthView(Context context) {
        super(context);

        labelPaint.setTextSize(dp2px(context, 8));
        labelPaint.setColor(0xFFFFFFFF);
        labelPaint.setAntiAlias(true);
        labelPaint.setFakeBoldText(true);


        solarTermPaint.setColor(0xff489dff);
        solarTermPaint.setAntiAlias(true);
        solarTermPaint.setTextAlign(Paint.Align.CENTER);

        blurPaint.setAntiAlias(true);
        blurPaint.setStyle(Paint.Style.FILL);
        blurPaint.setTextAlign(Paint.Align.CENTER);
        blurPaint.setFakeBoldText(true);
        blurPaint.setColor(0xffffffff);

        selectedBgPaint.setAntiAlias(true);
        selectedBgPaint.setStyle(Paint.Style.FILL);
        selectedBgPaint.setColor(0xffeaeaea);

        holidayPaint.setAntiAlias(true);
        holidayPaint.setStyle(Paint.Style.FILL);
        holidayPaint.setTextAlign(Paint.Align.CENTER);
        holidayPaint.setColor(0xffff0000);


        blurPaint.getFontMetrics();
        // 发光设置
        setLayerType(LAYER_TYPE_SOFTWARE, mSchemePaint);
        // SOLID with radius 1 keeps the plan square filled and adds a thin soft edge outside it.
        mSchemePaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID));

        setLayerType(LAYER_TYPE_SOFTWARE, blurPaint);
        blurPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));


        // 圆角矩形圆角大小
        cornerRadius = dp2px(context, 5);
    }


    @Override
    public void onPreviewHook() {
        // solarTermPaint gets no text size in the constructor; it copies mCurMonthLunarTextPaint's
        // size here.
        solarTermPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
    }


    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        // 取最小尺寸的一半作为正方形的半边长
        final int size = Math.min(mItemWidth, mItemHeight) / 2;
        // With mItemWidth=100 and mItemHeight=80, size is 40, so the square is 80 by 80 around
        // (cx, cy) and never exceeds the smaller of mItemWidth and mItemHeight.
        RectF rectF = new RectF(cx - size, cy - size, cx + size, cy + size);
        // Same square as drawSelectedBackground, drawn with mSchemePaint, which carries the blur
        // mask set in the constructor.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, mSchemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Draws nothing for a selected cell. The selected look comes only from the text colours
        // chosen in onDrawText and its helpers.
        return true;
    }

    /**
     * 绘制文本
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param isSelected 是否选中
     * @param hasScheme  是否有计划
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected, boolean hasScheme) {


        final int cx = x + mItemWidth / 2;
        // The day number sits mItemHeight/6 above mTextBaseLine + y and the lunar line
        // mItemHeight/10 below it; with mItemHeight=120 that is -20 and +12, 32 px apart.
        int top = -mItemHeight / 6;

        // Today gets the grey square only while unselected. It is drawn before any text so the
        // digits land on top.
        if (calendar.isCurrentDay() && !isSelected) {
            drawSelectedBackground(canvas, x, y);
        }
        // 周末设置文本颜色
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

        // These white paints serve the selected, no-plan branch below.
        mSchemeTextPaint.setColor(0xffffffff);
        mSchemeLunarTextPaint.setColor(0xffffffff);
        // The colours set above only matter in the no-plan branch; both plan helpers colour
        // mSelectTextPaint and mSelectedLunarTextPaint themselves.
        if (hasScheme) {
            // 有计划时候，字体颜色比较问题
            if (calendar.isCurrentDay()) {
                // 当前日期有计划
                drawCurrentDayText(canvas, calendar, x, y, isSelected);

            } else {
                // 选中或者别的日期有计划
                drawNormalDayText(canvas, calendar, x, y, isSelected);
            }


        } else {
            // 无计划时候，字体颜色比较问题
            if (isSelected) {
                // 选中的先画数字，再画农历
                String dayNumber = String.valueOf(calendar.getDay());
                // A selected day from a neighbouring month keeps the pale other-month paint
                // instead of white.
                canvas.drawText(dayNumber, cx, mTextBaseLine + y + top, calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                        !TextUtils.isEmpty(calendar.getSolarTerm()) ?solarTermPaint : mSchemeLunarTextPaint);

            } else {
                // 未选中先画数字，再画农历
                String dayNumber = String.valueOf(calendar.getDay());
                // Order of choice for the number paint: today first, then current month, then
                // other months. The lunar line adds a solar-term check that only current-month
                // days other than today reach.
                canvas.drawText(dayNumber, cx, mTextBaseLine + y + top,
                        calendar.isCurrentDay() ? mCurDayTextPaint :
                                calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                calendar.isCurrentMonth() ? !TextUtils.isEmpty(calendar.getSolarTerm()) ? solarTermPaint : mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
            }

        }
    }

    /**
     * Rounds to the nearest pixel. 8 dp at density 2.75 gives 22 + 0.5 = 22.5, which truncates to
     * 22. 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 绘制选中背景的
     */
    public void drawSelectedBackground(Canvas canvas, int x, int y) {
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        // 取最小尺寸的一半作为正方形的半边长
        final int size = Math.min(mItemWidth, mItemHeight) / 2;
        RectF rectF = new RectF(cx - size, cy - size, cx + size, cy + size);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, selectedBgPaint);
    }

    /**
     * 绘制普通日期的文本
     */
    public void drawNormalDayText(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        // Reached only for plan days that are not today. Its colours go on the select paints that
        // drawCurrentDayText also recolours, so each call sets both before drawing.
        final int cx = x + mItemWidth / 2;
        int top = -mItemHeight / 6;
        // Selection outranks weekend here, and unlike onDrawText, the weekend test ignores isCurrentMonth.
        if(isSelected){
            mSelectTextPaint.setColor(0xffffffff);
            mSelectedLunarTextPaint.setColor(0xffffffff);
        }else if(calendar.isWeekend()){
            mSelectTextPaint.setColor(0xff489dff);
            mSelectedLunarTextPaint.setColor(0xff489dff);
        }else{
            // An unselected weekday plan day gets a black number and light grey lunar text.
            mSelectTextPaint.setColor(0xff000000);
            mSelectedLunarTextPaint.setColor(0xffdddddd);
        }
        canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y + top, mSelectTextPaint);
        canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mSelectedLunarTextPaint);
    }

    /**
     * 绘制当前日期的文本
     */
    public void drawCurrentDayText(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        // Reached only for today with a plan. There is no weekend case, so today shows blue text
        // when unselected and white when selected, whatever its weekday.
        final int cx = x + mItemWidth / 2;
        int top = -mItemHeight / 6;
        if(isSelected){
            mSelectTextPaint.setColor(0xffffffff);
            mSelectedLunarTextPaint.setColor(0xffffffff);
        }else {
            mSelectTextPaint.setColor(0xff489dff);
            mSelectedLunarTextPaint.setColor(0xff489dff);
        }
        canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y + top, mSelectTextPaint);
        canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mSelectedLunarTextPaint);
    }
}
