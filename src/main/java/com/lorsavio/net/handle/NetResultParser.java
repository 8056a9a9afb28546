/*
 * Turns the outcome of a network request into UI reactions: closing the wait dialog, showing
 * alerts or a toast, and running caller-supplied callbacks. Each of the five outcome methods first
 * asks checkCancelState whether the owning lifecycle is destroyed, and if so does nothing.
 * Otherwise it runs its outcome-specific handler or default UI, then completeCallback (skipped on
 * success) and finallyCallback. Any exception is caught and printed. Callers set the public fields
 * or setters before handing the instance to a request.
 */
package com.lorsavio.net.handle;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.net.R;
import com.lorsavio.utils.ConfigResourceUtils;

import callback.FailCallback;
import callback.SuccessCallback;
import callback.TimeoutCallback;
import callback.RequestCallback;

public class NetResultParser implements RequestCallback {

    public String timeoutMessage;						    //网超时提示信息

    public boolean keepWaitDialog;                           // 等待弹出框是否保留
    public boolean showAlert = true;                         // 是否显示错误提示弹出框
    public boolean finishOnConfirm = false;                  // 确定框点确定后，是否退出当前的页面
    public boolean showTimeoutDetail = false;                // 是否显示超时信息

    public Context context;
    public Resources resources;
    public Runnable completeCallback;                        //失败、超时、中断或离线时执行的回调
    public Runnable finallyCallback;                         //无论成功或失败都执行的回调,而且最后执行
    public Runnable offlineCallback;                         //当切换为离线的消息回调
    public Runnable breakCallback;                           //当中断请求时的回调
    public SuccessCallback successHandler;           //成功时调用的特殊方法
    public FailCallback failHandler;                 //失败时调用的特殊方法
    public TimeoutCallback timeoutHandler;           //超时时调用的特殊方法

    public LifecycleOwner lifecycleOwner;
    public boolean lifecycleIgnored;

