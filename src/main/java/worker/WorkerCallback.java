package worker;

/**
 * Receives events from a Worker2. Several methods pass that worker back.
 */
public interface WorkerCallback {
    void onStart(Worker2 worker);
    void onStop(boolean desperate, String reason);
    void onError(String reason, String message);
    void onData(Worker2 worker, byte[] data, int remain);
    void onConnected(Worker2 worker);
    void onProgress(Worker2 worker, int progress);

    void onResult(boolean desperate, String reason);
}
