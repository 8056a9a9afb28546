// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler of MPAndroidChart (not served by
// any registry): the part of the chart view that the data is drawn in, handed to value formatters.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