    /**
     * When context is null, resources and the timeout text are looked up through the application's
     * language context; if that is null too, resources and timeoutMessage stay null and the
     * dialogs use their fixed fallback texts.
     */
    public NetResultParser(Context context) {
        this.context = context;
        if (context == null) {
            context = AbstractBasicApplication.fetchLanguageContext();
            if (context != null) {
                resources = context.getResources();
            }
        } else {
            resources = context.getResources();
        }

        if (resources != null) {
            timeoutMessage = resources.getString(R.string.alert_net_timeout);
        }

        // Only a LifecycleOwner here enables the destroyed-state check in checkCancelState.
        if (context instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) context;
        }
    }

    public void setShowAlert(boolean show) {
        this.showAlert = show;
    }

    /**
     * Returns true only when a lifecycle owner exists, lifecycleIgnored is false, the config value
     * prop_disable_lifecycle is not the string true, and the owner is DESTROYED. The config is
     * re-read on every call. For example, a response that arrives after its owner was destroyed is
     * dropped, and none of the callbacks run.
     */
    @Override
    public boolean checkCancelState() {
        if (lifecycleOwner != null && !lifecycleIgnored) {
            boolean lifecycleDisabled = "true".equals(ConfigResourceUtils.getConfigValue(context, "prop_disable_lifecycle", "false"));
            if (!lifecycleDisabled &&
                lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return true;
            }
        }
        return false;
    }

    public void setBreakCallback(Runnable breakCallback) {
        this.breakCallback = breakCallback;
    }

    public void setFinallyCallback(Runnable finallyCallback) {
        this.finallyCallback = finallyCallback;
    }

    public void setFailHandler(FailCallback failHandler) {
        this.failHandler = failHandler;
    }

    public void setKeepWaitDialog(boolean keepWaitDialog) {
        this.keepWaitDialog = keepWaitDialog;
    }

    public void setOfflineCallback(Runnable offlineCallback) {
        this.offlineCallback = offlineCallback;
    }

    /**
     * Same effect as setSuccessListener; both write successHandler.
     */
    public void setSuccHandler(SuccessCallback successHandler) {
        this.successHandler = successHandler;
    }

    public void setSuccessListener(SuccessCallback successHandler) {
        this.successHandler = successHandler;
    }

    public void setTimeoutHandler(TimeoutCallback timeoutHandler) {
        this.timeoutHandler = timeoutHandler;
    }

    public void setCompleteCallback(Runnable completeCallback) {
        this.completeCallback = completeCallback;
    }

    /**
     * The dialog gets finishOnConfirm and offlineCallback as arguments; when resources are
     * missing, a fixed fallback text is shown.
     */
    public final void showOfflineDialog() {
        AbstractBasicActivity.closeWaitDialog(context);
        String offlineTip = resources == null ? "数据已进入离线库,有网时会自动提交,可在系统设置->离线缓存中查看数据" : resources.getString(R.string.alert_net_offline);
        AbstractBasicActivity.showAlertDialog(context, null, offlineTip, finishOnConfirm, offlineCallback);
    }

    @Override
    public void onBreak(String errorCode, String reason) {
        // A callback that throws is caught here, which skips every callback after it; all outcome
        // methods share this pattern.
        try {
            if (checkCancelState()) {
                return;
            }
            AbstractBasicActivity.closeWaitDialog(context);
            if (breakCallback != null) {
                breakCallback.run();
            }
            if (completeCallback != null) {
                completeCallback.run();
            }
            if (finallyCallback != null) {
                finallyCallback.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String errorCode, String cause) {
        try {
            if (checkCancelState()) {
                return;
            }
            // With a failHandler, no default alert appears even if showAlert is true, and the
            // handler runs before the wait dialog closes. With neither a handler nor showAlert,
            // the wait dialog is left open.
            if (failHandler != null) {
                failHandler.doWhenFail(errorCode, cause);
                AbstractBasicActivity.closeWaitDialog(context);
            } else if (showAlert) {
                AbstractBasicActivity.closeWaitDialog(context);
                // An empty cause is replaced with the localized failure text, or with a fixed
                // fallback when resources are missing.
                if (TextUtils.isEmpty(cause)) {
                    cause = resources == null ? "系统异常，请重新登录后再尝试操作！" : resources.getString(R.string.alert_net_fail);
                }
                AbstractBasicActivity.showAlertDialog(context, null, cause, false);
            }
            if (completeCallback != null) {
                completeCallback.run();
            }
            if (finallyCallback != null) {
                finallyCallback.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOffline(boolean inOfflineStorage) {
        try {
            if (checkCancelState()) {
                return;
            }
            AbstractBasicActivity.closeWaitDialog(context);
            // showOfflineDialog already hands offlineCallback to the dialog, so it is called
            // directly only when no offline dialog is shown.
            if (inOfflineStorage && showAlert) {
                showOfflineDialog();
            } else if (offlineCallback != null) {
                offlineCallback.run();
            }
            if (completeCallback != null) {
                completeCallback.run();
            }
            if (finallyCallback != null) {
                finallyCallback.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSucc(String response) {
        try {
            if (checkCancelState()) {
                return;
            }
            final SuccessCallback handler = this.successHandler;
            // Without a successHandler and with showAlert on, success shows a toast and closes the
            // current activity; with showAlert off, nothing visible happens.
            if (handler == null) {
                if (showAlert) {
                    String successText = resources == null ? "操作成功。" : resources.getString(R.string.alert_net_succ);
                    CommonTools.showToastWithDuration(context, successText, 1);
                    AbstractBasicActivity.closeActivity(context);
                }
            } else {
                handler.doWhenSucc(response);
            }
            // On success, finallyCallback runs before the wait dialog is closed and
            // completeCallback is not run; keepWaitDialog leaves the dialog open.
            if (finallyCallback != null) {
                finallyCallback.run();
            }
            if (!keepWaitDialog) {
                AbstractBasicActivity.closeWaitDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTimeout(int timeoutCounts, String timeoutValues) {
        try {
            if (checkCancelState()) {
                return;
            }
            final TimeoutCallback handler = this.timeoutHandler;
            // A timeoutHandler replaces the alert entirely, and the wait dialog closes after it
            // runs; without one, the dialog closes first.
            if (handler != null) {
                handler.doWhenTimeout();
                AbstractBasicActivity.closeWaitDialog(context);
            } else {
                AbstractBasicActivity.closeWaitDialog(context);
                if (showAlert) {
                    // showTimeoutDetail swaps the localized text for a detail string; for example,
                    // counts 2 and values "3000,5000" give onTimeout:2, 3000,5000.
                    String message = showTimeoutDetail ? "onTimeout:" + timeoutCounts + ", " + timeoutValues : timeoutMessage;
                    AbstractBasicActivity.showAlertDialog(context, null, message, false);
                }
            }
            if (completeCallback != null) {
                completeCallback.run();
            }
            if (finallyCallback != null) {
                finallyCallback.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
