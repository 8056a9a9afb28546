/*
 * Callback receiving the chosen Date, a String and the view.
 */
package app.picker.listener;

import android.view.View;

import java.util.Date;

public interface TimeStringSelectListener {
    void onTimeSelect(Date date, String str, View v);
}
