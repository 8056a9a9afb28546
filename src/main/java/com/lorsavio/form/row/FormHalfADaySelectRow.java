/*
 * Combines a date with a half-day choice and stores them as two JSON entries: the row code holds
 * the date, and the code plus _ap holds the half-day value. createView fills the view from the
 * info, supplies default half-day items and tells the form view whenever a date is picked.
 * readFrom and initSubmitData use the same two keys.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormHalfADaySelectRowInfo;
import com.lorsavio.form.view.FormHalfADaySelectView;

import java.util.Date;

public class FormHalfADaySelectRow extends Row {
    /**
     * Matches the _ap suffix written and read below.
     */
    public static final String LINK_SUFFIX = "_ap";

    private FormHalfADaySelectView view;

    @Override
    public void clear() {
        view.applyDateValue(null, null);
    }

    @Override
    public View createView(Context context) {

        view = new FormHalfADaySelectView(context);

        FormHalfADaySelectRowInfo rowInfo = (FormHalfADaySelectRowInfo) this.rowInfo;

        view.setLabel(rowInfo.getLabel());
        view.setRequired(rowInfo.isRequired());
        view.setReadOnly(rowInfo.isReadonly());
        view.setDisableSelectDate(rowInfo.isDisableSelectDate());

        String halfADayItems = rowInfo.getHalfADayItems();
        // An empty or missing item list falls back to the two default comma-separated options.
        if(TextUtils.isEmpty(halfADayItems)) {
            halfADayItems = "上午,下午";
        }

        view.setHalfADayItemsStr(halfADayItems);
        // This preselection happens before the listener is attached, so it cannot notify the form
        // through that listener.
        view.selectCurrentDate();

        view.setListener(new FormHalfADaySelectView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, String dateStr, String halfADay) {
                // Reports the change to the owning form view under this row's code.
                formView.notifyValueChanged(FormHalfADaySelectRow.this.rowInfo.getCode());
            }
        });

        return view;
    }

    public Date getDate() {
        return view.getDate();
    }

    public long getDateMills() {
        return view.getDateMills();
    }

    public String getHalfValue() {
        return view.getHalfValue();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void initSubmitData(@NonNull JSONObject obj) {
        String dateStr = view.getDateStr();
        String halfADay = view.getHalfValue();

        // Both values are put unconditionally, with no read-only check and no empty-key check.
        obj.put(rowInfo.getCode(), dateStr);
        obj.put(rowInfo.getCode() + "_ap", halfADay);
    }

    /**
     * 功能描述：判断是否空
     *
     * @return ture:空，false:非空
     */
    @Override
    public boolean isEmpty() {
        return view.isValueEmpty();
    }

    /**
     * 功能描述：从目标对象读取数据
     *
     * @param tragetObj 目标对象
     */
    @Override
    public void readFrom(JSONObject tragetObj) {

        // Only the date key decides whether anything is loaded; the half-day key is read alongside
        // it.
        if(!tragetObj.containsKey(rowInfo.getCode())) {
            return;
        }

        String dateStr = tragetObj.getString(rowInfo.getCode());
        String halfADay = tragetObj.getString(rowInfo.getCode() + "_ap");

        view.applyDateValue(dateStr, halfADay);
    }
}
