/*
 * Handles a connectivity-change broadcast. When the network is up, it requests submission of
 * offline cached data and cached files. It then restarts the background-location alarm if the
 * stored last-run time is more than 30 seconds from now. Other actions are only logged.
 */
package com.lorsavio.lib.net.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.offline.OfflineCachingService;
import com.lorsavio.lib.net.utils.FilePostMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.DebugLog;

/**
 * 接收网络状态变化的广播接收器
 */

public class NetChangeReceiver extends BroadcastReceiver {
    public final String tag = "NetChangeReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.debug(tag, "action = " + action);

        // 如果是网络连接切换
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

            if(BaseApplication.isNetConnect()) {
                OfflineCachingService.requestSubmit(context,false);

                //网络连通时，提交文件
                FilePostMgr.INSTANCE.submitCacheFiles(true);

            }

            long currTime = SystemClock.elapsedRealtime();
            // Using the current time as the default makes the span zero when nothing is stored, so
            // no alarm starts in that case.
            long preTime = DbEditor.INSTANCE.getLong("last_dssb_time", currTime); // 上次记录的系统时间
            // The absolute value keeps the span positive even when the stored time is later than
            // now.
            long span = Math.abs(currTime-preTime);
            if(DebugLog.debugEnabled) {
                DebugLog.debug(tag, "curr="+currTime+",pre="+preTime+",span="+ span);
            }

            //启动定时后台定位
            if(span>30*1000) {
                // For example, curr=100000 and pre=60000 give span=40000, which exceeds 30000, so
                // the alarm starts.
                AlarmMgr.startAlarm(context);
            }
        }
    }
}
