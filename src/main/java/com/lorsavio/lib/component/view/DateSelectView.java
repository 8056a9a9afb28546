/*
 * A form row with a label and a tappable date value; tapping the value opens a wheel time picker
 * whose columns follow the current Type. Each pick is trimmed to the Type's format by formatting
 * and reparsing it, then checked against the past/future flags and the min/max millisecond bounds;
 * a rejected pick only shows a toast. An accepted pick can still be vetoed by the before-listener,
 * and only then is it stored, shown with the suffix and reported to the select listener. The
 * static showDateSelectDialog runs the same checks from a parameter object without touching any
 * view. setDate and setDateStr read the current Type, so set the Type first.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.form.field.ContentSettable;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import app.picker.listener.TimeSelectListener;
import com.lorsavio.base.listener.NoDoubleClickListener;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.form.view.DateTimeSelectionView.Type;
import com.lorsavio.lib.component.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器组件
 */
public class DateSelectView extends LinearLayout implements ContentSettable {

    /**
     * Only the YEAR field of the current calendar is replaced, so the picker's limits keep today's
     * month, day and time of day within these years.
     */
    private static final int minYear = 1949;
    private static final int maxYear = 2100;

    private View selectContainer;
    private TextView requiredView;
    private TextView labelView;
    private TextView valueView;
    private TextView dividerView;
    private ImageView iconView;
    private Context context;
    private OnDateSelectListener listener;
    private BeforeDateSelectListener listener2;
    /**
     * Used only to position the picker when no date is selected; it is never shown or stored as
     * the value.
     */
    private Date defaultDate;
    /**
     * Kept in step with date: dateStr is date formatted with the Type's format, and date is that
     * string parsed back, so fields the format omits are dropped; both are cleared together.
     */
    private String dateStr;
    private Date date;
    /**
     * Chooses both the text format and the picker columns; change it with setType to also reformat
     * the current value.
     */
    private Type type = Type.YEAR_MONTH_DAY;
    private boolean canSelectPastDate = true;
    private boolean canSelectFutureDate = true;
    /**
     * A value of zero or below turns the bound off; otherwise it is compared in epoch milliseconds
     * with the trimmed pick.
     */
    private long minTimeMills;
    private long maxTimeMills;
    private boolean canModify = true;
    private int disabledColor;
    private int enabledColor;
    /**
     * Appended after the date text in valueView only, so getContent returns it but getDateStr does
     * not; a null or empty suffix is replaced by "" before display so that "null" is never
     * appended.
     */
    private String suffixContent;

    public DateSelectView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Runs from both constructors, before any setter can change type, so the initial text uses the
     * default YEAR_MONTH_DAY format.
     */
    private void initViews() {
        enabledColor = context.getResources().getColor(R.color.text_black);
        disabledColor = context.getResources().getColor(R.color.text_gray);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.text_row_select, this);
        this.selectContainer = findViewById(R.id.select);
        this.requiredView = (TextView) findViewById(R.id.isRequired);
        this.labelView = (TextView) findViewById(R.id.text_label);
        this.valueView = (TextView) findViewById(R.id.text_value);
        this.dividerView = (TextView) findViewById(R.id.item_divider);
        this.iconView = (ImageView) findViewById(R.id.item_icon);
        // INVISIBLE keeps the mark's space in the row, while hideRequired uses GONE and removes
        // it.
        this.requiredView.setVisibility(INVISIBLE);
        // A new view therefore starts filled with the current date, so isDateEmpty is false until
        // setDate(null) or setDateStr("") clears it.
        setDate(Calendar.getInstance().getTime());

        valueView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Read-only rows ignore taps entirely; no picker is built.
                if (!canModify) {
                    return;
                }

