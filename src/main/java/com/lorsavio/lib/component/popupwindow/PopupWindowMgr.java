/*
 * Shows a PopupContentProvider's view in an AlertDialog that belongs to a PopupFrame, then sizes
 * the dialog's window. showSized asks the frame first. If the frame refuses, onPopupWindowClose is
 * called and no dialog is built. Otherwise the dismiss listener reports closing to the frame, the
 * provider receives the dialog and then creates its view, and configureDialog shows the dialog and
 * sizes it.
 */
package com.lorsavio.lib.component.popupwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorsavio.lib.component.R;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.DensityUtils;

public abstract class PopupWindowMgr {

    static public void show(PopupFrame activity, PopupContentProvider provider) {
        showSized(activity, provider, null, null);
    }

    static public void showSized(final PopupFrame frame, PopupContentProvider provider, Integer width, Integer height) {
        if (frame == null || provider == null) {
            return;
        }
        // A refused popup still produces the close callback, the same one a dismissed dialog
        // produces.
        if (!frame.checkShowPopup()) {
            frame.onPopupWindowClose();
            return;
        }
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(frame.fetchActivity(), R.style.systemDialog).create();
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    frame.onPopupWindowClose();
                }
            });
            provider.attachDialog(alertDialog, frame);
            View contentView = provider.createContentView();
            configureDialog(frame.fetchActivity(), alertDialog, contentView, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public void configureDialog(Context context, AlertDialog alertDialog, View contentView, Integer width, Integer height) {
        alertDialog.show();
        // Clearing these flags lets the window take focus and the soft keyboard, while the input
        // mode keeps the keyboard hidden at first.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        window.setContentView(contentView);
        WindowManager.LayoutParams lp = window.getAttributes();
        // A null width gives 3/4 of the screen width, so 1080 px gives 810. A positive value is in
        // dp and is converted to px. Zero or a negative value keeps the window's existing width.
        if (width == null) {
            lp.width = BaseApplication.getScreenWidth() * 3 / 4;
        } else if (width > 0) {
            lp.width = DensityUtils.dpToPx(context, width);
        }
        // Height follows the same rule with 2/3 of the screen height, so 1920 px gives 1280.
        if (height == null) {
            lp.height = BaseApplication.getScreenHeight() * 2 / 3;
        } else if (height > 0) {
            lp.height = DensityUtils.dpToPx(context, height);
        }
        window.setAttributes(lp);
    }
}
