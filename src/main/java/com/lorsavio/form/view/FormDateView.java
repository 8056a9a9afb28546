/*
 * Shows one labelled date field that opens a wheel time picker when its value is tapped. It stores
 * the chosen value both as a Date and as a string in the display pattern picked by Type. The
 * inline picker callback cuts the pick to that precision, checks it, asks the optional veto
 * listener, then writes date, dateStr and the visible text before notifying the select listener.
 * setDate, setDateStr and setValue load values without notifying listeners, and getValue reads the
 * value out, reformatting into submitType when that is set. The clear button's visibility is
 * recomputed by setContent and setCanModify.
 */
package com.lorsavio.form.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.R;

import app.form.field.ValueField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import app.picker.listener.TimeSelectListener;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class FormDateView extends LinearLayout implements ValueField
{
    /**
     * Type selects both the SimpleDateFormat pattern in getDateFormat and the picker wheels in
     * getFieldFlags. YEAR_MONTH_DAY_SHORT has no wheel set of its own and shows the same year,
     * month and day wheels as YEAR_MONTH_DAY.
     */
    public enum Type{
        ALL,//年月日 时分
        YEAR_MONTH_DAY,//年月日
        HOURS_MINS,//时分
        MONTH_DAY_HOUR_MIN,//月日时分
        YEAR_MONTH,//年月
        HOUR,//时
        YEAR_MONTH_DAY_SHORT,//年月日 无-
        YEAR,//年
    }

    /**
     * Bundles the same options that FormDateTimeSelectListener takes in its constructor. listener2
     * is the veto listener, and 0 for either time bound means no bound.
     */
    public static class DateSelectDialogParam {
        private Type type = Type.YEAR_MONTH_DAY;
        private OnDateSelectListener listener;
        private BeforeDateSelectListener listener2;
        private boolean canSelectPastDate = true;
        private boolean canSelectFutureDate = true;
        private long minTimeMills = 0;
        private long maxTimeMills = 0;

        public OnDateSelectListener getListener() {
            return listener;
        }

        public BeforeDateSelectListener getListener2() {
            return listener2;
        }

        public long getMaxTimeMills() {
            return maxTimeMills;
        }

        public long getMinTimeMills() {
            return minTimeMills;
        }

        public Type getType() {
            return type;
        }

        public boolean isCanSelectFutureDate() {
            return canSelectFutureDate;
        }

        public boolean isCanSelectPastDate() {
            return canSelectPastDate;
        }

        public void setCanSelectFutureDate(boolean canSelectFutureDate) {
            this.canSelectFutureDate = canSelectFutureDate;
        }

        public void setCanSelectPastDate(boolean canSelectPastDate) {
            this.canSelectPastDate = canSelectPastDate;
        }

        public void setListener(OnDateSelectListener listener) {
            this.listener = listener;
        }

        public void setListener2(BeforeDateSelectListener listener2) {
            this.listener2 = listener2;
        }

        public void setMaxTimeMills(long maxTimeMills) {
            this.maxTimeMills = maxTimeMills;
        }

        public void setMinTimeMills(long minTimeMills) {
            this.minTimeMills = minTimeMills;
        }

        public void setType(Type type) {
            this.type = type;
        }
    }



    //最小只能最低到1949年
    public final int minYear = 1949;
    //日期时间控件可选时间的最大年份
    public final int maxYear = 2100;

    /**
     * Receives an accepted pick together with its string in the display pattern.
     */
    public interface OnDateSelectListener{
        void onDateSelect(Date date,String content);
    }

    /**
     * Called before a picked date is stored. Returning false drops the pick silently.
     */
    public interface BeforeDateSelectListener{
        boolean beforeDateSelect(Date date,String content);
    }

    public Context context;

    public OnDateSelectListener listener;
    public BeforeDateSelectListener beforeListener;

    /**
     * Held already cut to the current type's precision by setDate and the picker callback, and
     * null when the field is empty.
     */
    public Date date;
    /**
     * Usually date formatted with type. setContent and getValue overwrite it directly, and
     * getValue writes it in the submitType pattern.
     */
    public String dateStr;

    public View selectView;
    public TextView labelText;
    public TextView valueText;
    public ImageView clearButton;
    public TextView requiredLabel;

    public Type type = Type.YEAR_MONTH_DAY;
    public Type submitType;//默认为type相同格式, 有值代表以该格式提交

    public boolean canSelectPastDate = true;
    public boolean canSelectFutureDate = true;
    /**
     * A bound of zero or below is ignored, both by the checks and when setting the picker's range.
     */
    public long maxTimeMills;
    public long minTimeMills;
    /**
     * When false, tapping the value opens nothing and the clear button stays hidden.
     */
    public boolean canModify =  true;
    public boolean canShowClearBtn = true;


    public FormDateView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FormDateView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        initView();
    }

    /**
     * Called from both constructors. It inflates the layout into this view and wires the clear
     * button and the tap-to-pick handler.
     */
    private void initView()
    {
        LayoutInflater.from(context).inflate(R.layout.form_date_layout,this);
        selectView = findViewById(R.id.select);
        requiredLabel = (TextView) findViewById(R.id.isRequired);
        labelText = (TextView) findViewById(R.id.text_label);
        valueText = (TextView) findViewById(R.id.text_value);
        clearButton = (ImageView) findViewById(R.id.clearBtn);

        // INVISIBLE keeps the marker's space in the layout; setRequired(false) restores the same
        // state.
        requiredLabel.setVisibility(INVISIBLE);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(null);
                updateClearButton();
            }
        });

        valueText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // All settings are read when the value is tapped, so a setter's change applies the
                // next time the picker opens.
                if(!canModify)return;

                CommonTools.hideInputMethod(context);
                TimePickerBuilder builder = new TimePickerBuilder(context, new TimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date selectDate, View view) {
                        // Cuts the pick the same way setDate does, e.g. ALL drops the seconds and
                        // YEAR keeps only the year, at January 1 00:00.
                        String selectStr = getDateFormat(type).format(selectDate);
                        try {
                            selectDate = getDateFormat(type).parse(selectStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //先按格式截断当前时间,再比较
                        if(!canSelectPastDate || !canSelectFutureDate){
                            Date nowDate = Calendar.getInstance().getTime();
                            try {
                                String nowStr = getDateFormat(type).format(nowDate);
                                nowDate = getDateFormat(type).parse(nowStr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Because both sides were cut to the same precision, a pick equal to
                            // now passes both checks.
                            if(!canSelectPastDate && selectDate.before(nowDate)){
                                CommonTools.showErrorToast(context,"不能选择过去的时间！");
                                return;
                            }
                            if(!canSelectFutureDate && selectDate.after(nowDate)){
                                CommonTools.showErrorToast(context,"不能选择未来的时间！");
                                return;
                            }
                        }

                        long dateMills = selectDate.getTime();
                        // An out-of-range pick shows an error toast and leaves the field
                        // unchanged.
                        if(minTimeMills > 0 && dateMills < minTimeMills){
                            CommonTools.showErrorToast(context,"选择时间超出允许范围！");
                            return;
                        }
                        if(maxTimeMills > 0 && dateMills > maxTimeMills){
                            CommonTools.showErrorToast(context,"选择时间超出允许范围！");
                            return;
                        }

                        // On acceptance, the stored fields and text are updated before the
                        // listener runs, so the listener can read getDate and getDateStr back.
                        if(beforeListener == null || beforeListener.beforeDateSelect(selectDate,selectStr)){
                            date = selectDate;
                            dateStr = getDateFormat(type).format(selectDate);
                            setContent(dateStr);
                            if (listener != null) listener.onDateSelect(selectDate,dateStr);
                        }
                    }
                });

                // Each positive bound becomes a Calendar. With neither bound set, the range runs
                // from minYear to maxYear, keeping today's month, day and time. With only one set,
                // the other side is passed as null.
                Calendar startDate = null,endDate = null;
                if(minTimeMills > 0){
                    startDate = Calendar.getInstance();
                    startDate.setTime(new Date(minTimeMills));
                }
                if(maxTimeMills > 0){
                    endDate = Calendar.getInstance();
                    endDate.setTime(new Date(maxTimeMills));
                }
                if(startDate == null && endDate == null){
                    startDate = Calendar.getInstance();
                    startDate.set(Calendar.YEAR, minYear);
                    endDate = Calendar.getInstance();
                    endDate.set(Calendar.YEAR, maxYear);
                    builder.setRangeDate(startDate,endDate);
                }else{
                    builder.setRangeDate(startDate,endDate);
                }

                builder.setCyclic(false);
                // The six flags choose which wheels the picker shows; see getFieldFlags.
                builder.setType(getFieldFlags(type));

                // The picker opens on the stored date, or on now when the field is empty.
                if(date != null){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    builder.setDate(calendar);
                }else{
                    builder.setDate(Calendar.getInstance());
                }
                builder.build().show();
            }

        });
    }

    public String getContent()
    {
        return valueText.getText().toString();
    }

    public Date getDate() {
        return date;
    }

    public long getDateMills() {
        return date == null ? 0 : date.getTime();
    }

    public String getDateStr()
    {
        return dateStr;
    }

    /**
     * With submitType set, dateStr is overwritten with date in that pattern. Later getDateStr
     * calls therefore also return the submit pattern, while the visible text keeps the display
     * pattern, e.g. yyyy-MM-dd on screen and yyyyMMdd returned. With no submitType or no date,
     * dateStr is returned unchanged, and it is null before any value has been set.
     */
    @Override
    public Object getValue() {
        if(submitType != null && date != null){
            dateStr = getDateFormat(submitType).format(date);
        }
        return dateStr;
    }

    /**
     * The button shows only when clearing is allowed, the field is editable and dateStr has text;
     * an empty or null dateStr hides it.
     */
    public final void updateClearButton()
    {
        if(canShowClearBtn && canModify && !TextUtils.isEmpty(dateStr)){
            clearButton.setVisibility(VISIBLE);
        }else{
            clearButton.setVisibility(GONE);
        }
    }

    /**
     * The tap hint is shown only while the field is editable. The clear button is recomputed
     * because its visibility depends on canModify.
     */
    public void setCanModify(boolean canModify) {
        this.canModify = canModify;

        if(canModify){
            valueText.setHint("点击选择");
        }else{
            valueText.setHint("");
        }

        updateClearButton();
    }

    public void setCanSelectFutureDate(boolean canSelectFutureDate) {
        this.canSelectFutureDate = canSelectFutureDate;
    }

    public void setCanSelectPastDate(boolean canSelectPastDate) {
        this.canSelectPastDate = canSelectPastDate;
    }

    public void setCanShowClearBtn(boolean canShowClearBtn) {
        this.canShowClearBtn = canShowClearBtn;
    }

    /**
     * Writes only the text and dateStr; date is left untouched. Text set here is not checked
     * against the pattern, so getDate can disagree with getContent.
     */
    @Override
    public void setContent(String content)
    {
        valueText.setText(content);
        dateStr = content;

        updateClearButton();
    }

    /**
     * Cuts the date to the current type by formatting and parsing, so lost precision cannot come
     * back later. Null clears date, dateStr and the text. A failure is printed and the text is not
     * updated.
     */
    public void setDate(Date date)
    {
        try{
            SimpleDateFormat format = getDateFormat(this.type);
            if(date == null){
                this.dateStr = "";
                this.date = null;
            }else {
                this.dateStr = format.format(date);
                this.date = format.parse(this.dateStr);
            }
            setContent(this.dateStr);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parses with the current type's pattern. Empty or null input clears the field, and
     * unparseable input is printed and ignored, keeping the previous value.
     */
    public void setDateStr(String dateStr)
    {
        if(TextUtils.isEmpty(dateStr)){
            setContent("");
            this.date = null;
            return;
        }

        SimpleDateFormat format = getDateFormat(this.type);
        try {
            Date date = format.parse(dateStr);
            setDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setHint(String hint)
    {
        // An empty or null hint is ignored, so the existing hint stays.
        if(!TextUtils.isEmpty(hint)) valueText.setHint(hint);
    }

    public void setLabel(String content)
    {
        labelText.setText(content);
    }

    /**
     * Only one select listener is kept; setting a new one replaces the old one.
     */
    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public void setListener2(BeforeDateSelectListener listener) {
        this.beforeListener = listener;
    }

    public void setMaxTimeMills(long maxTimeMills) {
        this.maxTimeMills = maxTimeMills;
    }

    public void setMinTimeMills(long minTimeMills) {
        this.minTimeMills = minTimeMills;
    }

    /**
     * Read-only is the inverse of canModify, with the same hint and clear-button effects.
     */
    @Override
    public void setReadOnly(boolean isReadOnly)
    {
        setCanModify(!isReadOnly);
    }

    public void setRequired(boolean isRequired)
    {
        if(isRequired)
        {
            requiredLabel.setVisibility(VISIBLE);
        }
        else
        {
            requiredLabel.setVisibility(INVISIBLE);
        }
    }

    public void setSubmitType(Type submitType){
        this.submitType = submitType;
    }

    /**
     * Re-renders the stored date in the new pattern. Because date was already cut, switching from
     * YEAR_MONTH_DAY to ALL shows 00:00 as the time.
     */
    public void setType(Type type)
    {
        this.type = type;
        setDate(date);
    }

    /**
     * Only String values are accepted; anything else, including null, is ignored. With submitType
     * set, the string is read in that pattern and shown in the display pattern, the reverse of
     * getValue. Otherwise it must match the display pattern, and a parse failure is printed and
     * leaves the field unchanged.
     */
    @Override
    public void setValue(Object value)
    {
        if(value instanceof String){
            String content = String.valueOf(value);
            if(submitType != null){
                try {
                    setDate(getDateFormat(submitType).parse(content));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return;
            }
            setDateStr(content);
        }
    }

    /**
     * Returns a new instance on each call, so no formatter object is shared between callers. Any
     * type not listed here, including null, falls back to yyyy-MM-dd. The locale is fixed rather
     * than taken from the device.
     */
    public static SimpleDateFormat getDateFormat(Type type)
    {
       if(type == Type.ALL)
       {
           return new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
       }

       else if(type == Type.YEAR_MONTH_DAY)
       {
           return new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
       }
       else if(type == Type.HOURS_MINS)
       {
           return new SimpleDateFormat("HH:mm",Locale.CHINA);
       }
       else if(type == Type.MONTH_DAY_HOUR_MIN)
        {
            return new SimpleDateFormat("MM-dd HH:mm",Locale.CHINA);
        }
       else if(type == Type.YEAR_MONTH){
           return  new SimpleDateFormat("yyyy-MM",Locale.CHINA);
       }
       else if (type == Type.HOUR){
            return  new SimpleDateFormat("HH",Locale.CHINA);
       }
       else if (type == Type.YEAR_MONTH_DAY_SHORT){
            return  new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
       }
       else if (type == Type.YEAR){
            return  new SimpleDateFormat("yyyy",Locale.CHINA);
        }

       return new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
    }

    /**
     * Returns the six flags that TimePickerBuilder.setType takes, in year, month, day, hour,
     * minute, second order. Seconds are never shown. YEAR_MONTH_DAY_SHORT, null and any type not
     * listed fall back to year, month and day.
     */
    public static boolean[] getFieldFlags(Type type){
        if(Type.ALL == type)
        {
            return new boolean [] {true, true, true, true,true, false};
        }
        else if(Type.YEAR_MONTH_DAY == type)
        {
            return new boolean [] {true, true, true, false,false, false};
        }
        else if(Type.YEAR_MONTH == type)
        {
            return new boolean [] {true, true, false, false,false, false};
        }
        else if(Type.MONTH_DAY_HOUR_MIN == type)
        {
            return new boolean [] {false, true, true, true , true,false};
        }
        else if(Type.HOURS_MINS == type){
            return new boolean [] {false, false, false, true , true,false};
        }
        else if(type == Type.HOUR){
            return new boolean [] {false, false, false, true , false,false};
        }else if(type == Type.YEAR){
            return new boolean [] {true, false, false, false , false,false};
        }
        return new boolean [] {true, true, true, false,false, false};
    }
}
