/*
 * Presents a start and end date pair through a DateTimeSelectionView inside a form. initWithInfo
 * copies the display type, output keys and limits from a StartEndDateRowInfo, and createView
 * builds the view from them. The other overrides read the view's two formatted dates to test
 * emptiness, write them to JSON, or save and restore them along with the type.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.StartEndDateRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import com.lorsavio.utils.DateUtil;

public class DateRangeRow extends Row {
    /**
     * Created in createView; isEmpty, readFromJson, saveState and restoreState dereference it, so
     * they need createView to have run first.
     */
    public DateTimeSelectionView dateView;
    public String startField = "startdate";
    public String endField = "endDate";
    public DateTimeSelectionView.Type type = DateTimeSelectionView.Type.YEAR_MONTH_DAY;
    /**
     * 0 means no limit. initWithInfo only overwrites these with nonzero values.
     */
    public long maxDate = 0;
    public int maxSpan = 0;

    public void setStartField(String startField) {
        this.startField = startField;
    }

    public void setType(DateTimeSelectionView.Type type) {
        this.type = type;
    }

    @Override
    public View createView(Context context) {
        dateView = new DateTimeSelectionView(context);
        // initWithInfo must run first or the view gets the unset 0.
        dateView.setMaxData(getMaxDate());
        return dateView;
    }

    @Override
    public View getView() {
        return dateView;
    }

    /**
     * The row counts as empty only when both formatted dates are empty, so one filled side makes
     * it non-empty.
     */
    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(dateView.getFormatStartDate()) && TextUtils.isEmpty(dateView.getFormatEndDate());
    }

    /**
     * Writes into the given object rather than reading from it, putting the start and end dates
     * under the configurable startField and endField keys.
     */
    @Override
    public void readFromJson(JSONObject printJson) {
        printJson.put(startField, dateView.getFormatStartDate());
        printJson.put(endField, dateView.getFormatEndDate());
    }

    /**
     * Uses fixed keys that must match saveState and that do not depend on startField or endField.
     * The dates round-trip as formatted strings parsed back by DateUtil.parseDay.
     */
    @Override
    public void restoreState(CommonSavedState savedState) {
        setType((DateTimeSelectionView.Type) savedState.getValue("type"));
        dateView.setStartdate(DateUtil.parseDay(savedState.getString("startDate")));
        dateView.setEnddate(DateUtil.parseDay(savedState.getString("endDate")));
    }

    @Override
    public void saveState(CommonSavedState savedState) {
        savedState.putValue("startDate",dateView.getFormatStartDate());
        savedState.putValue("endDate",dateView.getFormatEndDate());
        savedState.putValue("type",type);
    }

    public long getMaxDate() {
        return maxDate;
    }

    public void setEndField(String endField) {
        this.endField = endField;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    @Override
    public void initWithInfo(FormView formView, AbstractRowInfo rowInfo) {
        super.initWithInfo(formView, rowInfo);
        StartEndDateRowInfo startEndDateRowInfo = (StartEndDateRowInfo)rowInfo;
        String rowInfoType = startEndDateRowInfo.getType();
        // valueOf needs an exact constant name and throws IllegalArgumentException otherwise,
        // while null keeps the YEAR_MONTH_DAY default.
        if(rowInfoType != null)type = DateTimeSelectionView.Type.valueOf(rowInfoType);
        if(!TextUtils.isEmpty(startEndDateRowInfo.getFieldStartDate())){
            startField = startEndDateRowInfo.getFieldStartDate();
        }
        if(!TextUtils.isEmpty(startEndDateRowInfo.getFieldEndDate())){
            endField = startEndDateRowInfo.getFieldEndDate();
        }
        // A zero from the row info leaves the current value untouched, so a limit set earlier
        // through setMaxDate or setMaxSpan survives.
        long maxDate = startEndDateRowInfo.getMaxDate();
        if(maxDate!=0){
            setMaxDate(maxDate);
        }
        int maxSpan1 = startEndDateRowInfo.getMaxSpan();
        if(maxSpan1!=0){
            setMaxSpan(maxSpan1);
        }
    }

    public void setMaxSpan(int maxSpan) {
        this.maxSpan = maxSpan;
    }
}
