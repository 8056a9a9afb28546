/*
 * Checks a date chosen in a wheel time picker, then passes it to an optional veto listener and an
 * optional select listener. It first cuts the date down to the type's precision, then applies the
 * past/future rules and the millisecond bounds. All settings are fixed at construction. The checks
 * match FormDateView's own picker callback, but this class updates no view.
 */
package com.lorsavio.form.view;

import android.content.Context;
import android.view.View;

import com.lorsavio.base.util.CommonTools;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import app.picker.listener.TimeSelectListener;

class FormDateTimeSelectListener implements TimeSelectListener {
    final FormDateView.Type type;
    final boolean canSelectPastDate;
    final boolean canSelectFutureDate;
    final long minTimeMills;
    final long maxTimeMills;

    final Context context;
    final FormDateView.OnDateSelectListener listener;
    final FormDateView.BeforeDateSelectListener beforeSelectListener;

    public FormDateTimeSelectListener(FormDateView.Type type, boolean canSelectPastDate, boolean canSelectFutureDate, Context context, long minTimeMills, long maxTimeMills, FormDateView.BeforeDateSelectListener beforeSelectListener, FormDateView.OnDateSelectListener listener) {
        this.type = type;
        this.canSelectPastDate = canSelectPastDate;
        this.canSelectFutureDate = canSelectFutureDate;
        this.context = context;
        this.minTimeMills = minTimeMills;
        this.maxTimeMills = maxTimeMills;

        this.beforeSelectListener = beforeSelectListener;
        this.listener = listener;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // Formatting and then parsing back cuts the pick to the type's precision, e.g. 14:37:52
        // becomes 14:37 for HOURS_MINS. If parsing fails, the full date is kept.
        String dateStr = FormDateView.getDateFormat(type).format(date);
        try {
            date = FormDateView.getDateFormat(type).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //先按格式截断当前时间,再比较
        if(!canSelectPastDate || !canSelectFutureDate){
            // Now is cut the same way so that a pick equal to now at this precision passes. For
            // patterns without a year, both sides land on the epoch's day.
            Date nowDate = Calendar.getInstance().getTime();
            try {
                String dateStr1 = FormDateView.getDateFormat(type).format(nowDate);
                nowDate = FormDateView.getDateFormat(type).parse(dateStr1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if(!canSelectPastDate && date.before(nowDate)){
                CommonTools.showErrorToast(context,"不能选择过去的时间！");
                return;
            }
            if(!canSelectFutureDate && date.after(nowDate)){
                CommonTools.showErrorToast(context,"不能选择未来的时间！");
                return;
            }
        }

        long dateMills = date.getTime();
        // A bound of zero or below means no limit on that side. An out-of-range pick shows an
        // error toast and is dropped.
        if(minTimeMills > 0 && dateMills < minTimeMills){
            CommonTools.showErrorToast(context,"选择时间超出允许范围！");
            return;
        }
        if(maxTimeMills > 0 && dateMills > maxTimeMills){
            CommonTools.showErrorToast(context,"选择时间超出允许范围！");
            return;
        }

        // A null veto listener accepts every pick; otherwise a false return drops the pick
        // silently. The veto gets the string formatted from the raw pick, while the select
        // listener gets one formatted from the cut date.
        if(beforeSelectListener == null || beforeSelectListener.beforeDateSelect(date,dateStr)){
            dateStr = FormDateView.getDateFormat(type).format(date);
            if (listener != null) listener.onDateSelect(date,dateStr);
        }
    }
}
