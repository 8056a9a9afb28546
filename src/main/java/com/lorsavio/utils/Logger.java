package com.lorsavio.utils;

/**
 * Short names for DebugLog, as the older screens call it. DEBUG and isDebug guard the logging of
 * large payloads; they are off unless a build turns them on.
 */
public abstract class Logger {
	public static boolean DEBUG = false;
	public static boolean isDebug = false;

	public static void log(String tag, String msg) {
		DebugLog.debug(tag, msg);
	}

	public static void debug(String tag, String msg) {
		DebugLog.debug(tag, msg);
	}

	public static void d(String tag, String msg) {
		DebugLog.debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		DebugLog.info(tag, msg);
	}

	public static void warn(String tag, String msg) {
		DebugLog.info(tag, msg);
	}

	public static void error(String tag, String msg) {
		DebugLog.error(tag, msg);
	}
}
