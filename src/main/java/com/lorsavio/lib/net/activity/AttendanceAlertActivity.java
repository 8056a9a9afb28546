/*
 * Shows an attendance alert popup over an otherwise blank activity, which can be started from any
 * context with a title, content and notification id. On create it reads those extras back and
 * cancels the matching notification when an id was given. It closes itself when the popup runs its
 * callback.
 */
package com.lorsavio.lib.net.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorsavio.base.util.NotificationHelper;
import com.lorsavio.lib.net.R;
import com.lorsavio.lib.net.attendance_alert.AttendanceAlertPopup;
import com.lorsavio.lib.tool.BaseActivity;

public class AttendanceAlertActivity extends BaseActivity {
    public static void start(Context context, String title, String content, int notifyID) {
        try {
            Intent intent = new Intent(context, AttendanceAlertActivity.class);
            // NEW_TASK lets a non-activity context, such as a service or receiver, start this
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("param", title);
            intent.putExtra("EXTRA_DATA", content);
            intent.putExtra("EXTRA_TYPE", notifyID);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_activity);
        initUI();
    }

    private void initUI() {
        final String title = getIntent().getStringExtra("param");
        final String content = getIntent().getStringExtra("EXTRA_DATA");
        // -100 stands for a missing id, so a start without EXTRA_TYPE cancels no notification.
        int notifyID = getIntent().getIntExtra("EXTRA_TYPE", -100);
        if (notifyID != -100) {
            NotificationHelper.cancelNotification(this, notifyID);
        }
        AttendanceAlertPopup.show(this, title, content, new Runnable() {
            @Override
            public void run() {
                AttendanceAlertActivity.this.back();
            }
        });
    }

    @Override
    public void initStatusBar() {
    }

}
