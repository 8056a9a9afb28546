/*
 * Configures a date picker row that reports RowType.DatePicker. It holds a format type taken from
 * the TYPE_ constants, a start year and an end year, a flag for selecting only past dates, whether
 * to show the current date, an optional initial date and a time check listener.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.row.DatePickerRow;

import java.util.Date;

public class DatePickerRowInfo extends AbstractRowInfo {

	private static final long serialVersionUID = 4299866924304544524L;
	
	/**
	 * The format constants are plain strings, so setType stores any string without checking it
	 * against these five; the default is TYPE_YEAR_MONTH_DAY.
	 */
	public final static String TYPE_ALL = "ALL";
	public final static String TYPE_YEAR_MONTH_DAY = "YEAR_MONTH_DAY";
	public final static String TYPE_YEAR_MONTH = "YEAR_MONTH";
	public final static String TYPE_HOURS_MINS = "HOURS_MINS";
	public final static String TYPE_MONTH_DAY_HOUR_MIN = "MONTH_DAY_HOUR_MIN";
	
	/**
	 * 格式
	 * 
	 */
	public String type = TYPE_YEAR_MONTH_DAY;
	/**
	 * 日期选择的最小年份
	 * 
	 */
	public int startYear = 1900;
	/**
	 * 日期选择的最大年份
	 * 
	 */
	public int endYear = 2100;
	/**
	 * 可选日期只支持今天以及今天之前的日期
	 * 
	 */
	public boolean selectPast = true;

	/**
	 * Starts as null. Nothing in this class checks it against startYear, endYear or selectPast.
	 */
	public Date date;
	
	/**
	 * 是否显示当前日期
	 * 
	 */
	public boolean showCurrDate;
	
	/**
	 * 时间校验监听类
	 */
	public DatePickerRow.OnTimeCheckListner timeCheckListner;
	
	/**
	 * The implicit super call first takes the next id from the shared instance counter. Then the
	 * inherited default maximum length of 15 is raised to 20.
	 */
	public DatePickerRowInfo(){
		this.setMaxLength(20);
	}
	
	public Date getDate() {
		return date;
	}

	public int getEndYear() {
		return endYear;
	}

	@Override
	public RowType getRowType() {
		return RowType.DatePicker;
	}

	public int getStartYear() {
		return startYear;
	}

	
	public DatePickerRow.OnTimeCheckListner getTimeCheckListner() {
		return timeCheckListner;
	}
	public String getType() {
		return type;
	}

	public boolean isSelectPast() {
		return selectPast;
	}
	public boolean isShowCurrDate() {
		return showCurrDate;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setEndYear(int endYear) {
		this.endYear = endYear;
	}

	public void setSelectPast(boolean selectPast) {
		this.selectPast = selectPast;
	}

	public void setShowCurrDate(boolean showCurrDate) {
		this.showCurrDate = showCurrDate;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}
	
	public void setTimeCheckListner(DatePickerRow.OnTimeCheckListner timeCheckListner) {
		this.timeCheckListner = timeCheckListner;
	}
	public void setType(String type) {
		this.type = type;
	}

}
