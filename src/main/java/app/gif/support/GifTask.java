/*
 * Base class for work run against a GifDrawable. run() returns early when drawable.e() is true and
 * otherwise calls runTask(). Any throwable is first passed to the default uncaught handler, if one
 * is set, and then rethrown.
 */
package app.gif.support;

import pl.droidsonroids.gif.GifDrawable;

public abstract class GifTask implements Runnable {
	public final GifDrawable drawable;

	public GifTask(GifDrawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		try {
			if (drawable.e())
				return;

			runTask();

		} catch (Throwable e) {

			Thread.UncaughtExceptionHandler handler = Thread
					.getDefaultUncaughtExceptionHandler();

			if (handler != null) {
				handler.uncaughtException(Thread.currentThread(), e);
			}
			throw e;
		}

	}

	public abstract void runTask();
}
