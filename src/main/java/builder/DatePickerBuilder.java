/*
 * Gathers the context, listener and an optional title, then build creates a HalfADayPickerDialog
 * from them. The title stays null unless setTitleText ran first, and each build call makes a new
 * dialog.
 */
package builder;

import android.content.Context;

import app.picker.listener.TimeStringSelectListener;
import dialog.HalfADayPickerDialog;

/**
 * Builds the day-and-half-day picker (HalfADayPickerDialog).
 */
public class DatePickerBuilder {
    private final Context context;
    private final TimeStringSelectListener listener;
    private String title;

    public DatePickerBuilder(Context context, TimeStringSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DatePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public HalfADayPickerDialog build() {
        return new HalfADayPickerDialog(context, title, listener);
    }
}
