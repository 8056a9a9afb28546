/*
 * Creates threads named with a prefix plus a counter from 1, such as mp-client-write-t1, then t2.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
  public final AtomicInteger counter;
  public final String namePrefix;
  public final ThreadGroup threadGroup;

  public NamedThreadFactory(String namePrefix) {
    this.counter = new AtomicInteger(1);
    this.namePrefix = namePrefix;
    this.threadGroup = Thread.currentThread().getThreadGroup();
  }

  public Thread createThread(String name, Runnable r) {
    return new Thread(r, name);
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread t = this.createThread(this.namePrefix + this.counter.getAndIncrement(), r);
    if (t.isDaemon()) {
      // A new Thread inherits daemon status from its creating thread, so this forces non-daemon.
      t.setDaemon(false);
    }

    return t;
  }
}
