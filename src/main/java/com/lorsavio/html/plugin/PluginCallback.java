package com.lorsavio.html.plugin;

/**
 * Answers a page's call made through a JSModulePlugin.
 */
public interface PluginCallback {
    void onSuccess();

    void onSuccess(Object result);

    void onError(Object error);

    void onFail(Object code, String message);

    void onNetworkError();
}
