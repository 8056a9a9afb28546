package callback;

/**
 * End of a background step such as a file upload or a download.
 */
public interface CompletionCallback {

    void onCompleted();

    void onError();
}
