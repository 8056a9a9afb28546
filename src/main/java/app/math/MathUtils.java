package app.math;

public abstract class MathUtils {

    // Rounds down to the previous whole number.
    public static int floor(float value) {
        // This holds for values above -16384. 2.9 gives 2 and -0.5 gives -1.
        return (int) (value + 16384.0) - 16384;
    }

    // Rounds to the nearest whole number, halves up.
    public static int round(float value) {
        // The offset keeps the sum positive, so truncation acts as floor of value + 0.5. -0.5
        // gives 0 and 2.9 gives 3.
        return (int) (value + 16384.5) - 16384;
    }

    public static float clamp(float x, float min, float max) {
        return x <= min ? min : x >= max ? max : x;
    }

    public static float minFloat(float x, float y) {
        return (x > y) ? y : x;
    }

    public static int minInt(int x, int y) {
        return (x > y) ? y : x;
    }

    public static int maxInt(int x, int y) {
        return (x < y) ? y : x;
    }
}
