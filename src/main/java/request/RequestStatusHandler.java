/*
 * Turns request outcomes from RequestCallback into caller-supplied callbacks or into
 * ActivityStatus values posted to a MutableLiveData. Each outcome method first handles its own
 * case, using a listener if one is set, or otherwise a status when showStatus allows. It then runs
 * unsuccessAction on every path except success, then doneAction. Last, it posts TYPE_HIDE_WAIT
 * unless loading is true. Fields are configured before the request runs, either directly or
 * through the setters. The setters throw NullPointerException on null through Kotlin's parameter
 * check.
 */
package request;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.lorsavio.lib.tool.mvvm.support.ActivityStatus;

import kotlin.jvm.internal.Intrinsics;

import callback.FailCallback;
import callback.RequestCallback;
import callback.SuccessCallback;
import callback.TimeoutCallback;

public class RequestStatusHandler implements RequestCallback {

    /**
     * Leaves statusLiveData null, so no status is ever posted and only callbacks run.
     */
    public RequestStatusHandler() {

    }


    public RequestStatusHandler(MutableLiveData<ActivityStatus> statusLiveData) {
        this();
        this.statusLiveData = statusLiveData;
    }
    /** 是否显示请求返回的结果，默认为true，如果为false，业务方需对返回进行处理*/
    public boolean showStatus = true;
    /** 离线状态显示时，点击显示后执行的方法 */
    public Runnable offlineAction;
    /** 请求成功时需要执行的方法 */
    public SuccessCallback successListener;
    /** 超时时需要执行的方法 */
    public TimeoutCallback timeoutListener;
    /** 接口返回失败时处理类 */
    public FailCallback failListener;
    /** 接口返回失败时手动执行的方法 */
    public Runnable unsuccessAction;
    /** 请求执行完成后需要执行的方法 */
    public Runnable doneAction;
    /**
     * Target of every status post; each post checks it for null, so leaving it unset turns all UI
     * feedback off.
     */
    public MutableLiveData<ActivityStatus> statusLiveData;
    /** 请求等待时是否处在加载中 */
    public boolean loading;


