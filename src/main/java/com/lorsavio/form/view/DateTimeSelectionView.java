/*
 * Shows a start date and an end date as two tappable labels, opens a wheel picker for each, and
 * hands the chosen range to listeners. Each date is held twice: as a Date field and as a string
 * formatted by createFormat for the current Type. updateLabels redraws the visible text from the
 * Date fields. The pickers keep start no later than end by moving the other bound, cap picks at
 * maxRange when it is positive, and report each pick through OnTimeChangedListener. The query
 * button passes the two strings on, and readOnly blocks every click handler.
 */
package com.lorsavio.form.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.form.R;
import com.lorsavio.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import app.picker.listener.TimeSelectListener;

import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 时间选择组件，用于选择开始和结束时间
 *
 */
public class DateTimeSelectionView extends LinearLayout {
    private TextView startDateView;
    private TextView endDateView;
    private OnTimeChangedListener timeChangedListener;
    private OnQueryBtnClickListener queryBtnListener;
    /**
     * Compared against the picked date's epoch millis, so zero or any negative value turns the cap
     * off.
     */
    private long maxRange = 0; // 可选的最晚时间（毫秒），若为0则不做限制
    /**
     * Each click handler reads this at click time, so changing it takes effect without rebinding
     * the listeners.
     */
    private boolean readOnly;
    private Context context;
    private Date startDate;
    private Date endDate;
    /**
     * Kept in step with startDate and endDate using createFormat(type); the query listener
     * receives these strings, not the Dates.
     */
    private String formatStartDate;
    private String formatEndDate;
    /**
     * Sets the pattern of the stored strings, the pattern of the labels and which picker columns
     * appear.
     */
    private Type type = Type.YEAR_MONTH_DAY; // 默认只有年月日

    /**
     * Only the year of each picker range bound; the month, day and time come from the moment the
     * picker opens.
     */
    private int minYear = 1949;
    private int maxYear = 2100;

    public DateTimeSelectionView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DateTimeSelectionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public Date getEnddate() {
        return endDate;
    }

    public String getFormatEndDate() {
        return formatEndDate;
    }

    public String getFormatStartDate() {
        return formatStartDate;
    }

    public Date getStartdate() {
        return startDate;
    }

    /**
     * Requires endDate to be non-null; after setEnddate(null) this call throws a
     * NullPointerException.
     */
    public String formatEndWith(String pattern) {
        return DateUtil.formatMillis(endDate.getTime(), pattern);
    }

    /**
     * A null date clears the string and shows a prompt label; otherwise the string follows the
     * current type and both labels are redrawn. Unlike the pickers, this neither reorders start
     * and end nor notifies the listener.
     */
    public void setEnddate(Date enddate) {
        this.endDate = enddate;
        if (enddate == null) {
            this.formatEndDate = null;
            endDateView.setText("点击选择");
        } else {
            this.formatEndDate = createFormat(type).format(enddate);
            updateLabels();
        }

    }

    public void setListener(OnTimeChangedListener listener) {
        this.timeChangedListener = listener;
    }

    /**
     * 设置可选的最晚时间，毫秒
     */
    public void setMaxData(long maxRange) {
        // Not checked against the dates already held; the cap applies only to later picks.
        this.maxRange = maxRange;
    }

