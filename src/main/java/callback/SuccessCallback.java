package callback;

/**
 * Called with the "message" text of a successful reply.
 */
public interface SuccessCallback {

    void doWhenSucc(String response);
}
