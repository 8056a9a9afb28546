package com.lorsavio.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsavio.base.support.MyActivityManager;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.base.view.WaitDialog;

/**
 * Activity base of the app's screens: the wait dialog, prompts and toasts, the running-time
 * marks of the screen, and a listener for activity results handed to web pages.
 */
public abstract class AbstractBasicActivity extends AppCompatActivity {
    /** Class names of the screen, for logs and saved drafts. */
    public final String SIMPLENAME = getClass().getSimpleName();
    public final String CLASSNAME = getClass().getName();
    /** Time of the last onResume and onPause, in millis. */
    protected long mResumedTime;
    protected long mPausedTime;
    private WaitDialog waitDialog;
    private ActivityResultListener listener;
    /** Tags of the network requests this screen started, for cancelling them. */
    private final List<String> requestTags = new ArrayList<>();
    /** The stack of open screens, for subclasses. */
    public MyActivityManager activityMgr = MyActivityManager.INSTANCE;

    /** Receives the results of activities started for a web page. */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public List<String> getRequest() {
        return requestTags;
    }

    /** A new request tag of this screen, kept in getRequest(). */
    public String addTag() {
        String tag = SIMPLENAME + "_" + System.nanoTime();
        requestTags.add(tag);
        return tag;
    }

    public void setListenr(ActivityResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.INSTANCE.pushOneActivity(this);
        initStatusBar();
    }

    /** Sets up the status bar; screens with their own bar override it. */
    protected void initStatusBar() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumedTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPausedTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        closeWaitDialog();
        MyActivityManager.INSTANCE.popOneActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Leaves the screen. */
    public void back() {
        finish();
    }

    public void showWaitDialog(String msg) {
        showWaitDialog(msg, false);
    }

    public void showWaitDialog(String msg, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = WaitDialog.create(this);
        }
        waitDialog.setMessage(msg);
        waitDialog.setCancelable(cancelable);
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void closeWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void showProgress(String msg) {
        showWaitDialog(msg);
    }

    public void showProgressDialog(String msg) {
        showWaitDialog(msg);
    }

    public void hideProgress() {
        closeWaitDialog();
    }

    public void dismissProgressDialog() {
        closeWaitDialog();
    }

    public static void closeWaitDialog(Context context) {
        if (context instanceof AbstractBasicActivity) {
            ((AbstractBasicActivity) context).closeWaitDialog();
        }
    }

    public void alertError(String msg) {
        CommonTools.showErrorToast(this, msg);
    }

    public void alertSucc(String msg) {
        CommonTools.showShortToast(this, msg);
    }

    /** Closes the screen that the context is: back() for the app's screens. */
    public static void closeActivity(Context context) {
        if (context instanceof AbstractBasicActivity) {
            ((AbstractBasicActivity) context).back();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** One-button prompt; with isGoBack the screen closes after the button. */
    public static Dialog showAlertDialog(Context context, String title, CharSequence msg, boolean isGoBack) {
        return showAlertDialog(context, title, msg, isGoBack, null);
    }

    /** One-button prompt; task runs on the button, before the screen closes with isGoBack. */
    public static Dialog showAlertDialog(Context context, String title, CharSequence msg, boolean isGoBack, Runnable task) {
        return CommonTools.showSimplePromptDialog(context, title, msg, isGoBack, task);
    }

    public static Dialog showAlert(Context context, String title, CharSequence msg, boolean isGoBack) {
        return showAlertDialog(context, title, msg, isGoBack);
    }

    /** Two-button prompt: ok runs on confirm, cancel on the other button. */
    public static Dialog showMultiAlertDialog(Context context, String title, CharSequence msg, Runnable ok, Runnable cancel) {
        return CommonTools.showDialogWithCallbacks(context, title, msg, false, ok, cancel);
    }

    public static Dialog showMultiAlertDialog(Context context, String title, CharSequence msg, Runnable ok) {
        return showMultiAlertDialog(context, title, msg, ok, null);
    }

    public static Dialog showConfirmDialog(Context context, String title, CharSequence msg, Runnable ok) {
        return CommonTools.showConfirmPromptDialog(context, title, msg, ok);
    }
}
