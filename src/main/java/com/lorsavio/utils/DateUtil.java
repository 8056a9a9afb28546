package com.lorsavio.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 *
 * Dates are "yyyy-MM-dd", date-times "yyyy-MM-dd HH:mm:ss", in the device's time zone. A text
 * that cannot be parsed gives 0 millis or a null Date.
 */
public abstract class DateUtil {
	public static final String DAY_PATTERN = "yyyy-MM-dd";
	public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String formatMillis(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	public static Date parseDate(String text, String pattern) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	private static long parseMillis(String text, String pattern) {
		Date date = parseDate(text, pattern);
		return date == null ? 0 : date.getTime();
	}

	public static String getCurrentDate() {
		return formatMillis(System.currentTimeMillis(), DAY_PATTERN);
	}

	public static String getToday() {
		return getCurrentDate();
	}

	public static String getCurrentDateTime() {
		return formatMillis(System.currentTimeMillis(), DATETIME_PATTERN);
	}

	/** "yyyy-MM" of today. */
	public static String getCurrentMonth() {
		return formatMillis(System.currentTimeMillis(), "yyyy-MM");
	}

	/** First day of the current month, "yyyy-MM-01". */
	public static String getFirstDayOfMonth() {
		return formatMillis(System.currentTimeMillis(), "yyyy-MM") + "-01";
	}

	public static String formatDateTimeMillis(long millis) {
		return formatMillis(millis, DATETIME_PATTERN);
	}

	/** Millis of a "yyyy-MM-dd HH:mm:ss" text. */
	public static long getTimeMillis(String dateTime) {
		return parseMillis(dateTime, DATETIME_PATTERN);
	}

	public static long toMillis(String dateTime) {
		return getTimeMillis(dateTime);
	}

	/** Millis of the start of a "yyyy-MM-dd" day. */
	public static long getDayMillis(String day) {
		return parseMillis(day, DAY_PATTERN);
	}

	public static Date parseDay(String day) {
		return parseDate(day, DAY_PATTERN);
	}

	public static Date getSimpDate(String day) {
		return parseDay(day);
	}

	/** month is 0-based, as in Calendar: formatDate(2024, 2, 5) gives "2024-03-05". */
	public static String formatDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return formatMillis(calendar.getTimeInMillis(), DAY_PATTERN);
	}

	public static String getNormalDateStr(int year, int month, int day) {
		return formatDate(year, month, day);
	}

	/** The "yyyy-MM-dd" day that lies days after the given one (before it when negative). */
	public static String addDays(String day, int days) {
		Date date = parseDay(day);
		if (date == null) {
			return day;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return formatMillis(calendar.getTimeInMillis(), DAY_PATTERN);
	}

	/** "HH:mm" of an hour and minute. */
	public static String formatTime(int hour, int minute) {
		return String.format(Locale.US, "%02d:%02d", hour, minute);
	}

	/** Date-time text of a millis value; 0 or less gives an empty text. */
	public static String formatTime(long millis) {
		return millis <= 0 ? "" : formatDateTimeMillis(millis);
	}

	/**
	 * An elapsed time for a running clock, without the trailing seconds unit that callers append:
	 * 65000 gives "1m5", 3725000 gives "1h2m5".
	 */
	public static String formatDuration(long millis) {
		long seconds = Math.max(0, millis) / 1000;
		long hours = seconds / 3600;
		long minutes = seconds % 3600 / 60;
		StringBuilder text = new StringBuilder();
		if (hours > 0) {
			text.append(hours).append("h");
		}
		if (hours > 0 || minutes > 0) {
			text.append(minutes).append("m");
		}
		return text.append(seconds % 60).toString();
	}

	public static String date() {
		return getCurrentDate();
	}

	public static String dateTime() {
		return getCurrentDateTime();
	}

	public static String getCurrentDateString() {
		return getCurrentDate();
	}

	/** Start of the default date range: the first day of this month. */
	public static String getDefaultStartDateString() {
		return getFirstDayOfMonth();
	}

	public static String format(long millis) {
		return formatDateTimeMillis(millis);
	}

	public static String format(Date date) {
		return formatTime(date);
	}

	public static String formatDateTime(long millis) {
		return formatDateTimeMillis(millis);
	}

	public static String formatTime(Date date) {
		return date == null ? "" : formatDateTimeMillis(date.getTime());
	}

	public static String formatTime(long millis, String pattern) {
		return formatMillis(millis, pattern);
	}

	public static Date parseDate(String day) {
		return parseDay(day);
	}

	public static long parseDateTime(String dateTime) {
		return getTimeMillis(dateTime);
	}
}
