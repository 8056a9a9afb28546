/*
 * Extends ConnectionLifecycle with start, stop, pause, reconnect, destroy and a running check.
 */
package worker;

public interface Worker extends ConnectionLifecycle {

    void setPaused(boolean paused);

    void destroy();

    void reconnect();

    boolean isRunning();

    void start();

    void stop();
}
