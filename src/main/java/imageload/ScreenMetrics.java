package imageload;

import android.content.Context;

/**
 * Screen size snapshot that DisplayUtil.initScreenMetrics fills: pixels, density and the size in dp.
 */
public abstract class ScreenMetrics {
    public static float density;
    public static int densityDpi;
    public static int widthPixels;
    public static int heightPixels;
    public static int widthDp;
    public static int heightDp;

    public static int toDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
