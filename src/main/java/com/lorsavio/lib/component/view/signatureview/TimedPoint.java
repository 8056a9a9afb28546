/*
 * Holds an immutable touch sample with its timestamp and gives the speed between two samples.
 */
package com.lorsavio.lib.component.view.signatureview;

/**
 * A simple data structure to hold a point and a timestamp.
 */
public class TimedPoint {
    public final float x;
    public final float y;
    public final long timestamp;

    public TimedPoint(float x, float y, long timestamp) {
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
    }

    private float distanceTo(TimedPoint point) {
        return (float) Math.sqrt(Math.pow(x - point.x, 2) + Math.pow(y - point.y, 2));
    }

    public float speedTo(TimedPoint point) {
        // Elapsed time is this minus the argument's timestamp, so pass the earlier point; equal
        // timestamps produce Infinity or NaN.
        return distanceTo(point) / (timestamp - point.timestamp);
    }
}
