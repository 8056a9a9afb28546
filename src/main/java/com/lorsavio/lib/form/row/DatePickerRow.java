/*
 * A form row that holds a date or time as text and lets the user change it in a wheel time picker.
 * initWithInfo copies the type, preset date, year range and flags from the row info, so it has to
 * run before createView and showSelectDialog. A tap on the value opens the picker unless the row
 * is read-only or has its own item click listener. A picked date is truncated to the picker type,
 * checked against now and the optional check listener, then stored both as a Date and as formatted
 * text. Only that text goes into JSON and saved state.
 */
package com.lorsavio.lib.form.row;

import app.picker.listener.TimeSelectListener;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.form.view.DateTimeSelectionView.Type;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.DatePickerRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import form.FormRow;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerRow extends ExpandRow
{

    /**
     * The Date last accepted, or the preset from the row info. showSelectDialog preselects it, or
     * now when it is null. restoreState leaves it untouched.
     */
    public Date date;
    /**
     * Chooses the display format, the picker columns and how truncateDate rounds. initWithInfo
     * sets it to ALL when the row info has no type.
     */
    public DateTimeSelectionView.Type dateType;
    /**
     * These are defaults only; initWithInfo overwrites both years from the row info.
     */
    public int startYear = 1900;
    public int endYear = 2100;
    /**
     * Optional. When set, the boolean returned by its onCheck decides whether a picked date is
     * stored.
     */
    public OnTimeCheckListner timeCheckListener;
    
    /**
     * When true, createView fills the row with the current moment.
     */
    public boolean showCurrentDate;
    /**
     * When false, a pick earlier than now, once both are truncated to the picker type, is rejected
     * with an error toast.
     */
    public boolean selectPast;

    public Date getDate()
    {
        return date;
    }

    public DateTimeSelectionView.Type getDateType()
    {
        return dateType;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    public DatePickerRow(){
    }

    /**
     * Mirrors the inherited layout setup but does not call applyDefaultValue. It can fill in the
     * current time instead.
     */
    @Override
    public View createView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.text_row_select, null);

        View mIconView = view.findViewById(R.id.item_icon);
        panel = (LinearLayout) view.findViewById(R.id.panel_select);
        dividerTop = view.findViewById(R.id.item_divider_top);
        View requiredView = view.findViewById(R.id.isRequired);

        // INVISIBLE keeps the marker's space so labels line up, whereas the divider below uses
        // GONE and frees its space.
        if (rowInfo.isRequired())
            requiredView.setVisibility(View.VISIBLE);
        else
            requiredView.setVisibility(View.INVISIBLE);

        TextView labelView = (TextView) view.findViewById(R.id.text_label);
        labelView.setText(rowInfo.getLabel());

        valueView = (TextView) view.findViewById(R.id.text_value);
        String hint = rowInfo.getHint() == null ? "" : rowInfo.getHint();
        if (!TextUtils.isEmpty(hint))
            valueView.setHint(hint);
        applyContentAlign(labelView, valueView);

        // This must run after valueView is assigned, because setValue writes its text. The current
        // moment is formatted with dateType, so initWithInfo must already have set it.
        if (showCurrentDate){
            Calendar calendar = Calendar.getInstance();
            Date d = calendar.getTime();
            SimpleDateFormat format = DateTimeSelectionView.createFormat(dateType);
            String dateStr = format.format(d);
            this.setDate(d);
            this.setValue(dateStr);
        }

        if (rowInfo.isShowTopDivider())
            dividerTop.setVisibility(View.VISIBLE);
        else
            dividerTop.setVisibility(View.GONE);

        if (rowInfo.isReadOnly()){
            mIconView.setVisibility(View.GONE);
            return view;
        }

        // Read-only rows have already returned, so only editable rows reach this point. With no
        // item listener the row itself handles clicks and ExpandRow.onClick opens
        // showSelectDialog. Otherwise the custom listener replaces the picker entirely.
        OnFormItemClickListner itemClickListner = rowInfo.getItemClickListner();
        if (itemClickListner == null)
        {
            valueView.setOnClickListener(this);
            return view;
        }

        valueView.setOnClickListener(new NoDoubleClickListener()
        {

            @Override
            public void onNoDoubleClick(View v)
            {
                itemClickListner.onClick(context, DatePickerRow.this, formView);
            }
        });

        return view;
    }

    @Override
    public View getView() {
        return valueView;
    }

    /**
     * Writes the formatted display string, not the Date, under the row key. getValue turns a null
     * value into an empty string.
     */
    @Override
    public void readFromJson(JSONObject json) {
        String value = getValue();
        json.put(getKey(), value);
    }

    @Override
    public void restoreState(CommonSavedState state) {
        // Restores only the text, so the date field keeps the value set by initWithInfo.
        String value = state.getString(key);
        setValue(value);
    }

    @Override
    public void saveState(CommonSavedState state) {
        state.putValue(key, getValue());
    }

    @Override
    public void initWithInfo(FormView view, AbstractRowInfo rowInfo){
        super.initWithInfo(view, rowInfo);
        DatePickerRowInfo info = (DatePickerRowInfo) rowInfo;
        String type = info.getType();
        // Type.valueOf throws IllegalArgumentException for a name that matches no constant.
        if (type != null)
            this.dateType = DateTimeSelectionView.Type.valueOf(type);
        else
            this.dateType = DateTimeSelectionView.Type.ALL;
        this.date = info.getDate();
        this.startYear = info.getStartYear();
        this.endYear = info.getEndYear();
        this.showCurrentDate = info.isShowCurrDate();
        this.selectPast = info.isSelectPast();
        
        this.timeCheckListener = info.getTimeCheckListner();
    }

    /**
     * onCheck receives the truncated date. Returning false leaves the row unchanged.
     */
    public interface OnTimeCheckListner extends Serializable
    {
        public boolean onCheck(Context context, Date date, FormRow row, FormView formView);
    }

    @Override
    public void showSelectDialog() {
        // Hides the soft keyboard first so it does not cover the picker.
        CommonTools.hideInputMethod(context);

        TimePickerBuilder builder = new TimePickerBuilder(context, new TimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                try{
                    // Passing null compares against the current moment, truncated the same way.
                    // With YEAR_MONTH_DAY, a pick made at 09:00 on today's date and a clock
                    // reading of 15:30 both become midnight. d2 is then not before d1, so the pick
                    // is accepted.
                    Date d1 = truncateDate(null, dateTypeOf(DatePickerRow.this));
                    Date d2 = truncateDate(date, dateTypeOf(DatePickerRow.this));
                    
                    if (!selectPastOf(DatePickerRow.this) && d2.before(d1)){
                    	CommonTools.showErrorToast(context, "不能选择过去的时间！");
                    	return;
                    }

                    boolean isUpdate = true;
                    if (timeCheckListenerOf(DatePickerRow.this) != null) {
                        // The listener sees the truncated d2, but the stored date and the text
                        // below use the raw picked date.
                        isUpdate = timeCheckListenerOf(DatePickerRow.this).onCheck(context, d2, DatePickerRow.this, formView);
                    }

                    if (isUpdate) {
                        SimpleDateFormat format = DateTimeSelectionView.createFormat(dateTypeOf(DatePickerRow.this));
                        String dateStr = format.format(date);
                        DatePickerRow.this.setDate(date);
                        DatePickerRow.this.setValue(dateStr);
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        builder.setCyclic(false);
        // getInstance starts from now and only YEAR is replaced. The range therefore runs from
        // today's month, day and time in startYear to the same moment in endYear, for example
        // today's date in 1900 to today's date in 2100.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, startYear);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, endYear);
        builder.setRangeDate(startDate, endDate);
        // Converts the type into the flags that decide which wheels the picker shows.
        builder.setType(DateTimeSelectionView.getFieldFlags(dateType));

        if (this.date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.date);
            builder.setDate(calendar);
        } else {
            builder.setDate(Calendar.getInstance());
        }
        builder.build().show();
    }

	/**
	 * The listener calls these static accessors with DatePickerRow.this, so the fields are read
	 * when a date is selected, not when the dialog opens.
	 */
	public static Type dateTypeOf(DatePickerRow datePickerRow)
	{
		return datePickerRow.dateType;
	}

	public static OnTimeCheckListner timeCheckListenerOf(DatePickerRow datePickerRow)
	{
		return datePickerRow.timeCheckListener;
	}

	public static boolean selectPastOf(DatePickerRow datePickerRow)
	{
		return datePickerRow.selectPast;
	}
	
	// Clears the calendar fields that the given picker type does not show
	public static Date truncateDate(Date date, Type type)
	{
		// A null date means the current moment. YEAR_MONTH_DAY zeroes the time of day. YEAR_MONTH
		// also moves to day 1. Any other type, ALL included, zeroes only seconds and milliseconds,
		// so 14:37:52.120 becomes 14:37:00.000.
		Calendar calendar = Calendar.getInstance();
		if (date != null)
			calendar.setTime(date);
		if (type == Type.YEAR_MONTH_DAY)
		{
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		else if (type == Type.YEAR_MONTH)
		{
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		else
		{
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		return calendar.getTime();
	}
}
