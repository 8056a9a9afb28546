package com.lorsavio.lib.net.handle;

/**
 * The outcomes of a form submit.
 */
public interface FormSubmitHandler {

    void onSucc(String response);

    void onFail(String errorCode, String cause);

    void onTimeout();

    void onBreak(String errorCode, String reason);

    void onOffline(boolean inOfflineStorage);
}
