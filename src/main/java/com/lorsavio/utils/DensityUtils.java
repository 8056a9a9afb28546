/*
 * Converts between dp, sp and pixels with the display density of the given context, each result
 * rounded to a whole pixel or unit; the other dp methods all delegate to dp2px.
 */
package com.lorsavio.utils;

import android.content.Context;

/**
 * dp / sp / px conversions with the context's display density, rounded to the nearest pixel.
 */
public abstract class DensityUtils {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10 dp
		// at density 2.75 gives 27.5 + 0.5, so 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int toPx(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int toPixels(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int px2dp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2sp(Context context, float px) {
		// scaledDensity also carries the user's font scale, so this can differ from px2dp.
		return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
