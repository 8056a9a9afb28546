package worker;

import xa.Lifecycle2;

/**
 * A worker controlled by these calls. It reports through WorkerCallback.
 */
public interface Worker2 extends Lifecycle2 {

    void setPaused(boolean paused);

    void destroy();

    void reconnect();

    boolean isRunning();

    void start();

    void stop();
}
