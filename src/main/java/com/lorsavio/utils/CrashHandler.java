package com.lorsavio.utils;

/**
 * 崩溃处理
 *
 * Records an uncaught exception in the ErrorLog, then hands it to the handler that was there
 * before, which ends the app as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler previous;

	public static CrashHandler getInstance() {
		return instance;
	}

	/** With enabled, this becomes the default handler of uncaught exceptions. */
	public void init(boolean enabled) {
		if (enabled && Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		ErrorLog.INSTANCE.log(e);
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
