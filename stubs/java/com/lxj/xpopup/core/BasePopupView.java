// Stand-in for com.lxj.xpopup.core.BasePopupView of XPopup (not served by any registry): a popup that
// shows itself in a dialog window, placed by its subclass. onCreate runs once, the first time it is
// shown.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private Dialog dialog;
    private boolean created;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean destroyOnDismiss;
    public boolean requestFocus = true;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Runs once, after the popup's content is in place. */
    protected void onCreate() {
    }

    /** Places the popup's window; the default centres it. */
    protected void placeWindow(Window window) {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setCancelable(dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            if (!requestFocus) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            if (!hasShadowBg) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            placeWindow(window);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            if (destroyOnDismiss) {
                dialog.setContentView(new FrameLayout(getContext()));
                dialog = null;
                removeAllViews();
                created = false;
            }
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