    public void setQueryBtnListener(OnQueryBtnClickListener listener) {
        this.queryBtnListener = listener;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Mirrors setEnddate for the start side.
     */
    public void setStartdate(Date startdate) {
        this.startDate = startdate;
        if (startdate == null) {
            this.formatStartDate = null;
            startDateView.setText("点击选择");
        } else {
            this.formatStartDate = createFormat(type).format(startdate);
            updateLabels();
        }
    }

    /**
     * Switches between month and day precision and reformats whichever stored dates are non-null,
     * turning yyyy-MM-dd strings into yyyy-MM or back. The labels are redrawn, but the picker
     * columns change only when a picker is next opened.
     */
    public void setYearMonth(boolean yearMonth) {
        if (yearMonth) {
            type = Type.YEAR_MONTH;
        } else {
            type = Type.YEAR_MONTH_DAY;
        }
        SimpleDateFormat format = createFormat(type);
        if (startDate != null) {
            formatStartDate = format.format(startDate);
        }
        if (endDate != null) {
            formatEndDate = format.format(endDate);
        }
        updateLabels();
    }

    /**
     * Has the same non-null precondition as formatEndWith, but on startDate.
     */
    public String formatStartWith(String pattern) {
        return DateUtil.formatMillis(startDate.getTime(), pattern);
    }

    /**
     * Field initializers have already set type to YEAR_MONTH_DAY, so the default labels use the
     * day pattern. The initial strings come from DateUtil rather than createFormat, and they are
     * replaced only once a date is picked or set.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.datetimeselectlayout, this);
        ImageView startIcon = (ImageView) findViewById(R.id.start_icon);
        ImageView endIcon = (ImageView) findViewById(R.id.end_icon);
        TextView queryBtn = (TextView) findViewById(R.id.btn_query);
        startDateView = (TextView) findViewById(R.id.start_date);
        endDateView = (TextView) findViewById(R.id.end_date);
        formatStartDate = DateUtil.getFirstDayOfMonth();
        // Start is parsed back from DateUtil's string so the Date and the string agree; end is the
        // current moment.
        startDate = DateUtil.parseDay(formatStartDate);
        endDate = new Date();
        formatEndDate = DateUtil.getCurrentDate();
        startDateView.setText(DateUtil.formatMillis(startDate.getTime(), "yyyy年MM月dd日"));
        endDateView.setText(DateUtil.formatMillis(endDate.getTime(), "yyyy年MM月dd日"));

        // The label and the icon on each side run the same action, and each handler rechecks
        // readOnly at click time.
        startDateView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (readOnly) {
                    return;
                }
                pickStartDate();
            }
        });

        startIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (readOnly) {
                    return;
                }
                pickStartDate();
            }
        });

        endDateView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (readOnly) {
                    return;
                }
                pickEndDate();
            }
        });

        endIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (readOnly) {
                    return;
                }
                pickEndDate();
            }
        });

        // Passes the formatted strings rather than the Dates; nothing happens when no listener is
        // set.
        queryBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (readOnly) {
                    return;
                }
                if (queryBtnListener != null) {
                    queryBtnListener.onQueryBtnClick(formatStartDate, formatEndDate);
                }
            }
        });

    }

    /**
     * Builds a new picker on every open, preset to the current end date, or to now when endDate is
     * null.
     */
    private void pickEndDate() {
        TimePickerBuilder builder = new TimePickerBuilder(context, new TimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Clamping comes first so the stored end and the listener both see the capped
                // value; with maxRange = 1000, a pick at 1500 ms becomes a Date at 1000 ms.
                long millis = date.getTime();
                if (maxRange > 0) {
                    if (millis > maxRange) {
                        date = new Date(maxRange);
                        millis = maxRange;
                    }
                }
                endDate = date;

                SimpleDateFormat format = createFormat(type);

                formatEndDate = format.format(date);
                // Keeps start no later than end: an end earlier than start, or a missing start,
                // sets start to the same Date object and the same string.
                if (startDate == null || millis < startDate.getTime()) {
                    formatStartDate = formatEndDate;
                    startDate = endDate;
                }

                updateLabels();

                // Only the end is reported, with isStart false, even when start was moved as well.
                if (timeChangedListener != null) {
                    timeChangedListener.onTimeChanged(date, false);
                }
            }
        });

        // Non-cyclic wheels stop at the ends of the range instead of wrapping around.
        builder.setCyclic(false);

        // Each bound keeps the current month, day and time and swaps only the year, so the range
        // runs from this moment in minYear to this moment in maxYear.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.YEAR, minYear);

        Calendar end = Calendar.getInstance();
        end.set(Calendar.YEAR, maxYear);

        builder.setRangeDate(start, end);

        // The columns follow the current type, so a setYearMonth call shows in the next picker
        // opened.
        builder.setType(getFieldFlags(type));

