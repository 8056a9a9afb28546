/*
 * Shows a date as text and, on a click, opens a wheel-style time picker from the pickerview
 * library to choose a new one. Every stored date is formatted with the pattern for the current
 * type and parsed back, so the Date keeps only the fields that pattern prints. A picked date must
 * pass the optional past and future checks and the optional millisecond bounds. Only then does it
 * replace date and dateStr, update the text and reach the listener. Call setType before setDate or
 * setDateStr, because the text is formatted at the moment a value is set.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.lib.component.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import com.lorsavio.base.listener.NoDoubleClickListener;
import app.form.field.ContentSettable;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import app.picker.listener.TimeSelectListener;

public class MyDateSelectView extends LinearLayout implements ContentSettable {
    /**
     * These bounds set only the year of the picker's range. Month and day come from the current
     * date, because each end starts from Calendar.getInstance().
     */
    public final int minYear = 1949;
    public final int maxYear = 2100;
    public String dateStr;
    public TextView valueText;
    public ImageView iconView;
    public Date date=null;
    public DateTimeSelectionView.Type type=DateTimeSelectionView.Type.YEAR_MONTH_DAY;
    public OnDateSelectListener dateSelectListener;
    public Context context;
    /**
     * Zero or a negative value disables that bound. It is compared in milliseconds against the
     * picked date after that date has been cut down to the type's precision.
     */
    public long maxTimeMills;
    public long minTimeMills;
    /**
     * These flags compare at the precision of type, so for a day-only type the whole of today
     * counts as neither past nor future.
     */
    public boolean canSelectPastDate=true;
    public boolean canSelectFutureDate=true;

    public MyDateSelectView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public MyDateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }
    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.date_select, this);
        valueText=(TextView) findViewById(R.id.text_value);
        iconView=(ImageView) findViewById(R.id.item_icon);
        // The field starts with today, so it is empty only after setDate(null) or after setDateStr
        // is given an empty string.
        setDate(Calendar.getInstance().getTime());
        valueText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The soft keyboard is hidden first, so it does not sit over the picker.
                CommonTools.hideInputMethod(context);
                TimePickerBuilder builder = new TimePickerBuilder(context, new TimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        setIconViewBackground(false);
                        // The round trip through the format drops every field the pattern does not
                        // print. If the pattern prints only year, month and day, a pick carrying
                        // 14:30 becomes midnight of that day.
                        String midStr=DateTimeSelectionView.createFormat(type).format(date);
                        try {
                            // This reassigns the callback parameter. If parsing fails, the pick is
                            // used unchanged.
                            date=DateTimeSelectionView.createFormat(type).parse(midStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
//                      判断日期
                        if(!canSelectPastDate||!canSelectFutureDate){
                            // Now is cut down in the same way, so a pick on the current unit
                            // equals now and passes both checks. Only strictly earlier or later
                            // values are rejected.
                            Date now=Calendar.getInstance().getTime();
                            try {
                                String dateStr= DateTimeSelectionView.createFormat(type).format(now);
                                now=DateTimeSelectionView.createFormat(type).parse(dateStr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(!canSelectPastDate&&date.before(now)){
                                CommonTools.showErrorToast(context,"不能选择过去的时间！");
                                // On rejection the toast is shown and the field keeps its previous
                                // date, text and listener state.
                                return;
                            }
                            if(!canSelectFutureDate&&date.after(now)){
                                CommonTools.showErrorToast(context,"不能选择未来的时间！");
                                return;
                            }
                        }
                        long formateDayMills=date.getTime();
                        // Example: with minTimeMills at noon and a day-only type, a pick of that
                        // same day becomes midnight and is rejected as out of range.
                        if(minTimeMills>0&&formateDayMills<minTimeMills){
                            CommonTools.showErrorToast(context,"选择时间超出允许范围！");
                            return;
                        }
                        if(maxTimeMills>0&&formateDayMills>maxTimeMills){
                            CommonTools.showErrorToast(context,"选择时间超出允许范围！");
                            return;
                        }
                        // The outer-class qualifier is needed here, because the parameter named
                        // date shadows the field.
                        MyDateSelectView.this.date=date;
                        MyDateSelectView.this.dateStr=DateTimeSelectionView.createFormat(type).format(date);
                        valueText.setText(dateStr);
                        if(dateSelectListener!=null){
                            // The listener receives the normalized date together with exactly the
                            // text now shown.
                            dateSelectListener.onDateSelect(date,dateStr);
                        }
                    }
                });
                builder.setCyclic(false);
                Calendar startDate = Calendar.getInstance();
                startDate.set(Calendar.YEAR, minYear);
                Calendar endDate = Calendar.getInstance();
                endDate.set(Calendar.YEAR, maxYear);
                builder.setRangeDate(startDate, endDate);
                // The type decides which wheel columns the picker shows.
                builder.setType(DateTimeSelectionView.getFieldFlags(type));
                // The picker opens on the current value, or on now when the field is empty.
                if(date!=null){
                    Calendar defaultCalendar = Calendar.getInstance();
                    defaultCalendar.setTime(date);
                    builder.setDate(defaultCalendar);
                }else{
                    builder.setDate(Calendar.getInstance());
                }
                builder.build().show();
                setIconViewBackground(true);
            }
        });
    }
    public Date getDate(){
        return date;
    }
    /**
     * Returns 0 for an empty field, so callers can treat 0 as "no date".
     */
    public long getDateMills(){
        if(date==null)return 0;
        return date.getTime();
    }
    public String getDateStr(){
        return dateStr;
    }
    public void   setCanSelectFutureDate(boolean canSelectFutureDate) {
        this.canSelectFutureDate = canSelectFutureDate;
    }
    public void setCanSelectPastDate(boolean canSelectPastDate) {
        this.canSelectPastDate = canSelectPastDate;
    }
    @Override
    public void setContent(String content) {
        setDateStr(content);
    }

    /**
     * A null date clears both the text and the value. Otherwise the date is normalized with the
     * same format-and-parse round trip the picker uses.
     */
    public void setDate(Date date) {
        try {
            DateFormat format = DateTimeSelectionView.createFormat(type);
            if (date == null) {
                this.dateStr = "";
                this.date = null;
            } else {
                this.dateStr = format.format(date);
                this.date = format.parse(this.dateStr);
            }
            valueText.setText(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A null or empty string clears the field. A string the current pattern cannot parse is
     * logged, and the previous value is left in place.
     */
    public void setDateStr(String dateStr){
        if(TextUtils.isEmpty(dateStr)){
            valueText.setText("");
            date=null;
            this.dateStr="";
            return;
        }

        DateFormat format = DateTimeSelectionView.createFormat(type);
        try {
            setDate(format.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnDateSelectListener dateSelectListener){
        this.dateSelectListener=dateSelectListener;
    }

    public void setMaxTimeMills(long maxTimeMills) {
        this.maxTimeMills = maxTimeMills;
    }

    public void setMinTimeMills(long minTimeMills) {
        this.minTimeMills = minTimeMills;
    }

    /**
     * Changing the type does not reformat the value already shown. It affects the next set or
     * pick, and which columns the picker shows.
     */
    public void setType(DateTimeSelectionView.Type type) {
        this.type = type;
    }
    private void    setIconViewBackground(boolean isSelect){

    }

    /**
     * Called only after a pick has passed every check. It is not called for setDate, setDateStr or
     * setContent.
     */
    public interface OnDateSelectListener{
        void onDateSelect(Date date,String dateStr);
    }
}
