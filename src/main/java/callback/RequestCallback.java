package callback;

/**
 * The outcomes of one request, as NetPostMgr reports them.
 */
public interface RequestCallback {

    void onSucc(String response);

    void onFail(String errorCode, String cause);

    void onTimeout(int errorCode, String cause);

    void onBreak(String errorCode, String reason);

    void onOffline(boolean inOfflineStorage);

    /**
     * True when the request should not be sent or its result not be handled any more.
     */
    boolean checkCancelState();
}
