// Stand-in for com.github.mikephil.charting.utils.MPPointF of MPAndroidChart (not served by any
// registry): a point, here the offset at which a marker is drawn from the value it marks.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
