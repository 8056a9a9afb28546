/*
 * Callback receiving three selected option indices and the view involved.
 */
package app.picker.listener;

import android.view.View;

public interface OptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
