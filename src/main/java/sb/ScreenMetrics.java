package sb;

import android.content.Context;

/**
 * The screen's size and density as DisplayUtil last read them.
 */
public final class ScreenMetrics {
    public static float density;
    public static int densityDpi;
    public static int widthPixels;
    public static int heightPixels;
    public static int widthDp;
    public static int heightDp;

    private ScreenMetrics() {
    }

    /** Pixels to dp at the context's density, rounded. */
    public static int toDp(Context context, int pixels) {
        return Math.round(pixels / context.getResources().getDisplayMetrics().density);
    }
}
