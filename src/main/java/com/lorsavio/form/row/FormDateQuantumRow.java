/*
 * Builds a start/end date range field and maps it to two JSON entries named after the row key with
 * _start and _end suffixes. setData derives both keys, and createView sets the view's labels,
 * required and read-only flags and picker type. For day-based types, createView also limits the
 * selectable range using the info's daySpan. initSubmitData writes the formatted dates out, and
 * readFrom loads them back, keeping earlier values for any key missing from the object.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.bean.FormDateQuantumRowInfo;
import com.lorsavio.form.view.FormDateQuantumView;
import com.lorsavio.form.view.FormDateView;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;

import java.util.Calendar;

public class FormDateQuantumRow extends Row {
    private FormDateQuantumView view;

    private String startKey;        //开始时间key值
    private String endKey;          //结束时间key值
    /**
     * Last loaded start and end strings; readFrom reuses them when a key is absent from a later
     * object.
     */
    private String startTimeStr;
    private String endTimeStr;

    /**
     * 功能描述：设置限制日期范围
     *
     * @param rowInfo 行信息
     */
    private void setDateRange(FormDateQuantumRowInfo rowInfo) {
        // daySpan holds two day offsets from now, such as "-7,30"; anything that does not split
        // into exactly two parts is ignored, including "5,", since split drops trailing empty
        // strings.
        String daySpan = rowInfo.getDaySpan();

        if(!TextUtils.isEmpty(daySpan)) {
            String[] arr = daySpan.split(",");

            if(arr.length != 2) {
                return;
            }

            long startDelta = NumberUtils.toLongOrZero(arr[0]);
            long endDelta = NumberUtils.toLongOrZero(arr[1]);
            long curMills = Calendar.getInstance().getTimeInMillis();
            long startMills = 0;
            long endMills = curMills;

            // 设置开始日期范围
            if (startDelta != -999) {
                // The lower bound is moved to its yyyy-MM-dd day through DateUtil, while the upper
                // bound below keeps the current time of day; with "-7,30" the minimum is the date
                // seven days ago and the maximum is exactly thirty days from now.
                startMills = DateUtil.getDayMillis(DateUtil.formatMillis(curMills + 86400000L * startDelta, "yyyy-MM-dd"));
                view.setMinTimeMills(startMills);
            }
            // 设置结束日期范围
            if (endDelta != 999) {
                endMills = curMills + 86400000L * endDelta;
                view.setMaxTimeMills(endMills);
            }
            // 设置默认日期
            if (curMills < startMills) {
                curMills = startMills;
            }
            else if (curMills > endMills) {
                curMills = endMills;
            }
            view.setDateStr(DateUtil.formatMillis(curMills, "yyyy-MM-dd"));
        }
    }

    @Override
    public View createView(Context context) {

        view = new FormDateQuantumView(context);

        FormDateQuantumRowInfo rowInfo = (FormDateQuantumRowInfo) this.rowInfo;
        if (rowInfo != null) {
            // 是否只读
            view.setReadOnly(rowInfo.isReadonly());
            // 设置标签
            view.setLabels(rowInfo.getStartLabel(), rowInfo.getEndLabel());
            // 是否必填
            view.setRequired(rowInfo.isRequired());
            // 类型
            String itemType = rowInfo.getItemType();
            // Only the day-based types get a date range; time, year-month and hour-minute pickers
            // are left unbounded.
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
        }
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void initSubmitData(@NonNull JSONObject obj) {

        // 只读组件的值不保存（除非设置了只读时也提交）
        if(rowInfo.isReadonly() && !rowInfo.isSubmitOnReadonly()) {
            return;
        }

        if (TextUtils.isEmpty(getKey())) {
            return;
        }

        // Both entries use the suffixed key names that readFrom looks up, so a submitted object
        // can be read back into this row.
        obj.put(key + "_start", view.getFormatStartDate());
        obj.put(key + "_end", view.getFormatEndDate());
    }

    @Override
    public void readFrom(JSONObject tragetObj) {

        if(tragetObj.containsKey(startKey)) {
            startTimeStr = tragetObj.getString(startKey);
        }

        if(tragetObj.containsKey(endKey)) {
            endTimeStr = tragetObj.getString(endKey);
        }

        view.setContents(startTimeStr, endTimeStr);
    }

    @Override
    public void setData(FormModuleView formView, FormBaseRowInfo info) {
        // key comes from super.setData, so the suffixed keys are built after it, and readFrom
        // depends on them being set here first.
        super.setData(formView, info);
        this.rowInfo = info;
        this.startKey = key + "_start";
        this.endKey = key + "_end";
    }
}