                CommonTools.hideInputMethod(context);
                TimePickerBuilder builder = new TimePickerBuilder(context, new TimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Formatting and reparsing trims the pick to the Type's precision: if the
                        // format holds only year, month and day, a pick at 14:30 becomes midnight
                        // of that day. On a parse failure the untrimmed date is kept.
                        DateFormat simpleDateFormat = DateTimeSelectionView.createFormat(type);
                        String dateStr = simpleDateFormat.format(date);
                        try {
                            date = DateTimeSelectionView.createFormat(type).parse(dateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Now is trimmed the same way, so with a day-only format a pick of today
                        // equals now and counts as neither past nor future; without this, today's
                        // midnight would fall before now and be rejected as past.
                        if (!canSelectPastDate || !canSelectFutureDate) {
                            Date now = Calendar.getInstance().getTime();
                            try {
                                String nowStr = DateTimeSelectionView.createFormat(type).format(now);
                                now = DateTimeSelectionView.createFormat(type).parse(nowStr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (!canSelectPastDate && date.before(now)) {
                                CommonTools.showErrorToast(context, "不能选择过去的时间！");
                                return;
                            }
                            if (!canSelectFutureDate && date.after(now)) {
                                CommonTools.showErrorToast(context, "不能选择未来的时间！");
                                return;
                            }
                        }

                        long curMills = date.getTime();
                        // Bounds apply to the trimmed pick; a rejection returns before anything is
                        // stored, so the previous value stays.
                        if (minTimeMills > 0 && curMills < minTimeMills) {
                            CommonTools.showErrorToast(context, "选择时间超出允许范围！");
                            return;
                        }
                        if (maxTimeMills > 0 && curMills > maxTimeMills) {
                            CommonTools.showErrorToast(context, "选择时间超出允许范围！");
                            return;
                        }

                        // The veto sees the pick before it is stored; returning false leaves date,
                        // dateStr, the text and the select listener untouched.
                        if (listener2 == null || listener2.beforeDateSelect(date, dateStr)) {
                            DateSelectView.this.date = date;
                            // Reformatted from the trimmed date so the stored string always
                            // matches the stored Date.
                            DateSelectView.this.dateStr = DateTimeSelectionView.createFormat(type).format(date);
                            if (TextUtils.isEmpty(suffixContent)) {
                                suffixContent = "";
                            }
                            valueView.setText(DateSelectView.this.dateStr + suffixContent);
                            if (listener != null) {
                                listener.onDateSelect(date, DateSelectView.this.dateStr);
                            }
                        }
                    }
                });

                builder.setOutSideCancelable(false);
                Calendar min = Calendar.getInstance();
                min.set(Calendar.YEAR, minYear);
                Calendar max = Calendar.getInstance();
                max.set(Calendar.YEAR, maxYear);
                builder.setRangeDate(min, max);
                builder.setType(DateTimeSelectionView.getFieldFlags(type));
                // Initial wheel position: the current value first, then defaultDate, then now.
                if (date != null) {
                    Calendar selected = Calendar.getInstance();
                    selected.setTime(date);
                    builder.setDate(selected);
                } else if (defaultDate != null) {
                    Calendar initial = Calendar.getInstance();
                    initial.setTime(defaultDate);
                    builder.setDate(initial);
                } else {
                    builder.setDate(Calendar.getInstance());
                }

                builder.build().show();
            }
        });
    }

    /**
     * 显示日期选择框
     */
    public static void showDateSelectDialog(Context context, DateSelectDialogParam param, final Date defDate) {
        final Type type = param.getType();
        final boolean canSelectPastDate = param.isCanSelectPastDate();
        final boolean canSelectFutureDate = param.isCanSelectFutureDate();
        long minTimeMills = param.getMinTimeMills();
        long maxTimeMills = param.getMaxTimeMills();
        final OnDateSelectListener listener = param.getListener();
        final BeforeDateSelectListener listener2 = param.getListener2();

        CommonTools.hideInputMethod(context);
        TimePickerBuilder builder = new TimePickerBuilder(context, new TimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                DateFormat simpleDateFormat = DateTimeSelectionView.createFormat(type);
                String dateStr = simpleDateFormat.format(date);
                try {
                    date = DateTimeSelectionView.createFormat(type).parse(dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (!canSelectPastDate || !canSelectFutureDate) {
                    Date now = Calendar.getInstance().getTime();
                    try {
                        String nowStr = DateTimeSelectionView.createFormat(type).format(now);
                        now = DateTimeSelectionView.createFormat(type).parse(nowStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (!canSelectPastDate && date.before(now)) {
                        CommonTools.showErrorToast(context, "不能选择过去的时间！");
                        return;
                    }
                    if (!canSelectFutureDate && date.after(now)) {
                        CommonTools.showErrorToast(context, "不能选择未来的时间！");
                        return;
                    }
                }

                long curMills = date.getTime();
                if (minTimeMills > 0 && curMills < minTimeMills) {
                    CommonTools.showErrorToast(context, "选择时间超出允许范围！");
                    return;
                }
                if (maxTimeMills > 0 && curMills > maxTimeMills) {
                    CommonTools.showErrorToast(context, "选择时间超出允许范围！");
                    return;
                }

                // Unlike the view, no suffix is added here, and with no select listener an
                // accepted pick has no effect.
                if (listener2 == null || listener2.beforeDateSelect(date, dateStr)) {
                    String dateStr2 = DateTimeSelectionView.createFormat(type).format(date);
                    if (listener != null) {
                        listener.onDateSelect(date, dateStr2);
                    }
                }
            }
        });

        builder.setOutSideCancelable(false);
        Calendar min = Calendar.getInstance();
        min.set(Calendar.YEAR, minYear);
        Calendar max = Calendar.getInstance();
        max.set(Calendar.YEAR, maxYear);
        builder.setRangeDate(min, max);
        builder.setType(DateTimeSelectionView.getFieldFlags(type));
        if (defDate != null) {
            Calendar selected = Calendar.getInstance();
            selected.setTime(defDate);
            builder.setDate(selected);
        } else {
            builder.setDate(Calendar.getInstance());
        }

        builder.build().show();
    }

    /**
     * Returns the displayed text including the suffix, or whatever setContent last set, not
     * necessarily the selected date.
     */
    public String getContent() {
        return valueView.getText().toString();
    }

    public Date getDate() {
        return date;
    }

    /**
     * Gives 0 for an empty value, which matches the "no bound" meaning of zero in the min/max
     * setters.
     */
    public long getDateMills() {
        if (date == null) {
            return 0;
        }
        return date.getTime();
    }

    public String getDateStr() {
        return dateStr;
    }

    public boolean isDateEmpty() {
        return date == null;
    }

    /**
     * Only the hint changes here; colors are handled by setViewEnabled. The hint shows only while
     * the value text is empty.
     */
    public void setCanModify(boolean modify) {
        canModify = modify;
        if (canModify) {
            valueView.setHint("点击选择");
        } else {
            valueView.setHint("");
        }
    }

    public void setCanSelectFutureDate(boolean canSelectFutureDate) {
        this.canSelectFutureDate = canSelectFutureDate;
    }

    public void setCanSelectPastDate(boolean canSelectPastDate) {
        this.canSelectPastDate = canSelectPastDate;
    }

    /**
     * Sets the text alone; date and dateStr keep their old values, so getDate and getContent can
     * disagree afterwards.
     */
    @Override
    public void setContent(String content) {
        if (TextUtils.isEmpty(suffixContent)) {
            suffixContent = "";
        }
        valueView.setText(content + suffixContent);
    }

    /**
     * A null date clears the value; otherwise the date is trimmed to the Type's format. If
     * formatting or parsing throws, the error is printed and the text is not updated.
     */
    public void setDate(Date d) {
        try {
            DateFormat simpleDateFormat = DateTimeSelectionView.createFormat(type);
            if (d == null) {
                dateStr = "";
                date = null;
            } else {
                dateStr = simpleDateFormat.format(d);
                date = simpleDateFormat.parse(dateStr);
            }

            if (TextUtils.isEmpty(suffixContent)) {
                suffixContent = "";
            }
            valueView.setText(dateStr + suffixContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty string clears the value and shows no suffix. Otherwise the text must match the
     * current Type's format; a string that fails to parse is printed and leaves the value as it
     * was.
     */
    public void setDateStr(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            valueView.setText("");
            date = null;
            this.dateStr = "";
            return;
        }
        DateFormat simpleDateFormat = DateTimeSelectionView.createFormat(type);
        try {
            setDate(simpleDateFormat.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setDefaultDate(Date defaultDate) {
        this.defaultDate = defaultDate;
    }

    public void setDividerMargin(int margin) {
        // The cast requires the divider's parent to be a LinearLayout; margins are in pixels and
        // set on both sides.
        LayoutParams dividerParams = (LayoutParams) dividerView.getLayoutParams();
        dividerParams.leftMargin = margin;
        dividerParams.rightMargin = margin;
        dividerView.setLayoutParams(dividerParams);
    }

    public void setDividerViewVisible(boolean show) {
        if (show) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    public void setLabel(String textName) {
        this.labelView.setText(textName);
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

    /**
     * Changes only modifiability and the hint, not the text colors that setViewEnabled also
     * changes.
     */
    public void setReadOnly(boolean isReadOnly) {
        setCanModify(!isReadOnly);
    }

    public void setRequired(boolean isRequired) {
        if (isRequired) {
            this.requiredView.setVisibility(VISIBLE);
        } else {
            this.requiredView.setVisibility(INVISIBLE);
        }
    }

    public void setSuffixContent(String suffixContent) {
        this.suffixContent = suffixContent;
    }

    /**
     * Reformats the current value under the new format, so switching from a format with time to a
     * day-only one drops the time for good.
     */
    public void setType(Type type) {
        this.type = type;
        setDate(date);
    }

    /**
     * The stored date and its text stay in the old format until the next pick or setDate call,
     * while later picks and setDateStr already use the new Type.
     */
    public void setTypeOnly(Type type) {
        this.type = type;
    }

    public void setViewEnabled(boolean enabled) {
        setCanModify(enabled);
        if (enabled) {
            labelView.setTextColor(enabledColor);
            valueView.setTextColor(enabledColor);
        } else {
            labelView.setTextColor(disabledColor);
            valueView.setTextColor(disabledColor);
        }
    }

    public void hideRequired() {
        this.requiredView.setVisibility(GONE);
    }

    /**
     * A weight of zero with WRAP_CONTENT makes the label only as wide as its text instead of
     * sharing the row's space by weight.
     */
    public void setLabelAutoWidth() {
        LayoutParams params = (LayoutParams) labelView.getLayoutParams();
        params.weight = 0;
        params.width = LayoutParams.WRAP_CONTENT;
        labelView.setLayoutParams(params);
    }

    /**
     * Packs the label to its text, aligns the value to the start, swaps in the arrow icon and
     * removes the required mark's space.
     */
    public void applyArrowStyle() {
        LayoutParams labelParams = (LayoutParams) labelView.getLayoutParams();
        labelParams.weight = 0;
        labelParams.width = LayoutParams.WRAP_CONTENT;
        labelView.setLayoutParams(labelParams);
        valueView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        iconView.setImageResource(com.lorsavio.lib.component.R.drawable.arrow_bottom_blue);
        requiredView.setVisibility(GONE);
    }

    /**
     * 隐藏必填标记并清除容器左边距
     */
    public void resetContainerMargin() {
        requiredView.setVisibility(GONE);
        LayoutParams params = (LayoutParams) selectContainer.getLayoutParams();
        params.leftMargin = 0;
        selectContainer.setLayoutParams(params);
    }

    /**
     * Its defaults match the view's: YEAR_MONTH_DAY, past and future allowed, and bounds of zero,
     * which turn the range checks off.
     */
    public static class DateSelectDialogParam {
        private Type type = Type.YEAR_MONTH_DAY;
        private boolean canSelectPastDate = true;
        private boolean canSelectFutureDate = true;
        private long minTimeMills = 0;
        private long maxTimeMills = 0;
        private OnDateSelectListener listener;
        private BeforeDateSelectListener listener2;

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

    /**
     * Called only after a pick passes every check and the veto, with the trimmed date and its
     * formatted text.
     */
    public interface OnDateSelectListener {
        void onDateSelect(Date d, String dateStr);
    }

    /**
     * Return false to reject a pick that already passed the range checks; nothing is then stored
     * or reported.
     */
    public interface BeforeDateSelectListener {
        boolean beforeDateSelect(Date d, String dateStr);
    }
}
