package com.lorsavio.utils;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误日志
 *
 * Collects the app's errors into error_log.txt of the debug directory, each with the time, the
 * app version and the user it happened to.
 */
public enum ErrorLog {
	INSTANCE;

	private String dir;
	private String userId;
	private String tenantId;
	private String appVersion;
	private String appName;

	public void init(SharedPreferences prefs, String dir, String userId, String tenantId, String appVersion, String appName) {
		this.dir = dir;
		this.userId = userId;
		this.tenantId = tenantId;
		this.appVersion = appVersion;
		this.appName = appName;
	}

	public void refreshUserInfo(String userId, String tenantId) {
		this.userId = userId;
		this.tenantId = tenantId;
	}

	/** Appends the error to the log; without a directory only logcat gets it. */
	public synchronized void log(Throwable e) {
		DebugLog.exception("ErrorLog", "uncaught error", e);
		if (dir == null) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		try (FileWriter writer = new FileWriter(new File(dir, "error_log.txt"), true)) {
			writer.write(time + " " + appName + " " + appVersion + " tenant=" + tenantId + " user=" + userId + "\n"
					+ Log.getStackTraceString(e) + "\n");
		} catch (Exception ignored) {
			// the error stays in logcat only
		}
	}
}
