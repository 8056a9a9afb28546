/*
 * Process-wide executors kept on instance: a single-thread write pool, a small dispatch pool and a
 * one-thread timer. Each getter builds its pool when absent or shut down. shutdownAll stops all
 * three and clears the fields, so the next getter call starts a fresh pool. Rejected tasks are
 * logged at debug level and dropped.
 */
package app.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import core.LogHub;

public final class ThreadPools {
  public static final ThreadPools instance = new ThreadPools();
  public ThreadPoolExecutor writeExecutor;
  public ThreadPoolExecutor dispatchExecutor;
  public ScheduledExecutorService timerExecutor;

  public ThreadPoolExecutor getDispatchExecutor() {
    if (this.dispatchExecutor == null || this.dispatchExecutor.isShutdown()) {
      // Two core threads come first, then up to 100 tasks queue, and only then do extra threads
      // start, up to four. With 2 running and 100 queued, tasks 103 and 104 get new threads and
      // task 105 is rejected.
      this.dispatchExecutor = new ThreadPoolExecutor(2,
          4,
          1L,
          TimeUnit.SECONDS,
          new LinkedBlockingQueue(100),
          new NamedThreadFactory("mp-client-dispatch-t"),
          new ThreadPools.RejectedTaskHandler());
    }

    return this.dispatchExecutor;
  }

  public ScheduledExecutorService getTimerExecutor() {
    if (this.timerExecutor == null || this.timerExecutor.isShutdown()) {
      this.timerExecutor = new ScheduledThreadPoolExecutor(1,
          new NamedThreadFactory("mp-client-timer-t"),
          new ThreadPools.RejectedTaskHandler());
    }

    return this.timerExecutor;
  }

  public synchronized ThreadPoolExecutor getWriteExecutor() {
    if (this.writeExecutor == null || this.writeExecutor.isShutdown()) {
      // One thread with a queue of 100, so write tasks run one at a time in submission order.
      this.writeExecutor = new ThreadPoolExecutor(1,
          1,
          0L,
          TimeUnit.MILLISECONDS,
          new LinkedBlockingQueue(100),
          new NamedThreadFactory("mp-client-write-t"),
          new ThreadPools.RejectedTaskHandler());
    }

    return this.writeExecutor;
  }

  public synchronized void shutdownAll() {
    if (this.writeExecutor != null) {
      // shutdownNow interrupts running tasks and discards queued ones.
      this.writeExecutor.shutdownNow();
      this.writeExecutor = null;
    }

    if (this.dispatchExecutor != null) {
      this.dispatchExecutor.shutdownNow();
      this.dispatchExecutor = null;
    }

    if (this.timerExecutor != null) {
      this.timerExecutor.shutdownNow();
      this.timerExecutor = null;
    }
  }

  public static class RejectedTaskHandler implements RejectedExecutionHandler {
    public RejectedTaskHandler() {
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
      LogHub.INSTANCE.getLogger().debug("a task was rejected r=%s", r);
    }
  }
}
