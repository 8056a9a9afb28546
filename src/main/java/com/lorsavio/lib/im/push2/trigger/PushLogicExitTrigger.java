/*
 * Registered as the ExitService named message/trigger_exit, it stops the push service with the
 * application instance and writes an info log when the app exits.
 */
package com.lorsavio.lib.im.push2.trigger;

import com.lorsavio.lib.im.push.NotificationCleaner;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.utils.DebugLog;
import com.xiaojinzi.component.anno.ServiceAnno;

import exittrigger.ExitService;

@ServiceAnno(value = ExitService.class, name = "message/trigger_exit")
public class PushLogicExitTrigger implements ExitService {
    @Override
    public void onExit() {
        NotificationCleaner.stopPush(AbstractBasicApplication.app);
        DebugLog.logInfo("RegUtils", "推送服务关闭");
    }
}