    /**
     * doneAction runs on every outcome, after any other callback.
     */
    public final void setDoneListener(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "doneListener");
        this.doneAction = runnable;

    }

    /**
     * Always reports not cancelled, so callers that check it never skip delivering an outcome to
     * this handler.
     */
    @Override
    public boolean checkCancelState() {
        return false;
    }

    /**
     * Setting one replaces the default alert in onFail; the failure is still followed by
     * unsuccessAction and doneAction.
     */
    public final void setFailListener(FailCallback failCallback) {
        Intrinsics.checkNotNullParameter(failCallback, "failListener");
        this.failListener = failCallback;
    }

    /**
     * When true, every outcome method skips the final TYPE_HIDE_WAIT post, so the waiting
     * indicator stays shown.
     */
    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Unlike the other setters this is not final, so a subclass can override it. Setting a
     * listener suppresses the TYPE_SUCCESS post in onSucc.
     */
    public void setSuccListener(SuccessCallback successCallback) {
        Intrinsics.checkNotNullParameter(successCallback, "succListener");
        this.successListener = successCallback;

    }

    /**
     * Setting one suppresses the TYPE_NETWORK_ERROR post in onTimeout.
     */
    public final void setTimeoutListener(TimeoutCallback timeoutCallback) {
        Intrinsics.checkNotNullParameter(timeoutCallback, "timeoutListener");
        this.timeoutListener = timeoutCallback;
    }

    /**
     * This action runs on break, fail, offline and timeout, but never on success.
     */
    public final void setUnSuccListener(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "unSuccListener");
        this.unsuccessAction = runnable;
    }

    /**
     * Posts no message of its own and ignores errorCode and reason; it only runs the trailing
     * actions and the hide step.
     */
    @Override
    public void onBreak(String errorCode, String reason) {
        Runnable runnable = this.unsuccessAction;
        if (runnable != null) {
            runnable.run();
        }
        Runnable runnable2 = this.doneAction;
        if (runnable2 != null) {
            runnable2.run();
        }
        // Every outcome method ends with this step. It comes after the callbacks and after any
        // status posted earlier in the same method, so observers get the hide last.
        if (!this.loading && this.statusLiveData != null) {
            MutableLiveData<ActivityStatus> mutableLiveData = this.statusLiveData;
            if (mutableLiveData != null) {
                mutableLiveData.setValue(new ActivityStatus(ActivityStatus.TYPE_HIDE_WAIT));
                return;
            }
            return;
        }
    }

    @Override
    public void onFail(String errorCode, String cause) {
        // A set failListener receives both strings and fully replaces the default alert. Without a
        // listener, an alert is shown only when showStatus is true and statusLiveData is set.
        FailCallback failCallback = this.failListener;
        if (failCallback != null) {
            if (failCallback != null) {
                failCallback.doWhenFail(errorCode, cause);
            }
        } else if (this.showStatus && this.statusLiveData != null) {
            ActivityStatus activityStatus = new ActivityStatus
                    (ActivityStatus.TYPE_ALERT);
            // A null or empty cause is replaced by a fixed message, so the alert never shows blank
            // text.
            if (TextUtils.isEmpty(cause)) {
                cause = "系统异常，请重新登录后再尝试操作！";
            }
            activityStatus.setMessage(cause);
            MutableLiveData<ActivityStatus> mutableLiveData = this.statusLiveData;
            if (mutableLiveData != null) {
                mutableLiveData.setValue(activityStatus);
            }
        }
        // Runs even when failListener has already handled the failure.
        Runnable runnable = this.unsuccessAction;
        if (runnable != null) {
            runnable.run();
        }
        Runnable runnable2 = this.doneAction;
        if (runnable2 != null) {
            runnable2.run();
        }
        if (!this.loading && this.statusLiveData != null) {
            MutableLiveData<ActivityStatus> mutableLiveData2 = this.statusLiveData;
            if (mutableLiveData2 != null) {
                mutableLiveData2.setValue(new ActivityStatus(ActivityStatus.TYPE_HIDE_WAIT));
                return;
            }
            return;
        }
    }

    /**
     * When inOfflineStorage is true, showStatus is true and statusLiveData is set, offlineAction is attached to
     * the offline status rather than run. Otherwise it runs immediately.
     */
    @Override
    public void onOffline(boolean inOfflineStorage) {
        if (inOfflineStorage && this.showStatus && this.statusLiveData != null) {
            ActivityStatus activityStatus = new ActivityStatus(ActivityStatus.TYPE_OFFLINE);
            // offlineAction is attached as it is, even when null.
            activityStatus.setCallback(this.offlineAction);
            MutableLiveData<ActivityStatus> mutableLiveData = this.statusLiveData;
            if (mutableLiveData != null) {
                mutableLiveData.setValue(activityStatus);
            }
        } else if (this.offlineAction != null) {
            Runnable runnable = this.offlineAction;
            if (runnable != null) {
                runnable.run();
            }
        }
        // Both trailing actions run whichever branch above was taken.
        Runnable runnable2 = this.unsuccessAction;
        if (runnable2 != null) {
            runnable2.run();
        }
        Runnable runnable3 = this.doneAction;
        if (runnable3 != null) {
            runnable3.run();
        }
        if (!this.loading && this.statusLiveData != null) {
            MutableLiveData<ActivityStatus> mutableLiveData2 = this.statusLiveData;
            if (mutableLiveData2 != null) {
                mutableLiveData2.setValue(new ActivityStatus(ActivityStatus.TYPE_HIDE_WAIT));
                return;
            }
            return;
        }
    }

    /**
     * The response string reaches only successListener; without one it is dropped. unsuccessAction
     * does not run on this path.
     */
    @Override
    public void onSucc(String date) {
        if (this.successListener == null) {
            // The statusLiveData null check sits inside this branch, so showStatus true with no
            // live data posts nothing.
            if (this.showStatus) {
                MutableLiveData<ActivityStatus> mutableLiveData = this.statusLiveData;
                if (mutableLiveData != null) {
                    mutableLiveData.setValue
                            (new ActivityStatus(ActivityStatus.TYPE_SUCCESS));

                }
            }
        } else {
            SuccessCallback successCallback = this.successListener;
            if (successCallback != null) {
                successCallback.doWhenSucc(date);
            }
        }
        Runnable runnable = this.doneAction;
        if (runnable != null) {
            runnable.run();
        }
        if (!this.loading && this.statusLiveData != null) {
            MutableLiveData<ActivityStatus> mutableLiveData2 = this.statusLiveData;
            if (mutableLiveData2 != null) {
                mutableLiveData2.setValue(new ActivityStatus(ActivityStatus.TYPE_HIDE_WAIT));
                return;
            }
            return;
        }
    }

    /**
     * errorCode and cause are ignored in every branch; timeoutListener is called with no
     * arguments.
     */
    @Override
    public void onTimeout(int errorCode, String cause) {
        if (this.timeoutListener != null) {
            TimeoutCallback timeoutCallback = this.timeoutListener;
            if (timeoutCallback != null) {
                timeoutCallback.doWhenTimeout();
            }
        } else if (this.showStatus) {
            MutableLiveData<ActivityStatus> mutableLiveData = this.statusLiveData;
            if (mutableLiveData != null) {
                mutableLiveData.setValue
                        (new ActivityStatus(ActivityStatus.TYPE_NETWORK_ERROR));
            }
        }
        Runnable runnable = this.unsuccessAction;
        if (runnable != null) {
            runnable.run();
        }
        Runnable runnable2 = this.doneAction;
        if (runnable2 != null) {
            runnable2.run();
        }
        if (!this.loading && this.statusLiveData != null) {
            MutableLiveData<ActivityStatus> mutableLiveData2 =
                    this.statusLiveData;
            if (mutableLiveData2 != null) {
                mutableLiveData2.setValue(new ActivityStatus(ActivityStatus.TYPE_HIDE_WAIT));
                return;
            }
            return;
        }
    }
}