        if (endDate != null) {
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            builder.setDate(endCalendar);
        } else {
            builder.setDate(Calendar.getInstance());
        }
        builder.build().show();

    }

    /**
     * Works like pickEndDate with the roles swapped: a start later than end pushes end forward to
     * it, and the listener gets isStart true.
     */
    private void pickStartDate() {
        TimePickerBuilder builder = new TimePickerBuilder(context, new TimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long millis = date.getTime();
                if (maxRange > 0) {
                    if (millis > maxRange) {
                        date = new Date(maxRange);
                        millis = maxRange;
                    }
                }

                startDate = date;
                SimpleDateFormat format = createFormat(type);


                formatStartDate = format.format(date);
                // The comparison is strictly greater, so a start equal to the end leaves endDate
                // and its string untouched.
                if (endDate == null || millis > endDate.getTime()) {
                    formatEndDate = formatStartDate;
                    endDate = startDate;
                }

                updateLabels();

                if (timeChangedListener != null) {
                    timeChangedListener.onTimeChanged(date, true);
                }
            }
        });

        builder.setCyclic(false);

        Calendar start = Calendar.getInstance();
        start.set(Calendar.YEAR, minYear);

        Calendar end = Calendar.getInstance();
        end.set(Calendar.YEAR, maxYear);

        builder.setRangeDate(start, end);
        builder.setType(getFieldFlags(type));
        if (startDate != null) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            builder.setDate(startCalendar);
        } else {
            builder.setDate(Calendar.getInstance());
        }
        builder.build().show();
    }

    /**
     * Redraws from the Date fields and skips null ones, so the prompt text set by the setters
     * stays. Every type other than YEAR_MONTH_DAY gets the month-only pattern, not just
     * YEAR_MONTH.
     */
    private void updateLabels() {

        if (type == Type.YEAR_MONTH_DAY) {
            if (startDate != null) {
                startDateView.setText(DateUtil.formatMillis(startDate.getTime(), "yyyy年MM月dd日"));
            }

            if (endDate != null) {
                endDateView.setText(DateUtil.formatMillis(endDate.getTime(), "yyyy年MM月dd日"));
            }
        } else {
            if (startDate != null) {
                startDateView.setText(DateUtil.formatMillis(startDate.getTime(), "yyyy年MM月"));
            }

            if (endDate != null) {
                endDateView.setText(DateUtil.formatMillis(endDate.getTime(), "yyyy年MM月"));
            }
        }

    }

    /**
     * Receives the stored strings, which are null after a setter has cleared a date.
     */
    public interface OnQueryBtnClickListener {
        void onQueryBtnClick(String startDate, String endDate);
    }

    /**
     * 定义时间改变的监听器
     */
    public interface OnTimeChangedListener {
        /**
         * @param date 改变后的日期
         * @param isStart 若为true，表示startDate，否则endDate
         */
        void onTimeChanged(Date date, boolean isStart);
    }

    /**
     * 设置日期的格式类型
     */
    public enum Type {
        ALL, // 精确到分钟
        YEAR_MONTH_DAY, // 只有年月日
        HOURS_MINS, // 时间
        MONTH_DAY_HOUR_MIN, // 月日时分
        YEAR_MONTH, // 月份
        HOUR
    }

    /**
     * Returns a new formatter on each call, so callers never share an instance; any unmatched
     * type, including null, falls back to yyyy-MM-dd.
     */
    public static SimpleDateFormat createFormat(Type type) {
        if (type == Type.ALL) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        } else if (type == Type.YEAR_MONTH_DAY) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        } else if (type == Type.HOURS_MINS) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA);
        } else if (type == Type.MONTH_DAY_HOUR_MIN) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        } else if (type == Type.YEAR_MONTH) {
            return new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        } else if(type == Type.HOUR){
            return new SimpleDateFormat("HH", Locale.CHINA);
        } else {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }
    }

    /**
     * The flags follow the picker's column order of year, month, day, hour, minute and second;
     * YEAR_MONTH, for example, turns on only the first two. Seconds are never shown, and unmatched
     * types fall back to the day layout.
     */
    public static boolean[] getFieldFlags(Type type) {

        if (Type.ALL == type) {
            return new boolean[]{
                    true, true, true,
                    true, true, false
            };
        } else if (Type.YEAR_MONTH_DAY == type) {
            return new boolean[]{
                    true, true, true,
                    false, false, false
            };
        } else if (Type.YEAR_MONTH == type) {
            return new boolean[]{
                    true, true, false,
                    false, false, false
            };
        } else if (Type.MONTH_DAY_HOUR_MIN == type) {
            return new boolean[]{
                    false, true, true,
                    true, true, false
            };
        } else if (Type.HOURS_MINS == type) {
            return new boolean[]{
                    false, false, false,
                    true, true, false
            };
        }else if(type == Type.HOUR){
            return new boolean[]{
                    false, false, false,
                    true, false, false
            };
        } else {
            return new boolean[]{
                    true, true, true,
                    false, false, false
            };
        }
    }

}
