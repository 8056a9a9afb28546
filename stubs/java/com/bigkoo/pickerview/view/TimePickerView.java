// Stand-in for com.bigkoo.pickerview.view.TimePickerView of Android-PickerView (not served by any
// registry): wheels for year, month, day, hour, minute and second (those the type flags turn on),
// limited to a date range. Confirm hands the picked date to the repository's TimeSelectListener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import app.picker.listener.TimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};
    private TimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar picked;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] lowest = new int[6];

    public TimePickerView(TimePickerBuilder builder) {
        this(builder.context, builder.type, builder.startDate, builder.endDate, builder.date, builder.cyclic);
        listener = builder.listener;
    }

    /**
     * type: which of year, month, day, hour, minute and second get a wheel; start and end: the
     * range (null: years 1900 to 2100); date: the first shown (null: now).
     */
    protected TimePickerView(Context context, boolean[] type, Calendar start, Calendar end, Calendar date, boolean cyclic) {
        super(context);
        initDefaultViews();
        this.start = start != null ? start : yearStart(1900);
        this.end = end != null ? end : yearStart(2101);
        picked = Calendar.getInstance();
        picked.setTimeInMillis(date != null ? date.getTimeInMillis() : System.currentTimeMillis());
        clamp();
        for (int i = 0; i < 6; i++) {
            if (type == null || (i < type.length && type[i])) {
                final int field = i;
                wheels[i] = addWheel();
                wheels[i].setCyclic(cyclic);
                wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        set(field, lowest[field] + index);
                    }
                });
            }
        }
        refill();
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c;
    }

    private void clamp() {
        if (picked.before(start)) {
            picked.setTimeInMillis(start.getTimeInMillis());
        } else if (picked.after(end)) {
            picked.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void set(int i, int value) {
        int field = FIELDS[i];
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // keep the day within the new month
            int day = picked.get(Calendar.DAY_OF_MONTH);
            picked.set(Calendar.DAY_OF_MONTH, 1);
            picked.set(field, value);
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            picked.set(field, value);
        }
        clamp();
        refill();
    }

    /** Lists in each wheel the values the range and the fields above it allow. */
    private void refill() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int field = FIELDS[i];
            int low = picked.getActualMinimum(field);
            int high = picked.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                low = start.get(Calendar.YEAR);
                high = end.get(Calendar.YEAR);
            }
            lowest[i] = low;
            List<String> values = new ArrayList<>();
            for (int v = low; v <= high; v++) {
                values.add((field == Calendar.MONTH ? v + 1 : v) + UNITS[i]);
            }
            wheels[i].setItems(values);
            wheels[i].setCurrentItem(picked.get(field) - low);
        }
    }

    /** Hands the picked date on; the default gives it to the builder's listener. */
    protected void onTimeSelect(Date date, View v) {
        if (listener != null) {
            listener.onTimeSelect(date, v);
        }
    }

    @Override
    protected void onSubmit() {
        onTimeSelect(picked.getTime(), submitView);
    }
}
