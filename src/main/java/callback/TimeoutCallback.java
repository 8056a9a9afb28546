package callback;

/**
 * Called when no reply came back.
 */
public interface TimeoutCallback {

    void doWhenTimeout();
}
