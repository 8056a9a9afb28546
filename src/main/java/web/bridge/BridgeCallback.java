package web.bridge;

/**
 * Callback interface used by bridge handlers.
 */
public interface BridgeCallback {
    /**
     * Pairs an integer state with a result; the other methods each report one outcome.
     */
    void onEvent(int state, Object result);

    void onSuccess(Object result);

    void onFailure(Object error);

    void onError(String error);

    void timeout();
}
