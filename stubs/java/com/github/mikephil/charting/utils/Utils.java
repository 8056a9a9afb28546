// Stand-in for com.github.mikephil.charting.utils.Utils of MPAndroidChart (not served by any
// registry): the dp-to-pixel conversion, with the screen's density.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
