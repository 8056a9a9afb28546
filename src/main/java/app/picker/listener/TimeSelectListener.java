/*
 * Callback receiving the chosen Date and the view involved.
 */
package app.picker.listener;

import android.view.View;

import java.util.Date;

public interface TimeSelectListener {
    void onTimeSelect(Date date, View v);
}
