/*
 * Provides a shared scheduled executor with one core thread. The holder class creates the instance
 * the first time getInstance() touches it.
 */
package app.gif.support;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import app.concurrent.ThreadPoolUtils;

public final class SingleThreadScheduler extends ScheduledThreadPoolExecutor implements AutoCloseable {

	public abstract static class InstanceHolder {
		public static final SingleThreadScheduler INSTANCE = new SingleThreadScheduler();

		public static SingleThreadScheduler getInstance() {
			return INSTANCE;
		}
	}

	public SingleThreadScheduler() {
		// Tasks rejected after shutdown are dropped silently rather than raising
		// RejectedExecutionException.
		super(1, new ThreadPoolExecutor.DiscardPolicy());
	}

	public static SingleThreadScheduler getInstance() {
		return InstanceHolder.getInstance();
	}

	@Override
	public void close() {
		// Lets the scheduler be shut down through AutoCloseable, for example in
		// try-with-resources.
		ThreadPoolUtils.shutdown(this);
	}
}
