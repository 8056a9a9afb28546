package callback;

/**
 * Called when the server answers with a non-zero code.
 */
public interface FailCallback {

    void doWhenFail(String errorCode, String cause);
}
