/*
 * Shows a labelled form row holding a date and a half-day choice, and each opens its own picker
 * when tapped. A picked date is normalised through DateTimeSelectionView's format for type,
 * checked against the past and future flags and the millisecond limits, then stored in date and
 * dateStr. The half-day text opens an options picker that is built once and then reused. Both
 * pickers report to one OnDateSelectListener with the stored date, its string and the half-day
 * text, while the setters change state without notifying it.
 */
package com.lorsavio.form.view;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.R;

import com.bigkoo.pickerview.view.OptionsPickerView;

import app.form.field.ContentSettable;

import app.picker.listener.OptionsSelectListener;
import app.picker.listener.TimeSelectListener;

import com.lorsavio.base.listener.NoDoubleClickListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HalfADaySelectView extends LinearLayout implements ContentSettable {
    public View selectRow;
    public TextView labelText, valueText, requiredText, halfDayText;
    public TextView dividerView;
    public Context context;
    /**
     * Only the year of the picker range comes from these values; month, day and time of both
     * bounds are taken from the moment the picker opens.
     */
    public final int minYear = 1949;
    public final int maxYear = 2100;

    public String dateStr;
    public Date date;
    public DateTimeSelectionView.Type type = DateTimeSelectionView.Type.YEAR_MONTH_DAY;
    public OnDateSelectListener listener;
    public long minTimeMills, maxTimeMills;                // 允许选择的最小、最大的时间，单位毫秒，0或者负数认为不做限制
    public OptionsPickerView datePicker;
    public List<String> halfDayOptions = new ArrayList<>();
    /**
     * This is the row preselected in the half-day picker, and only a choice made in that picker
     * updates it, so setHalfDayValue and setHalfDayContent leave it unchanged.
     */
    public int selectedOptionIndex = 0;
    public int halfDayValue = 0;           // 0: 上午；1：下午；2：全天

    public boolean allowPastDate = true;               // 可否选择过去时间
    public boolean allowFutureDate = true;             // 可否选择未来时间
    public boolean canModify = true;
    public interface OnDateSelectListener{
        void onDateSelect(Date date, String dateStr, String halfDayStr);
    }
    public HalfADaySelectView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HalfADaySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    private void initView(){
        // Only two entries are offered, so their indexes 0 and 1 line up with halfDayValue codes 0
        // and 1, and the picker itself never yields code 2.
        halfDayOptions.clear();
        halfDayOptions.add("上午");
        halfDayOptions.add("下午");
        LayoutInflater.from(context).inflate(R.layout.text_row_select_halfaday, this);
        selectRow = findViewById(R.id.select);
        requiredText = (TextView) findViewById(R.id.isRequired);
        labelText = (TextView) findViewById(R.id.text_label);
        valueText = (TextView) findViewById(R.id.text_value);
        halfDayText = (TextView) findViewById(R.id.halfDayView);
        dividerView = (TextView)findViewById(R.id.item_divider);

        requiredText.setVisibility(INVISIBLE);
        // Field initialisers run before the constructor body, so type already holds its default
        // here and the row starts by showing today in that format.
        setDate(Calendar.getInstance().getTime());

        valueText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both tap handlers return early when modification is off, so a read-only row
                // opens no picker.
                if(!canModify) return;
                CommonTools.hideInputMethod(context);
                TimePickerBuilder builder = new TimePickerBuilder(context, new TimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Formatting and then parsing drops whatever the format does not print: if
                        // it shows only year, month and day, a pick at 14:30 becomes midnight of
                        // that day. The result replaces the parameter date, which shadows the
                        // field, so every later check and the stored value use this truncated
                        // time.
                        String timeString = DateTimeSelectionView.createFormat(type).format(date);
                        try {
                            date = DateTimeSelectionView.createFormat(type).parse(timeString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if(!allowPastDate || !allowFutureDate){
                            // Now is truncated the same way, so at day precision a pick of today
                            // is neither before nor after it and passes both checks.
                            Date curDate = Calendar.getInstance().getTime();
                            try{
                                String curDateStr = DateTimeSelectionView.createFormat(type).format(curDate);
                                curDate = DateTimeSelectionView.createFormat(type).parse(curDateStr);
                            }catch (ParseException e){
                                e.printStackTrace();
                            }

                            if(!allowPastDate && date.before(curDate)){
                                CommonTools.showErrorToast(context, "不能选择过去的时间！");
                                return;
                            }
                            if(!allowFutureDate && date.after(curDate)){
                                CommonTools.showErrorToast(context, "不能选择未来的时间！");
                                return;
                            }
                        }

                        // Limits are compared with the truncated value, so a minimum partway
                        // through a day rejects that same day when the format drops the time. Any
                        // rejection shows a toast and keeps the previous date.
                        long minOrMax =date.getTime();
                        if(minTimeMills>0 && minOrMax<minTimeMills){
                            CommonTools.showErrorToast(context, "选择时间超出允许范围！");
                            return;
                        }
                        if(maxTimeMills>0 && minOrMax>maxTimeMills){
                            CommonTools.showErrorToast(context, "选择时间超出允许范围！");
                            return;
                        }
                        // The qualified names reach the fields, because date here is the callback
                        // parameter.
                        HalfADaySelectView.this.date = date;
                        HalfADaySelectView.this.dateStr = timeString;
                        valueText.setText(dateStr);
                        if(listener!=null){
                            listener.onDateSelect(date, dateStr, halfDayText.getText().toString());
                        }
                    }
                });
                builder.setCyclic(false);

                //置时间选择的范围
                Calendar startDate=Calendar.getInstance();
                // Only YEAR is set, so the range runs from today's month, day and time in 1949 to
                // the same in 2100.
                startDate.set(Calendar.YEAR,minYear);
                Calendar endDate=Calendar.getInstance();
                endDate.set(Calendar.YEAR,maxYear);
                builder.setRangeDate(startDate,endDate);

                // 按类型设置显示的字段
                builder.setType(DateTimeSelectionView.getFieldFlags(type));

                // 默认显示
                if(date!=null){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    builder.setDate(calendar);
                }else if(defaultDate != null){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(defaultDate);
                    builder.setDate(calendar);
                }else{
                    Calendar calendar = Calendar.getInstance();
                    builder.setDate(calendar);
                }

                builder.build().show();
            }
        });
        halfDayText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!canModify) return;
                showOptionsPicker();
            }
        });
    }

    /**
     * Only the displayed text changes while date and dateStr keep their values, so getContent can
     * differ from getDateStr afterwards.
     */
    @Override
    public void setContent(String content) {
        valueText.setText(content);
    }

    public String getContent() {
        return valueText.getText().toString();
    }

    public String getHalfDayContent(){
        return halfDayText.getText().toString();
    }

    public void setReadOnly(boolean isReadOnly){
        setCanModify(!isReadOnly);
    }

    /**
     * 是否可以选择过去的时间
     */
    public void setCanSelectPastDate(boolean canSelect){
        this.allowPastDate = canSelect;
    }

    /**
     * @Description: 是否可以选择未来的时间
     */
    public void setCanSelectFutureDate(boolean canSelect){
        this.allowFutureDate = canSelect;
    }

    public void setCanModify(boolean canModify){
        this.canModify = canModify;
        if(canModify) {
            valueText.setHint("点击选择");
        }else{
            valueText.setHint("");
        }
    }

    public void setLabel(String label){
        labelText.setText(label);
    }

    public void setRequired(boolean isRequired){
        if(isRequired)requiredText.setVisibility(VISIBLE);
        else requiredText.setVisibility(INVISIBLE);
    }

    public void setDateStr(String dateStr) {
        // Null or empty input clears the text and both stored fields.
        if(TextUtils.isEmpty(dateStr)){
            valueText.setText("");
            date = null;
            this.dateStr = "";
            return;
        }
        DateFormat df = DateTimeSelectionView.createFormat(type);
        try {
            // A string that the format for type cannot parse is only logged, and the previous date
            // and text stay in place.
            Date inputDate = df.parse(dateStr);
            setDate(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Date defaultDate;
    public void setDefaultDate(Date defaultDate){
        this.defaultDate=defaultDate;
    }

    /**
     * Stores the date at the format's precision through the same format-then-parse round trip as
     * the picker, but skips the past, future and millisecond limits and does not notify the
     * listener.
     */
    public void setDate(Date date){
        try{
            DateFormat df = DateTimeSelectionView.createFormat(type);
            if(date==null){
                this.dateStr="";
                this.date=null;
            }else{
                this.dateStr = df.format(date);
                this.date = df.parse(dateStr);
            }
            valueText.setText(this.dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Date getDate(){
        return this.date;
    }
    public String getDateStr(){
        return this.dateStr;
    }

    public void setDividerMargin(int margin){
        // The cast assumes the divider's parent is a LinearLayout, since LayoutParams here
        // resolves to LinearLayout.LayoutParams.
        LayoutParams params = (LayoutParams) dividerView.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        dividerView.setLayoutParams(params);
    }

    public void setDividerViewVisible(boolean visible){
        if(visible){
            dividerView.setVisibility(VISIBLE);
        }else{
            dividerView.setVisibility(GONE);
        }
    }

    public void setMinTimeMills(long minTimeMills) {
        this.minTimeMills = minTimeMills;
    }

    public void setMaxTimeMills(long maxTimeMills) {
        this.maxTimeMills = maxTimeMills;
    }

    public long getDateMills(){
        if(date==null) return 0;
        return date.getTime();
    }

    public int getHalfDayValue(){
        return halfDayValue;
    }

    public void setHalfDayContent(String content){
        halfDayText.setText(content);
        // Any text other than the two option labels, including empty text, maps to 2.
        if("上午".equals(content)){
            halfDayValue = 0;
        }else if("下午".equals(content)){
            halfDayValue = 1;
        }else{
            halfDayValue = 2;
        }
    }

    public void setHalfDayValue(int value){
        // The value is stored as given, and anything besides 0 and 1 shows the whole-day label, so
        // setHalfDayValue(5) displays it while getHalfDayValue still returns 5.
        halfDayValue = value;
        if(halfDayValue == 0){
            halfDayText.setText("上午");
        } else if (halfDayValue == 1) {
            halfDayText.setText("下午");
        }else{
            halfDayText.setText("全天");
        }
    }

    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public final void showOptionsPicker(){
        // A new builder is made on each call, but only the first one is built; later calls reuse
        // the cached picker, whose listener still writes to this same view.
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int index1, int index2, int index3, View realView) {
                selectedOptionIndex = index1;
                String content = halfDayOptions.get(index1);
                setHalfDayContent(content);
                if(listener!=null){
                    listener.onDateSelect(date, dateStr, content);
                }
            }
        });
        builder.setCyclic(false, false, false);
        if(datePicker==null){
            datePicker = builder.build();
        }
        // The options and the preselected row are reapplied on every call, so the picker reflects
        // the current list and the last choice.
        datePicker.setPicker(halfDayOptions);
        datePicker.setSelectOptions(selectedOptionIndex);
        // The show is skipped while the picker is already open, so a repeated tap does not stack
        // it.
        if(!datePicker.isShowing()) {
            CommonTools.hideInputMethod(context);
            datePicker.show();
        }
    }

    public void applyCompactStyle(){
        requiredText.setVisibility(GONE);
        dividerView.setVisibility(GONE);
        labelText.setVisibility(GONE);
        valueText.setGravity(Gravity.CENTER_VERTICAL);
        int valueColor = getResources().getColor(R.color.form_text_blue);
        valueText.setTextColor(valueColor);
        halfDayText.setTextColor(valueColor);
        valueText.setPadding(0, 0, 0, 0);
        // Zero weight with a wrap-content width lets the value hug its text instead of filling the
        // row's remaining space.
        LayoutParams params = (LayoutParams) valueText.getLayoutParams();
        params.leftMargin = 0;
        params.weight = 0.0f;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        valueText.setLayoutParams(params);
    }
}
