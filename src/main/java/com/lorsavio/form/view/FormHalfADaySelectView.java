/*
 * A form field that shows a chosen date, optionally followed by a half-day label, and lets the
 * user pick both with a HalfADayPickerDialog. The click listener builds the dialog once, on the
 * first tap, from the flags set so far. Its callback truncates the picked date to midnight and
 * checks it against the past/future flags and the min/max bounds. It then stores date, dateStr and
 * halfValue, updates the text and notifies the listener. setValue, applyDateValue, setDate and
 * setDateStr write the same fields without those checks, getValue reads them back, and the static
 * calculateDaysBetween counts days in half-day steps between two selections.
 */
package com.lorsavio.form.view;

import app.picker.listener.TimeStringSelectListener;
import app.form.field.ValueField;
import dialog.HalfADayPickerDialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.R;
import com.lorsavio.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import builder.DatePickerBuilder;

import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 日期选择框：支持选择上下午
 */

public class FormHalfADaySelectView extends LinearLayout implements ValueField {
    private boolean canSelectPastDate = true;// 是否能选择过去的时间
    private boolean canSelectFutureDate = true;
    private TextView requiredView;
    private TextView labelView;
    private TextView valueView;
    private String title;
    private HalfADayPickerDialog pickerView;
    private boolean readOnly;
    /**
     * Pattern used both to drop the time of day (format then parse gives midnight of that day) and
     * as the date part of the stored and shown value.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Selected day at midnight; isValueEmpty tests this and halfValue rather than dateStr, so text
     * stored by setValue that fails to parse counts as empty.
     */
    private Date date;
    private String dateStr;
    private String halfValue;

    private boolean disableSelectDate;
    private boolean disableSelectHalfADay;
    /**
     * 0 or less means no lower bound; the check compares midnight of the picked day, so a bound
     * later in the same day rejects that whole day.
     */
    private long minTimeMills;
    /**
     * 0 or less means no upper bound; because the picked day is taken at midnight, a bound at any
     * time on a day still admits that day.
     */
    private long maxTimeMills;
    /**
     * Labels offered by the picker, pushed to the dialog on every tap, so replacing them after the
     * dialog exists still takes effect; selectCurrentDate uses the first entry as the default
     * half.
     */
    private List halfADayItems = new ArrayList();
    /**
     * When set, the shown text and getValue use only the date, and isValueEmpty ignores halfValue.
     */
    private boolean ignoreHalfValue;

    private OnDateSelectListener listener;

    public FormHalfADaySelectView(Context context) {
        this(context, null);
    }

