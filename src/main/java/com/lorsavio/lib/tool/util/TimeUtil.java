package com.lorsavio.lib.tool.util;

import com.lorsavio.utils.DateUtil;

/**
 * Current date and time, local and "net". Nothing in the app keeps the server's clock, so the net
 * values read the device clock too.
 */
public abstract class TimeUtil {

    public static long getLocalTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getNetTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getLocalDate() {
        return DateUtil.formatMillis(getLocalTimeMillis(), DateUtil.DAY_PATTERN);
    }

    public static String getLocalDateTime() {
        return DateUtil.formatMillis(getLocalTimeMillis(), DateUtil.DATETIME_PATTERN);
    }

    public static String getNetDate() {
        return DateUtil.formatMillis(getNetTimeMillis(), DateUtil.DAY_PATTERN);
    }

    public static String getNetDateTime() {
        return DateUtil.formatMillis(getNetTimeMillis(), DateUtil.DATETIME_PATTERN);
    }

    public static String getCurrentDate() {
        return getNetDate();
    }

    public static String getCurrentTime() {
        return getNetDateTime();
    }
}
