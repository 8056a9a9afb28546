/*
 * Provides a base activity that connects permission results, lifecycle forwarding and run-duration
 * logging for its subclasses. onCreate caches whether the ActivityLifeCycleMgr singleton should be
 * notified, and onResume, onPause and onDestroy all follow that cached flag. onPause queues a row
 * into the statis_run_duration table on a pool thread. toast and showTotalToast share one message
 * buffer, which keeps collecting messages until the summary dialog's callback replaces it. Most
 * lifecycle overrides print and swallow their exceptions.
 */
package com.lorsavio.lib.tool;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.html.JSPluginManager;
import com.lorsavio.lib.tool.controller.ActivityLifeCycleMgr;
import com.lorsavio.lib.tool.util.PermissionUtil;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;
import db.DbQueryHelper;
import permission.PermissionChecker;

import java.util.List;

public abstract class BaseActivity extends AbstractBasicActivity implements PermissionChecker.PermissionListener{
    /**
     * Intent extra keys for callers to use; onCreate reads a different key, "EXTRA_TITLE".
     */
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    public static final String EXTRA_VALUE = "EXTRA_VALUE";
    /**
     * Null when the starting intent has no "EXTRA_TITLE" string extra.
     */
    protected String title;
    /**
     * Set once in onCreate from isEnableLifeCycleMgr; it stays false if onCreate throws before
     * that step.
     */
    protected boolean enableLifeCycleMgr;

    protected boolean inTestMode=false;
    protected StringBuilder testToastMsg=new StringBuilder();//测试模式toast信息

    /**
     * 以类名为标签写调试日志
     */
    public void log(String msg) {
        DebugLog.debug(getClass().getSimpleName(), msg);
    }

    /**
     * Activity是否开启生命周期的监听
     */
    public boolean isEnableLifeCycleMgr(){
        // Returns true here; a subclass overrides it to turn off forwarding. The value is read
        // only once, in onCreate.
        return true;
    }

    /**
     * 表示是否往数据库表statis_run_duration里面插入活动记录的运行时长，默认是true
     */
    public boolean isInsertDurationInfo(){
        // Checked on every onPause; returning false skips the duration insert for this activity.
        return true;
    }
    @Override
    public void back() {
        // Permission callbacks and JS plugin state are cleared before the parent's back handling
        // runs.
        try {
            PermissionUtil.clearCallbacks();
            JSPluginManager.reset();
            super.back();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Each call overwrites the resources' configuration with a default Configuration, so
        // settings such as font scale are back at defaults in every Resources returned.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // The parent handles the result first, then PermissionUtil gets the same request and
            // result codes.
            PermissionUtil.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            title=getIntent().getStringExtra("EXTRA_TITLE");
            enableLifeCycleMgr=isEnableLifeCycleMgr();
            if(enableLifeCycleMgr) {
                // Forwarding depends on the flag cached from isEnableLifeCycleMgr, so onResume,
                // onPause and onDestroy stay consistent with this call.
                ActivityLifeCycleMgr.INSTANCE.onCreate(savedInstanceState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Pending permission callbacks are dropped before the lifecycle manager and the parent
            // tear down.
            PermissionUtil.clearCallbacks();
            if(enableLifeCycleMgr) {
                ActivityLifeCycleMgr.INSTANCE.onDestroy();
            }
            super.onDestroy();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            if(isInsertDurationInfo()) {
                // The task reads the paused and resumed timestamps when it runs on the pool
                // thread, not when it is queued.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        long durationTime = mPausedTime - mResumedTime;//单位（毫秒）即可
                        // Example: resumed at 10000 and paused at 13500 stores 3500. A pause time
                        // earlier than the resume time would be negative, so it is stored as 0.
                        if (durationTime < 0) {
                            durationTime = 0;
                        }
                        DbQueryHelper.execSql("insert into statis_run_duration (duration,opdate) values(?,?)", new String[]{"" + durationTime, DateUtil.getCurrentDate()});
                    }
                });
            }
            if(enableLifeCycleMgr) {
                ActivityLifeCycleMgr.INSTANCE.onPause();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {
        PermissionUtil.onPermissionsDenied(this,i,list);
    }

    @Override
    public void onPermissionsGranted(int i, @NonNull List<String> list) {
        PermissionUtil.onPermissionsGranted(i,list);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This activity is passed as the listener, so results come back through
        // onPermissionsGranted or onPermissionsDenied.
        PermissionChecker.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            if(enableLifeCycleMgr) {
                ActivityLifeCycleMgr.INSTANCE.onResume();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 显示汇总信息
     */
    public void showTotalToast(final Runnable runnable){
        final String totalMsg=testToastMsg.toString();
        // An empty buffer shows the placeholder text instead. The buffer is reset only inside the
        // dialog callback, and the caller's runnable runs afterwards if it is not null.
        CommonTools.showSimplePromptDialog(this,null,TextUtils.isEmpty(totalMsg)?"暂无调试信息":totalMsg,false, new Runnable() {
            @Override
            public void run() {
                testToastMsg=new StringBuilder();
                if(runnable!=null){
                    runnable.run();
                }
            }
        });
    }
    /**
     * 调试模式下使用，使用该方法代替
     * Toast.makeText(context, "xxx", Toast.LENGTH_SHORT).show();
     */
    public void toast(String msg){
        try {
            // A newline goes only between messages: toast("a") then toast("b") leaves "a\nb" in
            // the buffer.
            if(testToastMsg.length()>0){
                testToastMsg.append("\n");
            }
            testToastMsg.append(msg);
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
