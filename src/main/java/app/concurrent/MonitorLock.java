/*
 * Lets one thread wait, for at most a given time, until another thread calls signal between
 * acquire and release.
 */
package app.concurrent;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class MonitorLock {
  public final ReentrantLock lock = new ReentrantLock();
  public final Condition condition = this.lock.newCondition();

  // Returns true if the wait was interrupted.
  public boolean awaitTimeout(long millis) {
    this.lock.lock();

    try {
      // Also returns early on signal or a spurious wakeup, so false does not mean the full time
      // passed.
      this.condition.awaitNanos(TimeUnit.MILLISECONDS.toNanos(millis));
      return false;
    } catch (InterruptedException e) {
      return true;
    } finally {
      this.lock.unlock();
    }
  }

  public void acquire() {
    this.lock.lock();
  }

  public void signal() {
    this.condition.signalAll();
  }

  public void release() {
    this.lock.unlock();
  }
}
