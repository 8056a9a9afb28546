/*
 * Shows a positioned popup through XPopup with a title, a message and a submit button; the button
 * dismisses the popup and then runs an optional callback. show() sets the public fields before the
 * view is created, because onCreate reads them only once.
 */
package com.lorsavio.lib.net.attendance_alert;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorsavio.lib.net.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PositionPopupView;

public class AttendanceAlertPopup extends PositionPopupView {

    public String title;
    public String message;
    public Runnable callback;

    public AttendanceAlertPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        // The layout must contain views with ids submit, title and message, or the casts in
        // bindContent fail.
        return R.layout.popup_attendance_alert;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindContent();
    }

    private void bindContent() {
        final TextView submit = (TextView) findViewById(R.id.submit);
        final TextView titleText = (TextView) findViewById(R.id.title);
        final TextView messageText = (TextView) findViewById(R.id.message);
        titleText.setText(title);
        messageText.setText(message);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so the callback can safely open
                // another popup.
                dismiss();
                if(callback != null){
                    callback.run();
                }
            }
        });
    }

    public static void show(Context context,String title,String message,Runnable callback) {
        AttendanceAlertPopup p = new AttendanceAlertPopup(context);
        p.title = title;
        p.message = message;
        p.callback = callback;
        // Back press and outside touches are disabled, so the submit button is the only way to
        // close the popup; isDestroyOnDismiss means each call to show builds a fresh instance.
        new XPopup.Builder(context).isDestroyOnDismiss(true).isRequestFocus(false).hasShadowBg(false).dismissOnBackPressed(Boolean.FALSE).dismissOnTouchOutside(Boolean.FALSE).asCustom(p).show();
    }
}
