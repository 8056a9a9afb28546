package com.lorsavio.utils;

import android.app.Activity;

/**
 * Window settings of a screen.
 */
public class WindowUtil {

    /**
     * Sets the screen's orientation, one of the ActivityInfo.SCREEN_ORIENTATION_* values
     * (-1: unspecified, the system chooses).
     */
    public static void setOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }
}
