/*
 * Records file upload events as CSV lines in log.csv under the app's external files directory and
 * submits that log through FilePostMgr. Logging and submission happen only while enabled is set,
 * and the submitting flag makes writeLog and submitLog back off while a submission is running.
 * Both submit paths copy log.csv to log2.csv, upload the copy, and delete log.csv only when the
 * upload reports success.
 */
package com.lorsavio.lib.net.utils;

import android.os.AsyncTask;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.tool.util.CsvUtil;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.FileUtils;

import java.io.File;

public enum FilePostCSVLog {
	INSTANCE;

	public boolean enabled = false;
	public boolean submitting = false;

	/**
	 * Each line holds the session, the action, the time formatted to milliseconds and the memo;
	 * nothing is written while disabled or submitting, or when getExternalFilesDir returns null
	 * because external storage is unavailable.
	 */
	public final synchronized void writeLog(String session, String action, long timeStamp, String memo) {
		if (this.enabled && !this.submitting) {
			File logDir = AbstractBasicApplication.app.getExternalFilesDir("_FilePostLog_");
			if (logDir == null) {
				return;
			}

			File f = new File(logDir, "log.csv");
			FileUtils.ensureParentDir(f);
			CsvUtil.appendCsvLine(f, new String[]{session, action, DateUtil.formatMillis(timeStamp, "yyyy-MM-dd HH:mm:ss.SSS"), memo});
		}
	}

	public boolean isDUG() {
		return this.enabled;
	}

	/**
	 * session is the file name of path without its extension, so all events for one file share a
	 * session.
	 */
	public void create(String path, String memo) {
		if (this.enabled) {
			String session = FileUtils.getFileNameWithoutExtension(path);
			this.writeLog(session, "create", System.currentTimeMillis(), memo);
		}
	}

	public void missing(String path, String memo) {
		if (this.enabled) {
			String session = FileUtils.getFileNameWithoutExtension(path);
			this.writeLog(session, "missing", System.currentTimeMillis(), memo);
		}
	}

	public void upload(String path, String memo) {
		if (this.enabled) {
			String session = FileUtils.getFileNameWithoutExtension(path);
			this.writeLog(session, "upload", System.currentTimeMillis(), memo);
		}
	}

	public synchronized void submitLog() {
		if (this.enabled && !this.submitting) {
			final File dir = AbstractBasicApplication.app.getExternalFilesDir("_FilePostLog_");
			if (dir != null) {
				final File f = new File(dir, "log.csv");
				if (f.exists() && f.length() > 0L) {
					// Set before scheduling so a second call returns at once; if execute throws,
					// the catch below resets it, since otherwise logging would stay blocked.
					this.submitting = true;
					try {
					AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
						public void run() {
							try {
								FilePostCSVLog.this.submitting = true;
								// Upload a copy so new entries can keep going to the original file
								File logCopy = new File(dir, "log2.csv");
								if (logCopy.exists()) {
									FileUtils.deleteFile(logCopy);
								}

								boolean copyed = FileUtils.copyFile(f, logCopy);
								if (copyed) {
									boolean b = FilePostMgr.INSTANCE.submitFileByLog(logCopy);
									if (b) {
										// log.csv is deleted only after a successful upload;
										// otherwise it stays and the next submission sends it
										// again together with lines added since.
										FileUtils.deleteFile(f);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// Cleared in finally so a failed upload or an exception does not
								// block later logging.
								FilePostCSVLog.this.submitting = false;
							}

						}
					});
					} catch (RuntimeException e) {
						this.submitting = false;
						throw e;
					}
				}
			}
		}
	}

	/**
	 * Blocking counterpart of submitLog: true when disabled or there is nothing to send; false
	 * when a submission is running, the directory is missing, the copy fails or an exception
	 * occurs; otherwise the second element of submitFileByLogSync's result, whose first element
	 * alone decides whether log.csv is deleted.
	 */
	public boolean submitLogSync() {
		if (!this.enabled) {
			return true;
		} else if (this.submitting) {
			return false;
		} else {
			File dir = AbstractBasicApplication.app.getExternalFilesDir("_FilePostLog_");
			if (dir == null) {
				return false;
			} else {
				File f = new File(dir, "log.csv");
				if (f.exists() && f.length() > 0L) {
					try {
						this.submitting = true;
						File logCopy = new File(dir, "log2.csv");
						if (logCopy.exists()) {
							FileUtils.deleteFile(logCopy);
						}

						boolean copyed = FileUtils.copyFile(f, logCopy);
						if (!copyed) {
							return false;
						}

						boolean[] b = FilePostMgr.INSTANCE.submitFileByLogSync(logCopy);
						if (b[0]) {
							FileUtils.deleteFile(f);
						}

						boolean submitted = b[1];
						return submitted;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					} finally {
						this.submitting = false;
					}
				} else {
					return true;
				}
			}
		}
	}

	public synchronized void enableDebug() {
		this.enabled = true;
	}

	public synchronized void disableDebug() {
		this.enabled = false;
	}
}
