/*
 * Android LinearLayout that shows start and end date fields and a query button. initView inflates
 * the layout, fills both ends with defaults from DateUtil, and makes taps on each text or icon
 * open a new TimePickerView. Each pick is capped at maxData when that is positive, stored as a
 * Date, and formatted into a string with the format for the current Type. It also moves the other
 * end if needed, so the start never falls after the end. The query button passes the two strings
 * to OnQueryBtnClickListener, and only end-date picks are forwarded to the optional TimePickerView
 * listener.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.lib.component.R;
import com.lorsavio.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateTimeSelectionView extends LinearLayout
{
	/**
	 * These fields are public and not final. Reassigning one does not update formatMap, which
	 * keeps the instances captured in the static block.
	 */
	public static  SimpleDateFormat dateTimeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static  SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	public static  SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm");
	public static  SimpleDateFormat yearMonthFormat=new SimpleDateFormat("yyyy-MM");
	public static  SimpleDateFormat monthDayHourMinFormat=new SimpleDateFormat("MM-dd HH:mm");
	
	/**
	 * All five Type values are registered, so getFormat returns null only when given null.
	 */
	private static Map<Type,SimpleDateFormat> formatMap=new HashMap<Type,SimpleDateFormat>();
	static{
		formatMap.put(Type.ALL, dateTimeFormat);
		formatMap.put(Type.YEAR_MONTH_DAY, dateFormat);
		formatMap.put(Type.HOURS_MINS, timeFormat);
		formatMap.put(Type.MONTH_DAY_HOUR_MIN, monthDayHourMinFormat);
		formatMap.put(Type.YEAR_MONTH, yearMonthFormat);
	}
	
	public static SimpleDateFormat getFormat(Type type){
		return formatMap.get(type);
	}
	
	private Context context;
	private Date startdate;
	private Date enddate;
	private String formatStartDate;
	private String formatEndDate;
	private TimePickerView.OnTimeSelectListener listener;
	private OnQueryBtnClickListener queryBtnListener;
	private TextView startDateView;
	private TextView endDateView;
	/**
	 * 0 or less turns the cap off. Otherwise any picked time later than this millisecond value is
	 * replaced by it.
	 */
	private long maxData=0;
	
	/**
	 * Controls both the picker wheels (through getTypeFlags) and the format of later picked
	 * strings. It is only read at pick time, so setType never reformats strings that already
	 * exist.
	 */
	private Type type=Type.YEAR_MONTH_DAY;
	/**
	 * Year bounds passed to setRange for both pickers; there are no setters, so they only change
	 * here.
	 */
	private int minYear=1949;
	private int maxYear=2100;
	
	public static enum Type{
		ALL,YEAR_MONTH_DAY,HOURS_MINS,MONTH_DAY_HOUR_MIN,YEAR_MONTH;
	}
	
	/**
	 * Needs context assigned first, and the inflate call must come before the findViewById calls
	 * or they return null.
	 */
	private void initView(){
		LayoutInflater.from(context).inflate(R.layout.datetimeselectlayout, this);
		ImageView startIcon=(ImageView) findViewById(R.id.start_icon);
		ImageView endIcon=(ImageView) findViewById(R.id.end_icon);
		TextView queryBtn=(TextView) findViewById(R.id.btn_query);
		startDateView=(TextView) findViewById(R.id.start_date);
		endDateView=(TextView) findViewById(R.id.end_date);
		
		// The initial strings come from DateUtil, not formatMap. They keep DateUtil's format
		// until the user picks a date, whatever type is set.
		startdate=DateUtil.parseDate(DateUtil.getDefaultStartDateString());
		formatStartDate=DateUtil.getDefaultStartDateString();
		enddate=new Date();
		formatEndDate=DateUtil.getCurrentDateString();
		
		// The visible text always uses a year-month-day pattern, whatever the Type. For
		// HOURS_MINS, the fields show only the date part while the strings hold the time.
		startDateView.setText(DateUtil.formatTime(startdate.getTime(), "yyyy年MM月dd日"));
		endDateView.setText(DateUtil.formatTime(enddate.getTime(), "yyyy年MM月dd日"));
		
		startDateView.setOnClickListener(new NoDoubleClickListener(){
			@Override
			public void onNoDoubleClick(View v){
				showStartPicker();
			}
		});
		startIcon.setOnClickListener(new NoDoubleClickListener(){
			@Override
			public void onNoDoubleClick(View v){
				showStartPicker();
			}
		});
		endDateView.setOnClickListener(new NoDoubleClickListener(){
			@Override
			public void onNoDoubleClick(View v){
				
				showEndPicker();
				
			}
		});
		endIcon.setOnClickListener(new NoDoubleClickListener(){
			@Override
			public void onNoDoubleClick(View v){
				showEndPicker();
			}
		});
		// Sends the stored strings as they are at tap time; the tap does nothing if no listener
		// has been set.
		queryBtn.setOnClickListener(new NoDoubleClickListener(){
			@Override
			public void onNoDoubleClick(View v){
				if(queryBtnListener!=null){
					queryBtnListener.onQueryBtnClick(formatStartDate, formatEndDate);
				}
			}
		});
	}
	
	/**
	 * Returns one flag per wheel in the order year, month, day, hour, minute, second. For example,
	 * YEAR_MONTH gives true, true and then four false. Only ALL turns on the sixth wheel. A null
	 * Type falls through to the YEAR_MONTH_DAY flags.
	 */
	public static boolean[] getTypeFlags(Type type){
    	if(Type.ALL==type){
    		return new boolean[]{true,true,true,true,true,true};
    	}else if(Type.YEAR_MONTH_DAY==type){
    		return new boolean[]{true,true,true,false,false,false};
    	}else if(Type.YEAR_MONTH==type){
    		return new boolean[]{true,true,false,false,false,false};
    	}else if(Type.MONTH_DAY_HOUR_MIN==type){
    		return new boolean[]{false,true,true,true,true,false};
    	}else if(Type.HOURS_MINS==type){
    		return new boolean[]{false,false,false,true,true,false};
    	}else{
    		return new boolean[]{true,true,true,false,false,false};
    	}
    	
    }
	
	private void showStartPicker(){
		TimePickerView.Builder pickerBuilder = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				long time=date.getTime();
				// Example: if maxData is the current time and the user picks a later day, both the
				// date and the compared time become maxData.
				if(maxData>0&&time>maxData){
					date=new Date(maxData);
					time=maxData;
				}
				startdate=date;
				// The format is looked up at selection time, so a setType call made while the
				// picker is open still applies.
				SimpleDateFormat format=formatMap.get(getType());
				formatStartDate=format.format(date);
				startDateView.setText(DateUtil.formatTime(startdate.getTime(), "yyyy年MM月dd日"));
				// If the new start is after the end, the end is set to the start, so a start on
				// day 10 with an end on day 5 leaves both on day 10. This relies on enddate being
				// non-null, as initView sets it.
				if(time>enddate.getTime()){
					formatEndDate=formatStartDate;
					enddate=startdate;
					endDateView.setText(DateUtil.formatTime(enddate.getTime(), "yyyy年MM月dd日"));
				}
			}
		});
		
		pickerBuilder.setCyclic(false);
		pickerBuilder.setRange(minYear,maxYear);
		pickerBuilder.setType(getTypeFlags(type));
		// The picker opens on the current start date, or on now if none is set.
		Calendar cal=null;
		if(startdate!=null){
			cal=Calendar.getInstance();
			cal.setTime(startdate);
		}else{
			cal=Calendar.getInstance();
		}
		pickerBuilder.setDate(cal);
		// A new dialog is built on every tap; nothing from a previous picker is reused.
		TimePickerView pvTime = new TimePickerView(pickerBuilder);
		pvTime.show();
		
	}
	
	private void showEndPicker(){
		TimePickerView.Builder pickerBuilder = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				long time=date.getTime();
				if(maxData>0&&time>maxData){
					date=new Date(maxData);
					time=maxData;
				}
				enddate=date;
				SimpleDateFormat format=formatMap.get(getType());
				formatEndDate=format.format(date);
				endDateView.setText(DateUtil.formatTime(enddate.getTime(), "yyyy年MM月dd日"));
				// Mirrors the start picker: an end earlier than the start pulls the start back to
				// the same date.
				if(time<startdate.getTime()){
					formatStartDate=formatEndDate;
					startdate=enddate;
					startDateView.setText(DateUtil.formatTime(startdate.getTime(), "yyyy年MM月dd日"));
				}
				// The listener gets the capped date, and it is called after both ends have been
				// updated.
				if(listener!=null){
					listener.onTimeSelect(date, v);
				}
			}
		});
		
		pickerBuilder.setCyclic(false);
		pickerBuilder.setRange(minYear,maxYear);
		pickerBuilder.setType(getTypeFlags(type));
		Calendar cal=null;
		if(enddate!=null){
			cal=Calendar.getInstance();
			cal.setTime(enddate);
		}else{
			cal = Calendar.getInstance();
		}
		pickerBuilder.setDate(cal);
		TimePickerView pvTime = new TimePickerView(pickerBuilder);
		pvTime.show();
		
	}
	
	/**
	 * Both constructors assign context before initView, which inflates with it.
	 */
	public DateTimeSelectionView(Context context, AttributeSet attrs){
		super(context,attrs);
		this.context=context;
		initView();
	}
	
	public DateTimeSelectionView(Context context){
		super(context);
		this.context=context;
		initView();
	}

	public Date getEnddate() {
		return enddate;
	}

	public String getFormatEndDate() {
		return formatEndDate;
	}

	public String getFormatStartDate() {
		return formatStartDate;
	}

	public long getMaxData() {
		return maxData;
	}

	public Date getStartdate() {
		return startdate;
	}

	public Type getType() {
		return type;
	}

	/**
	 * None of these setters update the TextViews or the matching field. For example, setStartdate
	 * leaves formatStartDate unchanged, so the query button still reports the old string.
	 */
	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}

	public void setFormatEndDate(String formatEndDate) {
		this.formatEndDate = formatEndDate;
	}

	public void setFormatStartDate(String formatStartDate) {
		this.formatStartDate = formatStartDate;
	}

	public void setListener(TimePickerView.OnTimeSelectListener listener) {
		this.listener = listener;
	}

	public void setMaxData(long maxData) {
		this.maxData = maxData;
	}

	public void setQueryBtnListener(OnQueryBtnClickListener queryBtnListener) {
		this.queryBtnListener = queryBtnListener;
	}

	public void setStartdate(Date startdate) {
		this.startdate = startdate;
	}

	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * Receives the stored formatted strings, not Date objects, in the pattern of the Type at pick
	 * time or DateUtil's defaults.
	 */
	public static interface OnQueryBtnClickListener{
		void onQueryBtnClick(String startDate,String endDate);
	}
}
