package com.lorsavio.lib.net.handle;

import android.content.Context;

import com.lorsavio.net.handle.NetResultParser;

import callback.FailCallback;
import callback.SuccessCallback;

/**
 * The older form of {@link NetResultParser}, under the setter names the older screens call.
 */
public class NetRequestHandler extends NetResultParser {

    public NetRequestHandler(Context context) {
        super(context);
    }

    public void setSuccessHandler(SuccessCallback successHandler) {
        setSuccHandler(successHandler);
    }

    public void addSuccessHandler(SuccessCallback successHandler) {
        setSuccHandler(successHandler);
    }

    public void addFailHandler(FailCallback failHandler) {
        setFailHandler(failHandler);
    }

    /**
     * Runs after a failure, a timeout, a break or an offline save.
     */
    public void addFailRunnable(Runnable failRunnable) {
        setCompleteCallback(failRunnable);
    }

    /**
     * Runs last, whatever the outcome.
     */
    public void setFinishRunnable(Runnable finishRunnable) {
        setFinallyCallback(finishRunnable);
    }

    /**
     * Runs last, whatever the outcome: the server time, if any, is known by then.
     */
    public void setOnTimeReady(Runnable onTimeReady) {
        setFinallyCallback(onTimeReady);
    }

    public void setOfflineRunnable(Runnable offlineRunnable) {
        setOfflineCallback(offlineRunnable);
    }

    public void setOfflineHandler(Runnable offlineHandler) {
        setOfflineCallback(offlineHandler);
    }

    /**
     * Whether failures and successes show their alert or toast.
     */
    public void setShowDialog(boolean showDialog) {
        setShowAlert(showDialog);
    }

    public void setShowErrorTip(boolean showErrorTip) {
        setShowAlert(showErrorTip);
    }

    /**
     * Whether the wait dialog is closed when the answer comes.
     */
    public void setShowProgress(boolean showProgress) {
        setKeepWaitDialog(!showProgress);
    }

    /**
     * A cancelable request is dropped once its screen is destroyed.
     */
    public void setCancelable(boolean cancelable) {
        lifecycleIgnored = !cancelable;
    }
}