    public FormHalfADaySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.form_select_layout, this, true);
        requiredView = (TextView) this.findViewById(R.id.isRequired);
        labelView = (TextView) this.findViewById(R.id.text_label);
        valueView = (TextView) this.findViewById(R.id.text_value);

        // The two default half-day labels; setHalfADayItems or setHalfADayItemsStr replace the
        // whole list.
        halfADayItems.add("上午");
        halfADayItems.add("下午");

        setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Read-only fields ignore taps entirely, so no dialog is built or shown.
                if (!readOnly) {
                    // The dialog is built once; title and the three flags are copied only here, so
                    // setTitle after the first tap does not reach it, while the disable and ignore
                    // setters forward to the built dialog themselves.
                    if (pickerView == null) {
                        DatePickerBuilder builder = new DatePickerBuilder(context, new TimeStringSelectListener() {
                            @Override
                            public void onTimeSelect(Date dateTime, String halfValue, View view) {
                                try {
                                    // Formatting and parsing back strips the time of day, e.g.
                                    // 14:30 on some day becomes 00:00 of that day, so the
                                    // comparisons below are by whole day.
                                    String selDate = dateFormat.format(dateTime);
                                    Date selectDate = dateFormat.parse(selDate);
                                    // 保证选择的时间在当前日期范围之内
                                    if (!(canSelectPastDate && canSelectFutureDate)) {
                                        // Today is truncated the same way, so picking today is
                                        // neither before nor after current and passes both checks.
                                        Date current = Calendar.getInstance().getTime();
                                        try {
                                            String curDateStr = dateFormat.format(current);
                                            current = dateFormat.parse(curDateStr);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        if (!canSelectPastDate) {
                                            if (selectDate.before(current)) {
                                                CommonTools.showErrorToast(context, "不能选择过去的时间！");
                                                return;
                                            }
                                        }
                                        if (!canSelectFutureDate) {
                                            if (selectDate.after(current)) {
                                                CommonTools.showErrorToast(context, "不能选择未来的时间！");
                                                return;
                                            }
                                        }
                                    }

                                    // Bounds are applied after the past/future checks; every
                                    // rejection shows a toast and returns before any field
                                    // changes, leaving the previous selection and text in place.
                                    long selectMills = selectDate.getTime();
                                    if (minTimeMills > 0 && selectMills < minTimeMills) {
                                        CommonTools.showErrorToast(context, "选择时间超出允许范围！");
                                        return;
                                    } else if (maxTimeMills > 0 && selectMills > maxTimeMills) {
                                        CommonTools.showErrorToast(context, "选择时间超出允许范围！");
                                        return;
                                    } else {
                                        // Fields are set before the listener runs, so the listener
                                        // can read them back through the getters.
                                        date = selectDate;
                                        dateStr = selDate;
                                        FormHalfADaySelectView.this.halfValue = halfValue;
                                        if (ignoreHalfValue) {
                                            valueView.setText(dateStr);
                                        } else {
                                            valueView.setText(dateStr + " " + halfValue);
                                        }
                                        if (listener != null) {
                                            listener.onDateSelect(selectDate, dateStr, halfValue);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure in the callback, including a parse error, is
                                    // only logged and the selection is not stored.
                                    e.printStackTrace();
                                }

                            }
                        });
                        builder.setTitleText(title);
                        pickerView = builder.build();
                        pickerView.setDisableSelectDate(disableSelectDate);
                        pickerView.setDisableSelectHalfADay(disableSelectHalfADay);
                        pickerView.setIgnoreHalfValue(ignoreHalfValue);
                    }
                    // Items and the current half are pushed on every tap so changes since the last
                    // tap reach the reused dialog; a null halfValue sends nothing.
                    pickerView.setHalfADayItems(halfADayItems);
                    if (halfValue != null) {
                        pickerView.setSelectedHalfValue(halfValue);
                    }
                    // Showing is skipped when the dialog is already visible, so repeated taps do
                    // not show it twice.
                    if (!pickerView.isShowing()) {
                        CommonTools.hideInputMethod(context);
                        pickerView.show();
                    }
                }
            }
        });

    }

    /**
     * 计算两个时间段直接的相隔天数
     */
    public static float calculateDaysBetween(long startMills, long endMills, int startHalfIndex, int endHalfIndex, boolean fullDay) {
        // Half indices: 0 is the earlier half, 1 the later, and 2 a whole day, which is widened to
        // 0 at the start and 1 at the end. Mills should be at midnight, since the gap below is
        // whole-day integer division.
        if (startMills == 0) {
            //起始时间不可为空
            return 0;
        }
        // An end of 0 is an open span: it counts as one day when fullDay is set or the start index
        // is 2, otherwise as half a day.
        if (endMills == 0) {
            //结束时间为空表示开放类型
            return (fullDay || startHalfIndex==2) ? 1 : 0.5f;
        }
        else {
            long diffMills = endMills - startMills;
            if (diffMills < 0) {
                //如果结束时间在开始时间之前
                return 0;
            } else if (diffMills == 0) {
                //相同天的时候
                if (fullDay) {
                    return 1;
                } else {
                    // Same day with start in the later half (1) and end in the earlier half (0)
                    // gives 1 > 0 and returns 0; index 2 maps to 0 on the left and 1 on the right,
                    // so it never triggers this.
                    if ((startHalfIndex == 2 ? 0 : startHalfIndex) > (endHalfIndex == 2 ? 1 : endHalfIndex)) {
                        //选择下上午的时候
                        return 0;
                    }
                }
            }
            // Integer division by 86,400,000 ms drops any partial day, e.g. a difference of 2.5
            // days gives 2.
            long fulldaygap = diffMills/(1000*3600*24);
            if (startHalfIndex==2){
                startHalfIndex = 0;
            }
            if (endHalfIndex==2){
                endHalfIndex = 1;
            }
            if (fullDay){
                // Both end days are counted, e.g. dates 2 days apart give 3.
                return fulldaygap + 1;
            } else {
                // n is 2, 1 or 0 half days: start 0 and end 1 gives 2, equal indices give 1, start
                // 1 and end 0 gives 0. Example: start day 1 later half, end day 3 earlier half
                // gives 2 + 0 * 0.5 = 2.0; one day from 0 to 1 gives 0 + 1.0 = 1.0.
                int n = -startHalfIndex + endHalfIndex + 1;
                float gap = fulldaygap + n * 0.5f;
                return gap;
            }

        }
    }

    /**
     * Stored for a dialog built later, and forwarded to one already built.
     */
    public void setDisableSelectDate(boolean disableSelectDate) {
        this.disableSelectDate = disableSelectDate;
        if (pickerView != null) {
            pickerView.setDisableSelectDate(disableSelectDate);
        }
    }

    public void setDisableSelectHalfADay(boolean disableSelectHalfADay) {
        this.disableSelectHalfADay = disableSelectHalfADay;
        if (pickerView != null) {
            pickerView.setDisableSelectHalfADay(disableSelectHalfADay);
        }
    }

    /**
     * Not forwarded to the dialog; checked only in the selection callback, so values set through
     * setValue or setDate bypass it.
     */
    public void setMinTimeMills(long minTimeMills) {
        this.minTimeMills = minTimeMills;
    }

    public void setMaxTimeMills(long maxTimeMills) {
        this.maxTimeMills = maxTimeMills;
    }

    /**
     * Read only when the dialog is first built.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public void setHint(String hint) {
        // An empty hint keeps the hint the layout already has.
        if (!TextUtils.isEmpty(hint)) {
            valueView.setHint(hint);
        }
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setRequired(boolean required) {
        if (required) {
            requiredView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space in the layout.
            requiredView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the displayed text, which setContent can change without touching date, dateStr or
     * halfValue, so it may not match getValue.
     */
    public String getContent() {
        return valueView.getText().toString();
    }

    @Override
    public void setContent(String content) {
        valueView.setText(content);
    }

    @Override
    public Object getValue() {
        // The date and half are joined with one space, and setValue splits on that same space, so
        // the two round-trip. Without a date or a half, the date alone is the value.
        if (ignoreHalfValue || TextUtils.isEmpty(dateStr) || TextUtils.isEmpty(halfValue)) {
            return dateStr;
        }
        return dateStr + " " + halfValue;
    }

    @Override
    public void setValue(Object value) {
        // Non-String values, including null, are ignored and leave the field unchanged.
        if (value instanceof String) {
            // Only the first two space-separated parts are used, a date then a half label; any
            // further parts are ignored.
            String[] array = ((String) value).split(" ");
            if (array.length >= 1) {
                dateStr = array[0];

                try {
                    // A date part that fails to parse still stays in dateStr and is shown, but
                    // date becomes null, so isValueEmpty reports empty.
                    date = dateFormat.parse(dateStr);
                } catch (ParseException e) {
                    date = null;
                    e.printStackTrace();
                }
            } else {
                dateStr = null;
                date = null;
            }
            if (array.length >= 2) {
                halfValue = array[1];
            } else {
                halfValue = null;
            }

            if (ignoreHalfValue || TextUtils.isEmpty(halfValue)) {
                valueView.setText(dateStr);
            } else {
                valueView.setText(dateStr + " " + halfValue);
            }
        }
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Tests date, not dateStr or the shown text.
     */
    public boolean isValueEmpty() {
        if (ignoreHalfValue) {
            return date == null;
        } else {
            return date == null || halfValue == null;
        }
    }

    /**
     * Uses the first half-day label as the default half, or none when the list is empty.
     */
    public void selectCurrentDate() {
        String dateStr = DateUtil.getCurrentDate();
        if(halfADayItems != null && !halfADayItems.isEmpty()) {
            applyDateValue(dateStr, (String) halfADayItems.get(0));
        } else {
            applyDateValue(dateStr, (String) null);
        }
    }

    /**
     * Sets the value without the past/future or min/max checks and without notifying the listener.
     */
    public void applyDateValue(String dateStr, String halfValue) {
        try {
            // A null dateStr clears only the text; the stored fields keep their old values.
            if (dateStr != null) {
                // dateStr is stored before parsing, so if parsing throws, the new dateStr sits
                // beside the old date and half while the text stays unchanged.
                this.dateStr = dateStr;
                this.date = this.dateFormat.parse(dateStr);
                this.halfValue = halfValue;
                if (this.ignoreHalfValue || TextUtils.isEmpty(halfValue)) {
                    this.valueView.setText(this.dateStr);
                } else {
                    this.valueView.setText(this.dateStr + " " + this.halfValue);
                }
            } else {
                this.valueView.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores midnight of the given day; halfValue is left as is, but the text shows only the date.
     */
    public void setDate(Date date) {
        try {
            if (date == null) {
                dateStr = "";
                this.date = null;
            } else {
                dateStr = dateFormat.format(date);
                this.date = dateFormat.parse(dateStr);
            }

            valueView.setText(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A string that fails to parse changes nothing; a valid one goes through setDate, so dateStr
     * is re-formatted from the parsed date.
     */
    public void setDateStr(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            valueView.setText("");
            this.dateStr = dateStr;
            this.date = null;
        } else {
            try {
                Date date = dateFormat.parse(dateStr);
                setDate(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The list is kept as given, not copied, and is pushed to the dialog on the next tap.
     */
    public void setHalfADayItems(List<String> halfADayItems) {
        this.halfADayItems = halfADayItems;
    }

    /**
     * Labels are comma-separated; Arrays.asList gives a fixed-size list, and null keeps the
     * current list.
     */
    public void setHalfADayItemsStr(String items) {
        if (items != null) {
            halfADayItems = Arrays.asList(items.split(","));
        }
    }

    public Date getDate() {
        return date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getHalfValue() {
        return halfValue;
    }

    /**
     * 0 when there is no date, matching the 0-means-unset convention of calculateDaysBetween and
     * the bounds.
     */
    public long getDateMills() {
        if (date == null) {
            return 0;
        }
        return date.getTime();
    }

    public interface OnDateSelectListener {
        void onDateSelect(Date date, String dateStr, String halfValue);
    }

    /**
     * Affects how later selections and setters format the text and value; text already shown is
     * not reformatted.
     */
    public void setIgnoreHalfValue(boolean ignoreHalfValue) {
        this.ignoreHalfValue = ignoreHalfValue;
        if (pickerView != null) {
            pickerView.setIgnoreHalfValue(ignoreHalfValue);
        }
    }

    /**
     * @param canSelectFutureDate 要设置的 canSelectFutureDate
     */
    public void setCanSelectFutureDate(boolean canSelectFutureDate) {
        // Checked only in the selection callback, against today at midnight.
        this.canSelectFutureDate = canSelectFutureDate;
    }

    /**
     * @param canSelectPastDate 要设置的 canSelectPastDate
     */
    public void setCanSelectPastDate(boolean canSelectPastDate) {
        this.canSelectPastDate = canSelectPastDate;
    }
}
