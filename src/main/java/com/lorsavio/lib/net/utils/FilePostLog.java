/*
 * Appends debug messages to log.txt under the app's external files directory while enabled, and
 * otherwise only passes them to DebugLog.debug. While locked is set, log writes no file and
 * enableDebug has no effect, but disableDebug still works.
 */
package com.lorsavio.lib.net.utils;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public enum FilePostLog {
	INSTANCE;

	public boolean enabled = false;
	public boolean locked = false;

	public synchronized void log(String message) {
		if (!this.enabled) {
			DebugLog.debug("FilePostLog", message);
		} else {
			DebugLog.logMessage("FilePostLog", message);
			if (!this.locked) {
				File dir = AbstractBasicApplication.app.getExternalFilesDir("_FilePostLog_");
				if (dir == null) {
					return;
				}

				File f = new File(dir, "log.txt");
				// A failed create is only printed, and appendToFile is still attempted.
				if (!f.exists()) {
					try {
						f.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				FileUtils.appendToFile(f, message);
			}

		}
	}

	public synchronized void enableDebug() {
		if (!this.locked) {
			this.enabled = true;
		}
	}

	public synchronized void disableDebug() {
		this.enabled = false;
	}
}
