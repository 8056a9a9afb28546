package builder;

import android.content.Context;

import app.picker.listener.TimeStringSelectListener;
import dialog.DatePickerDialog2;

/**
 * Builds the day-and-half-day picker (DatePickerDialog2).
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

    public DatePickerDialog2 build() {
        return new DatePickerDialog2(context, title, listener);
    }
}
