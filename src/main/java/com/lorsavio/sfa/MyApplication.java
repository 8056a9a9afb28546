/*
 * Application subclass that adds push, crash reporting, logging and statistics set-up to the
 * shared base start-up. initBase runs the parent set-up first, then steps for every process, then
 * steps limited to the main process, then crash reporting and log switches. The process name picks
 * the branch, because Android gives secondary processes names containing ':'.
 */
package com.lorsavio.sfa;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import cn.jpush.android.api.JPushInterface;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.sonic.SonicMgr;
import com.lorsavio.lib.net.service.ForegroundService;
import com.lorsavio.lib.net.service.NetChangeReceiver;
import com.lorsavio.lib.net.utils.CheckAppUtil;
import com.lorsavio.lib.net.utils.FilePostCSVLog;
import com.lorsavio.lib.net.utils.FilePostLog;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.statistic.util.StatisticMgr;
import com.lorsavio.utils.DebugLog;
import com.tencent.bugly.crashreport.CrashReport;

import app.config.ServiceNames;
import share.ShareUtils;

public class MyApplication extends BaseApplication {

    /**
     * Configures Bugly crash reporting. Reports are uploaded only from the main process, or when
     * the process name cannot be read.
     */
    private void initBugly() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = getCurProcessName(this);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", DebugLog.debugEnabled, strategy);
        // The crash-report user id is the app name, tenant id and user guid joined by '-'. The ids
        // are read once, at this point.
        CrashReport.setUserId(getString(R.string.app_name) + "-" + BaseApplication.getTenantId() + "-" + BaseApplication.getUserGuid());
    }

    @Override
    public String[] getComponentModules() {
        return new String[]{"yefeng", "comment", "im", "core", "common", "main", "workflow", "sale"};
    }

    @Override
    public void initBase() {
        super.initBase();
        NetWorkMgr.INSTANCE.getBaseUrl();
        FilePostLog.INSTANCE.disableDebug();
        ShareUtils.initSdk(this);
        ForegroundService.restartForegroundIfEnabled(this);
        SonicMgr.INSTANCE.init(this);
        String processName = getCurProcessName(this);
        // The run-status report, the network-change receiver and JPush start only in a process
        // whose name is known and has no ':'.
        if (processName != null && !processName.contains(":")) {
            DebugLog.debug("BaseApplication", "notifyAppStart:" + processName);
            CheckAppUtil.reportRunStatusAsync(this);
            // A failed receiver registration is printed and swallowed so the rest of start-up
            // still runs.
            try {
                final NetChangeReceiver netChangeReceiver = new NetChangeReceiver();
                final IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                this.registerReceiver(netChangeReceiver, filter);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
        }
        // Crash reporting is initialised in every process, after the main-process branch.
        initBugly();
        // The persisted flag "enable_filepostlog", false by default, switches CSV file logging on
        // each launch. The plain file log is turned off unconditionally above.
        if (DbEditor.INSTANCE.getBoolean("enable_filepostlog", false)) {
            FilePostCSVLog.INSTANCE.enableDebug();
        } else {
            FilePostCSVLog.INSTANCE.disableDebug();
        }
        // Statistics use their own base address only in debug mode; otherwise StatisticMgr passes
        // a null URL.
        StatisticMgr.INSTANCE.setUseIndependentBaseUrl(ServiceNames.isDebugMode());
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        super.onStart(owner);
    }
}
