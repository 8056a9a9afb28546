/*
 * Runs the logout flow. logout shows a wait dialog, optionally reports setup info first, and then
 * submitPendingData uploads cached files and CSV logs on a pool thread. Only if both uploads
 * succeed does clearLocalData wipe local state, after which completeRunnable runs on the main
 * thread 300 ms later. If either upload fails, a failure prompt is shown and nothing is cleared.
 * clearLocalData fires exit services, drops the database while keeping a few settings, empties the
 * image caches and resets the launcher badge.
 */
package com.lorsavio.lib.net.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.JSPluginManager;
import com.lorsavio.lib.net.R;
import com.lorsavio.lib.net.service.AlarmMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.cache.BitmapCacheHelper;
import com.lorsavio.lib.tool.cache.BitmapLruCacheMgr;
import com.lorsavio.lib.tool.util.EncryptLockMgr;
import com.lorsavio.utils.DebugLog;
import com.xiaojinzi.component.impl.service.ServiceManager;

import badge.BadgeHelper;
import db.DbAdapter;
import exittrigger.ExitService;

public abstract class RegUtils {

    /**
     * The badge is reset to 0 only when the project_showbadgenumber resource is exactly "true".
     * Any error is printed and swallowed.
     */
    public static void resetBadgeNumber(){
        try {
            boolean isShowNumber = "true".equals(AbstractBasicApplication.app.getString(R.string.project_showbadgenumber));
            if(isShowNumber){
                BadgeHelper helper = new BadgeHelper();
                helper.setBadgeNumber(AbstractBasicApplication.app,null,0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Clearing runs synchronously on the calling thread, which is a pool thread when reached from
     * submitPendingData. The runnable is then posted to the main looper, so it runs on the UI
     * thread 300 ms later. A null runnable means nothing is posted.
     */
    public static void cleanupAndRunDelayed(Activity activity, Runnable completeRunnable) {
        clearLocalData(activity);
        if(completeRunnable!=null){
            new Handler(Looper.getMainLooper()).postDelayed(completeRunnable,300);
        }
    }

    /**
     * Logout only starts from the dialog's confirm action. The prompt warns that local data will
     * be cleared.
     */
    public static void confirmLogout(final Activity context,final Runnable completeRunnable){
        CommonTools.showConfirmPromptDialog(context, "确认注销登录?", "本操作会清除本地数据！", new Runnable() {
            @Override
            public void run() {
                logout(context,completeRunnable);
            }
        });
    }

    public static void logout(final Activity context, final Runnable completeRunnable){
        BaseApplication.setMainActivityForeground(false);
        if(context instanceof BaseActivity){
            ((BaseActivity) context).showWaitDialog("注销登录中...");
        }
        // When this resource is "true", submission waits for CheckAppUtil.reportSetupInfo to
        // invoke the runnable it is given.
        boolean checkBeforeUploadData= "true".equals(context.getString(R.string.project_post_setupinfo_whenunreg));
        if(checkBeforeUploadData){
            CheckAppUtil.reportSetupInfo(context, true, new Runnable() {
                @Override
                public void run() {
                    submitPendingData(context,completeRunnable);
                }
            });
        }
        else{
            submitPendingData(context,completeRunnable);
        }
    }

    /**
     * Both submissions run one after the other, synchronously, on a pool thread. The CSV log
     * submission is attempted even when the file submission fails, because ret2 is computed
     * unconditionally.
     */
    public static void submitPendingData(final Activity context, final Runnable completeRunnable) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean ret = FilePostMgr.INSTANCE.submitCacheFilesSync(false);
                boolean ret2 = FilePostCSVLog.INSTANCE.submitLogSync();
                if(ret&&ret2){
                    cleanupAndRunDelayed(context, completeRunnable);
                }
                else{
                    showSubmitFailedDialog(context);
                }
            }
        });
    }

    /**
     * The dialog work is moved to the UI thread because this method is called from the pool
     * thread. The prompt tells the user that some cached data failed to upload and asks them to
     * check the network and retry.
     */
    public static void showSubmitFailedDialog(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(context instanceof BaseActivity){
                    ((BaseActivity) context).closeWaitDialog();
                }
                CommonTools.showSimplePromptDialog(context,"部分缓存数据上报失败，请检测网络后重新尝试", null,false,null);
            }
        });
    }

    /**
     * name 清除本地数据
     *
     */
    public static void clearLocalData(Context context){
        try {
            //应用清空事件
            String router = context.getString(R.string.project_routertrigger_exit);
            // A router value of "undefined" means there is no project-specific exit service. The
            // "message/trigger_exit" service is notified in every case when it is registered.
            if(!"undefined".equals(router)){
                ExitService triggerService = ServiceManager.get(ExitService.class,router);
                if(triggerService!=null){
                    triggerService.onExit();
                }
            }
            ExitService triggerService = ServiceManager.get(ExitService.class, "message/trigger_exit");
            if (triggerService != null) {
                triggerService.onExit();
            }
            //清理HTML插件
            JSPluginManager.reset();
            // 清楚数据库
            EncryptLockMgr.EncryptLockInfo lockInfo = EncryptLockMgr.getEncryptLockInfo();
            // The lock info and these three DbEditor values are read before the database is
            // deleted and written back afterwards, so they persist across the wipe.
            DbEditor dbEditor = DbEditor.INSTANCE;
            String tenantCode = dbEditor.getString("tenantCode", "");
            String lastCode =  dbEditor.getString("last_logininput_codecontent","");
            boolean enableSystemCamera = dbEditor.getBoolean("enable_systemcamera",false); //是否启用了系统相机
            AlarmMgr.cancelPreAlarm(context);
            AlarmMgr.cancelAlarm(context);
            DbAdapter.clear();
            String dbName = DbAdapter.getDbName();
            // A failed deletion is only logged, and the remaining cleanup still runs.
            boolean delRet = context.deleteDatabase(dbName);
            if(delRet){
                DebugLog.debug("RegUtils","数据库存储清空成功："+dbName);
            }
            else{
                DebugLog.debug("RegUtils","数据库存储清空失败："+dbName);
            }
            EncryptLockMgr.saveEncryptLockInfo(lockInfo);
            dbEditor.put("tenantCode", tenantCode);
            dbEditor.put("last_logininput_codecontent", lastCode);
            dbEditor.put("enable_systemcamera", enableSystemCamera);
            dbEditor.commit();
            BaseApplication.clearBizInfo();
            //图片缓存清空
            BitmapLruCacheMgr.getInstance().clear();
            //清除CommonImageView缓存
            BitmapCacheHelper.closeCache(context,"CommonImageView");
            //清理html测试资源的条目
            BaseApplication.setIsTestHtmlRes(false);
            resetBadgeNumber();
        }catch (Exception e){
            // An exception stops every later step. If it occurs after DbAdapter.clear, the saved
            // values are not written back.
            e.printStackTrace();
        }
    }
}
