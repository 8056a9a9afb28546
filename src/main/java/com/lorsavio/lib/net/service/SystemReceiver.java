/*
 * Reacts to system broadcasts. Boot or media mount restarts the alarm. A connectivity or
 * phone-state change flushes offline data when a network is up, and restarts the alarm if the last
 * scheduled locate was more than 30 s ago. Shutdown saves traffic statistics.
 */
package com.lorsavio.lib.net.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.offline.OfflineCachingService;
import com.lorsavio.lib.net.utils.FilePostMgr;
import com.lorsavio.lib.net.utils.TrafficStatsMgr;
import com.lorsavio.utils.DebugLog;

public class SystemReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.debug("SystemReceiver","action = " + action);
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MEDIA_MOUNTED.equals(action)){
            DebugLog.debug("SystemReceiver","开机或重新加载SD卡,重启轮询服务。");
            AlarmMgr.startAlarm(context);
        }else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || "android.intent.action.PHONE_STATE".equals(action)){//网络变化,重新初始化
            final ConnectivityManager connectivityManager = ((ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if(activeNetInfo!=null && activeNetInfo.isAvailable()){
                OfflineCachingService.requestSubmit(context,false);

                FilePostMgr.INSTANCE.submitCacheFiles(true);
            }
            long curr = SystemClock.elapsedRealtime();
            // Defaulting to curr gives a span of 0 when no locate was ever recorded, so no alarm
            // restart happens then.
            long pre = DbEditor.INSTANCE.getLong("last_dssb_time", curr);
            // The absolute value matters because elapsedRealtime restarts at boot, so a value
            // stored before a reboot can exceed curr.
            long span = Math.abs(curr-pre);
            if(DebugLog.debugEnabled){
                DebugLog.debug("SystemReceiver", "curr="+curr +",pre="+ pre+",span="+span);
            }
            // Example: pre 100000 and curr 145000 give a span of 45000, which is over 30000, so
            // startAlarm runs.
            if(span>30*1000){
                AlarmMgr.startAlarm(context);
            }
        }else if(Intent.ACTION_SHUTDOWN.equals(action)){
            DebugLog.debug("SystemReceiver", "手机关机中。。。");
            TrafficStatsMgr.saveTrafficStats(context,false);
        }
    }

}
