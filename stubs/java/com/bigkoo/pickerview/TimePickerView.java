// Stand-in for com.bigkoo.pickerview.TimePickerView of Android-PickerView before 4.x (not served by
// any registry): the date picker built from its nested Builder; the pick goes to its nested
// OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * Unlike the library's class, which extends BasePickerView directly, this stub builds on
 * view.TimePickerView and passes each pick on to the nested listener.
 */
public class TimePickerView extends com.bigkoo.pickerview.view.TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;
        private boolean cyclic;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** Limits the years shown to startYear..endYear. */
        public Builder setRange(int startYear, int endYear) {
            startDate = Calendar.getInstance();
            startDate.clear();
            startDate.set(startYear, Calendar.JANUARY, 1);
            endDate = Calendar.getInstance();
            endDate.clear();
            endDate.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }
    }

    private final OnTimeSelectListener listener;

    public TimePickerView(Builder builder) {
        super(builder.context, builder.type, builder.startDate, builder.endDate, builder.date, builder.cyclic);
        listener = builder.listener;
    }

    @Override
    protected void onTimeSelect(Date date, View v) {
        if (listener != null) {
            listener.onTimeSelect(date, v);
        }
    }
}
