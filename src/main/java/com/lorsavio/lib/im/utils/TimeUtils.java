/*
 * Builds the time label shown beside chat messages. formatTimestamp picks a pattern by comparing
 * the date with today, yesterday and the current year, and isSameDisplayTime compares two such
 * labels.
 */
package com.lorsavio.lib.im.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天消息的时间显示：今天只显示时分，昨天加“昨天”，今年显示月日，更早显示年月日
 */
public abstract class TimeUtils {

    public static String formatTimestamp(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        String pattern;
        if (sameDay(now, time)) {
            pattern = "HH:mm";
        } else {
            // now is moved back one day to test for yesterday, so the year check below reads a
            // fresh Calendar. Otherwise, on January 1 the year would be taken from December 31.
            now.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(now, time)) {
                return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            }
            pattern = Calendar.getInstance().get(Calendar.YEAR) == time.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 两个时间显示出来相同（同一分钟）时为 true
     */
    public static boolean isSameDisplayTime(long time1, long time2) {
        // True when both times give the same label. For example, two times in the same minute of
        // the same day give the same label.
        return formatTimestamp(new Date(time1)).equals(formatTimestamp(new Date(time2)));
    }

    private static boolean sameDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
