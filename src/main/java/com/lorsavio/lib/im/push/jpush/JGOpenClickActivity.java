/*
 * Trampoline activity opened when a JPush notification is tapped: it reads the message, reports
 * the open to JPush and routes the user on. onCreate calls handleOpenedNotification right after
 * super.onCreate. That method takes the payload from the intent data URI, or else from the
 * JMessageExtra extra, and closes itself with back() when the payload is empty or unparsable.
 * openFromPush chooses between relaunching the app and opening the notice list. Implementing
 * NotifyActivityMarker keeps this screen out of the count openFromPush uses for that choice.
 */
package com.lorsavio.lib.im.push.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.support.MyActivityManager;
import com.lorsavio.lib.im.push2.noticelist.view.NoticeListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.DebugLog;

import java.util.AbstractCollection;

import marker.NotifyActivityMarker;

public class JGOpenClickActivity extends BaseActivity implements NotifyActivityMarker {
    @Override
    public void initStatusBar() {

    }

    /**
     * Returns at once for a null context; any Context is accepted, but only a BaseActivity is
     * closed with back().
     */
    public static void openFromPush(Context context) {
        if (context == null) {
            return;
        }

        MyActivityManager activityManager = MyActivityManager.INSTANCE;
        AbstractCollection<AbstractBasicActivity> acts =
                (AbstractCollection<AbstractBasicActivity>) activityManager.getActivityStack();
        boolean isBgStart = true;
        if (acts != null) {
            int nonNotifyActs = 0;
            for (AbstractBasicActivity act : acts) {
                if (!(act instanceof NotifyActivityMarker)) {
                    nonNotifyActs++;
                }
            }
            // Treated as a background start when the stack holds only notification screens, or
            // when it holds another screen but no user guid is set. E.g. a stack with just this
            // activity counts 0 and gives true; a main screen plus a logged-in user gives false.
            isBgStart = nonNotifyActs > 0 ? TextUtils.isEmpty(BaseApplication.getUserGuid()) : true;
        }

        // A background start relaunches the package's launch intent so the normal entry flow runs;
        // otherwise the notice list opens over the running app. This activity closes itself on
        // both paths.
        if (isBgStart) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).back();
            }
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            context.startActivity(launchIntent);
        } else {
            NoticeListActivity.launch(context);
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).back();
            }
        }
    }

    public final void handleOpenedNotification() {
        DebugLog.debug("JGPush", "用户点击打开了通知");

        Intent intent = getIntent();
        String msgContent = null;

        if (intent.getData() != null) {
            msgContent = intent.getData().toString();
        }
        if (TextUtils.isEmpty(msgContent) && intent.getExtras() != null) {
            // data为空时从extras中读取消息内容
            msgContent = intent.getExtras().getString("JMessageExtra");
        }
        DebugLog.debug("JGPush", "msg content is " + msgContent);

        try {
            JSONObject json = JSON.parseObject(msgContent);
            if (json != null) {
                // fastjson's getIntValue gives 0 when rom_type is absent, and the value is
                // narrowed to a byte for the JPush report.
                JPushInterface.reportNotificationOpened(this, json.getString("msg_id"), (byte) json.getIntValue("rom_type"));
                openFromPush(this);
                return;
            }
            back();
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug("JGPush", "parse notification error");
            back();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleOpenedNotification();
    }


}
