package com.lorsavio.utils;

import java.util.Date;

/**
 * Reading codes and values that arrive as text: a number that cannot be read is 0, a date-time
 * that cannot be read is null.
 */
public abstract class ErrorCodes {

	public static int toInt(String value) {
		return NumberUtils.toIntOrZero(value);
	}

	/** An error code as a number. */
	public static int parse(String code) {
		return toInt(code);
	}

	public static int getCode(String code) {
		return toInt(code);
	}

	/** A "yyyy-MM-dd HH:mm:ss" text as a Date. */
	public static Date parseDate(String dateTime) {
		return DateUtil.parseDate(dateTime, DateUtil.DATETIME_PATTERN);
	}
}
