/*
 * Builds the picker view each time show runs: a DatePicker plus a row of radio buttons, one per
 * half-day item, inside an alert dialog. The setters only store options, and show reads them once,
 * so they must be called before show. On OK, the chosen date set to midnight and the checked
 * item's text go to the listener together with the DatePicker.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.picker.listener.TimeStringSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks a day and a half of it (morning or afternoon, from the given items) and hands both to
 * the listener on OK. Either part can be locked, and the half can be left out.
 */
public class HalfADayPickerDialog {
    private final Context context;
    private final TimeStringSelectListener listener;
    private final String title;
    private boolean disableSelectDate;
    private boolean disableSelectHalfADay;
    private boolean ignoreHalfValue;
    private List<String> halfADayItems = new ArrayList<>();
    /**
     * Item text to preselect. Null preselects the first item, and a text that matches no item
     * leaves nothing checked.
     */
    private String selectedHalfValue;
    /**
     * Null until show runs; isShowing reads it.
     */
    private AlertDialog dialog;

    public HalfADayPickerDialog(Context context, String title, TimeStringSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker picker = new DatePicker(context);
        picker.setEnabled(!disableSelectDate);
        layout.addView(picker);
        final RadioGroup halves = new RadioGroup(context);
        halves.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < halfADayItems.size(); i++) {
            RadioButton button = new RadioButton(context);
            // Ids start at 1 so that id minus one indexes halfADayItems. getCheckedRadioButtonId
            // gives -1 when nothing is checked, and the check on OK rejects that value.
            button.setId(i + 1);
            button.setText(halfADayItems.get(i));
            button.setEnabled(!disableSelectHalfADay);
            halves.addView(button);
            // Example: with items A and B and selectedHalfValue B, id 2 is checked and OK reports
            // B.
            if (halfADayItems.get(i).equals(selectedHalfValue) || (selectedHalfValue == null && i == 0)) {
                halves.check(i + 1);
            }
        }
        // With ignoreHalfValue set, the group is built but never shown, and OK reports a null
        // half.
        if (!ignoreHalfValue) {
            layout.addView(halves);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    Calendar day = Calendar.getInstance();
                    // clear zeroes the time fields, so the Date is midnight local time. DatePicker
                    // months are zero-based, which matches what Calendar expects.
                    day.clear();
                    day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    int checked = halves.getCheckedRadioButtonId();
                    String half = checked > 0 && !ignoreHalfValue ? halfADayItems.get(checked - 1) : null;
                    listener.onTimeSelect(day.getTime(), half, picker);
                })
                .show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setDisableSelectDate(boolean disableSelectDate) {
        this.disableSelectDate = disableSelectDate;
    }

    public void setDisableSelectHalfADay(boolean disableSelectHalfADay) {
        this.disableSelectHalfADay = disableSelectHalfADay;
    }

    public void setIgnoreHalfValue(boolean ignoreHalfValue) {
        this.ignoreHalfValue = ignoreHalfValue;
    }

    public void setHalfADayItems(List<String> halfADayItems) {
        this.halfADayItems = halfADayItems;
    }

    public void setSelectedHalfValue(String selectedHalfValue) {
        this.selectedHalfValue = selectedHalfValue;
    }
}
