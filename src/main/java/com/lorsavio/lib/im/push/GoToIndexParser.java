/*
 * Shows a system notification whose tap opens the main screen, only when the push asks for one;
 * otherwise it does nothing, and it never stores a record or notifies listeners.
 */
package com.lorsavio.lib.im.push;

import android.content.Context;
import android.content.Intent;

import com.lorsavio.base.util.NotificationHelper;
import com.lorsavio.lib.tool.mqtt.PushInfo;
import com.lorsavio.lib.tool.util.ActivityNavigator;

public class GoToIndexParser implements PushMessageParser {

    @Override
    public void parse(Context context, PushInfo pushInfo) {
        if (pushInfo.isShowNotification()) {
            Intent intent1 = ActivityNavigator.createMainIntent();
            String content = pushInfo.getContent();
            NotificationHelper.showNewNotification(context, pushInfo.getTitle(), content, intent1);
        }
    }
}
