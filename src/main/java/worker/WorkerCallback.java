package worker;

/**
 * Receives events from a Worker. Several methods pass that worker back.
 */
public interface WorkerCallback {
    void onStart(Worker worker);
    void onStop(boolean desperate, String reason);
    void onError(String reason, String message);
    void onData(Worker worker, byte[] data, int remain);
    void onConnected(Worker worker);
    void onProgress(Worker worker, int progress);

    void onResult(boolean desperate, String reason);
}
