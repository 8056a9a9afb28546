/*
 * Callback receiving four selected option indices and the view involved.
 */
package app.picker.listener;

import android.view.View;

public interface MultiOptionsSelectListener {
    void onOptionsSelect(int option1, int option2, int option3,int option4, View v);
}
