/*
 * Builds a single date or time picker row from its info: label, required and read-only flags,
 * hint, picker type and, for day-based types, a selectable range taken from daySpan. It can also
 * preset the current date, and clear empties the selected date.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorsavio.form.bean.FormDateRowInfo;
import com.lorsavio.form.view.FormDateView;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;

import java.util.Calendar;
import java.util.Date;

public class FormDateRow extends Row {
    private FormDateView view;

    /**
     * 功能描述：设置限制日期范围
     *
     * @param rowInfo 行信息
     */
    private void setDateRange(FormDateRowInfo rowInfo) {
        String daySpan = rowInfo.getDaySpan();

        if(!TextUtils.isEmpty(daySpan)) {
            String[] arr = daySpan.split(",");

            if(arr.length != 2) {
                return;
            }

            // Uses the same two-offset format as the range row: "-7,30" allows dates from the date
            // seven days ago to exactly thirty days from now, and -999 or 999 leaves that side
            // open.
            long startDelta = NumberUtils.toLongOrZero(arr[0]);
            long endDelta = NumberUtils.toLongOrZero(arr[1]);
            long curMills = Calendar.getInstance().getTimeInMillis();
            // Both bounds start at now, so an open side leaves today inside the range.
            long startMills = curMills;
            long endMills = curMills;

            // 设置开始日期范围
            if (startDelta != -999) {
                startMills = DateUtil.getDayMillis(DateUtil.formatMillis(curMills + 86400000L * startDelta, "yyyy-MM-dd"));
                view.setMinTimeMills(startMills);
            }
            // 设置结束日期范围
            if (endDelta != 999) {
                endMills = curMills + 86400000L * endDelta;
                view.setMaxTimeMills(endMills);
            }
            // 设置默认日期
            if (curMills >= startMills) {
                curMills = Math.min(curMills, endMills);
            } else {
                curMills = startMills;
            }
            view.setDateStr(DateUtil.formatMillis(curMills, "yyyy-MM-dd"));
        }
    }

    @Override
    public View createView(Context context) {
        view = new FormDateView(context);

        FormDateRowInfo rowInfo = (FormDateRowInfo) this.rowInfo;
        if(rowInfo != null) {
            view.setLabel(rowInfo.getLabel());
            view.setRequired(rowInfo.isRequired());
            view.setHint(rowInfo.getPlaceholder());
            view.setReadOnly(rowInfo.isReadonly());

            String itemType = rowInfo.getItemType();
            if("time".equals(itemType)) {
                view.setType(FormDateView.Type.ALL);
            } else if ("year-month".equals(itemType)) {
                view.setType(FormDateView.Type.YEAR_MONTH);
            } else if("hour-minute".equals(itemType)){
                view.setType(FormDateView.Type.HOURS_MINS);
            } else {
                view.setType(FormDateView.Type.YEAR_MONTH_DAY);
                if("short-date".equals(itemType)) {
                    view.setSubmitType(FormDateView.Type.YEAR_MONTH_DAY_SHORT);
                }

                // 设置日期范围
                setDateRange(rowInfo);
            }

            // Runs after setDateRange, so when enabled this is the last date applied to the view.
            if(rowInfo.isShowDefaultDate()) {
                view.setDate(new Date());
            }
        }
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Not an override; it requires createView to have run, since it writes straight into the view.
     */
    public void setData(String value) {
        view.setContent(value);
    }

    @Override
    public void clear() {
        view.setDate(null);
    }
}
