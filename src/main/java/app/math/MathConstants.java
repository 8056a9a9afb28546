/*
 * Holds mutable static defaults in groups: timing (timeout and retry count), general values, and
 * speed bounds. None is final, so any code can change them at run time and every reader sees the
 * change.
 */
package app.math;

public abstract class MathConstants {
    public abstract static class TimingDefaults {
        public static int timeout = 120;
        public static int retryCount = 6;
    }

    public static float maxValue = 256.0f;
    public static float ratio = 0.3f;
    public static boolean debug = false;
    public static int step = 1;

    public abstract static class SpeedLimits {
        public static float maxSpeed = 10.0f;
        public static float minSpeed = 1.0f;
    }

}
