/*
 * Turns an item count into a width that grows with the count, scaled by a grid column count chosen
 * from the screen size in dp.
 */
package com.lorsavio.lib.im.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lorsavio.utils.DensityUtils;

abstract public class LayoutSizeUtils {

    /**
     * With g as the column count, a count of 1–2 gives 3g, 3–8 rises linearly to 6g, and 9–60
     * rises from 6g toward 9g. For example, with g=40 and num=5: 120 + (3/6)·120 = 180. A count of
     * 0 or less, or over 60, returns -1.
     */
    public static int calcLayoutWidth(Context context, int num) {
        int mGridColumnCount = getGridColumnCount(context);
        int min = mGridColumnCount * 3;
        if (num <= 0) {
            return -1;
        } else if (num <= 2) {
            return min;
        } else if (num <= 8) {
            return min + (int) (((float) ((num - 2) / 6.0)) * min);
        } else if (num <= 60) {
            return 6 * mGridColumnCount + (int) (((float) ((num - 8) / 52.0)) * min);
        } else {
            return -1;
        }
    }

    /**
     * Without a context the result is 40. A width of 600dp or more picks 50, 55 or 60; otherwise
     * the height bands decide. When no band matches, for example a height over 640dp, width/6
     * stays: 360dp wide gives 60.
     */
    public static int getGridColumnCount(Context context) {
        int mGridColumnCount = 40;
        if (context != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int gridHeight = DensityUtils.px2dp(context, displayMetrics.heightPixels);
            int gridWidth = DensityUtils.px2dp(context, displayMetrics.widthPixels);
            mGridColumnCount = gridWidth / 6;
            if (gridWidth >= 800) {
                mGridColumnCount = 60;
            } else if (gridWidth >= 650) {
                mGridColumnCount = 55;
            } else if (gridWidth >= 600) {
                mGridColumnCount = 50;
            } else if (gridHeight <= 400) {
                mGridColumnCount = 20;
            } else if (gridHeight <= 480) {
                mGridColumnCount = 25;
            } else if (gridHeight <= 520) {
                mGridColumnCount = 30;
            } else if (gridHeight <= 570) {
                mGridColumnCount = 35;
            } else if (gridHeight <= 640) {
                if (displayMetrics.heightPixels <= 960) {
                    mGridColumnCount = 35;
                } else if (displayMetrics.heightPixels <= 1000) {
                    mGridColumnCount = 45;
                }
            }
        }
        return mGridColumnCount;
    }
}
