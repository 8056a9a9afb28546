package com.lorsavio.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调试日志
 *
 * Debug lines go to logcat only while debugging is enabled; errors always do. With fileEnabled
 * set, every line is also appended to a daily file in the directory given to init. A file named
 * "debug" in that directory turns debugging on at start, and "debug_save" the file output too.
 */
public abstract class DebugLog {
	public static boolean debugEnabled = false;
	/** Same switch as debugEnabled; enable() and disable() set both. */
	public static boolean isDebugEnabled = false;
	public static boolean fileEnabled = false;
	private static String debugDir;

	public static void init(String dir, boolean enabled) {
		debugDir = dir;
		if (enabled) {
			enable();
		}
	}

	public static boolean hasDebugFile() {
		return debugDir != null && new File(debugDir, "debug").exists();
	}

	public static boolean hasDebugSaveFile() {
		return debugDir != null && new File(debugDir, "debug_save").exists();
	}

	public static void enable() {
		debugEnabled = true;
		isDebugEnabled = true;
	}

	public static void disable() {
		debugEnabled = false;
		isDebugEnabled = false;
		fileEnabled = false;
	}

	public static void debug(String tag, String msg) {
		if (debugEnabled || isDebugEnabled) {
			Log.d(tag, String.valueOf(msg));
			writeFile("D", tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void logMessage(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		writeFile("I", tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		info(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
		writeFile("E", tag, msg);
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void logError(String tag, String msg) {
		error(tag, msg);
	}

	public static void exception(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
		writeFile("E", tag, e == null ? msg : msg + "\n" + Log.getStackTraceString(e));
	}

	private static synchronized void writeFile(String level, String tag, String msg) {
		if (!fileEnabled || TextUtils.isEmpty(debugDir)) {
			return;
		}
		Date now = new Date();
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
		String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
		try (FileWriter writer = new FileWriter(new File(debugDir, "log_" + day + ".txt"), true)) {
			writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
		} catch (Exception ignored) {
			// a log line that cannot be written is dropped
		}
	}
}
