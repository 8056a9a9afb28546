/*
 * Caches offline request records in a local database and later uploads them from a started Android
 * service, reporting progress to one bound listener. Static helpers send start intents whose
 * integer "type" extra picks the action in onStartCommand: 4 saves a record, 1 and 2 upload cached
 * rows in offlinetime order (all, or only older or forced ones), 3 uploads one record. Uploads run
 * on a background thread through submitAllSequential or submitOne, which both pass each record to
 * submitOneRecord. The static submitting flag, plus a last-submit time in DbEditor, keeps a second
 * upload from starting, and goes stale after ten minutes.
 */
package com.lorsavio.lib.net.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.util.NetworkUtils;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;
import db.DbQueryHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfflineCachingService extends Service
{
    /**
     * Handed to bound clients; its getService() returns this instance so they can call setListener
     * and the queue methods directly.
     */
    public final IBinder binder = new MyBinder();
    /**
     * Only assigned in onStartCommand; the queue methods pass it to the network check, so calling
     * them through the binder before any start command passes null.
     */
    public Context context;
    /**
     * Single bound observer, cleared in onUnbind, which is why posted callbacks check it for null
     * again when they run.
     */
    public CachingDataStatusListener listener = null;
    /**
     * beforeCachingDataSubmit and onComplete fire only for full uploads; onDataStatusChanged
     * carries a record id and one of the OfflineInfo flag strings.
     */
    public static interface CachingDataStatusListener {
        void beforeCachingDataSubmit();
        void onException();
        void onDataStatusChanged(String cacheID,String status);
        void onComplete(boolean flag);
    }
    public class MyBinder extends Binder {
        public OfflineCachingService getService() {
            return OfflineCachingService.this;
        }
    }

    private final static String TAG = "OfflineCachingService";
    /**
     * Static so the static request helpers and every service instance share one guard; set true
     * when an upload starts, false in its finally block or by clearStaleSubmitting.
     */
    public static boolean submitting = false;

    /**
     * Return codes of submitOneRecord: success, break (stop the batch) and failure (go on, but the
     * batch is not all successful); separate from the OfflineInfo flag strings.
     */
    public final int statusSucc = 1;
    public final int statusBreak = 2;
    public final int statusFail = 3;
    /**
     * Bound to the main looper so callbacks posted from the upload thread run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent arg0) {
        if(DebugLog.debugEnabled) {
            DebugLog.logMessage(TAG, "OfflineCachingService onBind");
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        submitting = false;
        if(DebugLog.debugEnabled) {
            DebugLog.logMessage(TAG, "OfflineCachingService onCreate");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(DebugLog.debugEnabled) {
            DebugLog.logMessage(TAG, "OfflineCachingService onDestroy");
        }
    }
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        if(DebugLog.debugEnabled) {
            DebugLog.logMessage(TAG, "OfflineCachingService onRebind");
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if(DebugLog.debugEnabled) {
            DebugLog.logMessage(TAG, "OfflineCachingService onStartCommand");
        }
        // The service itself is the context for the network checks and toasts in the queue
        // methods.
        context = this;

        // A null intent is only logged; no action runs.
        if(intent == null)
        {
            DebugLog.error(TAG,TAG+"异常关闭，重启service时获取的intent为null。");
        }
        else
        {
            // The default 0 matches no branch, so an intent without a type extra only logs.
            int type = intent.getIntExtra("type", 0);
            if(type == 4)
            {
                cacheData((OfflineInfo)intent.getSerializableExtra("data"));
            }
            else if(type == 1)
            {
                queueBatchSubmit(true);
            }
            else if(type == 2)
            {
                queueBatchSubmit(false);
            }
            else if(type == 3)
            {
                queueSingleSubmit((OfflineInfo)intent.getSerializableExtra("data"));
            }
            else
            {
                if(DebugLog.debugEnabled) {
                    DebugLog.logMessage(TAG, "type类型未知,不执行操作：" + type);
                }
            }
        }
        // Not sticky: a killed service is not restarted just to resume, and unsent rows stay in
        // the table for the next request.
        return Service.START_NOT_STICKY;
    }


    // 其他地方调用通讯服务的  用于缓存数据
    public static void startCacheData(Context context, OfflineInfo data)
    {
        // Any exception from startService is printed and swallowed, in which case the record is
        // not saved.
        try {
            Intent service = new Intent(context, OfflineCachingService.class);
            service.putExtra("type", 4);
            service.putExtra("data", data);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //发出进行数据提交的消息
    public static void requestSubmit(Context context,boolean forceCommit)
    {
        // Clears a guard left from an upload that began ten or more minutes ago; while the guard
        // still holds, the request is dropped silently.
        clearStaleSubmitting();
        if(!submitting) {
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
            if (networkAvailable) {
                // Forced requests and auto-submit (true when unset) upload everything; with
                // auto-submit off only rows stored on another day or marked forcesubmit go.
                // Example: not forced, setting false, so startSubmit(context, false) sends type 2.
                if (forceCommit)
                {
                    startSubmit(context,true);
                } else {
                    boolean autoSubmit = DbEditor.INSTANCE.getBoolean("offlinedata_autosubmit", true);
                    if (autoSubmit) {
                        startSubmit(context,true);
                    } else {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logMessage(TAG, "程序设置为不自动提交离线数据，尝试提交非当天入库的数据。");
                        }
                        startSubmit(context,false);
                    }
                }
            } else {
                if (DebugLog.debugEnabled) {
                    DebugLog.logMessage(TAG, "网络异常，此次不进行缓存数据提交。");
                }
            }
        }
    }
    public static void startSubmit(Context context,boolean all)
    {
        try {
            Intent service = new Intent(context, OfflineCachingService.class);
            // onStartCommand maps type 1 to queueBatchSubmit(true) and type 2 to
            // queueBatchSubmit(false).
            if(all)
                service.putExtra("type", 1);
            else
                service.putExtra("type", 2);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearStaleSubmitting()
    {
        if (submitting) {
            long now = System.currentTimeMillis();
            long lastSubmit = DbEditor.INSTANCE.getLong("offline_lastsubmittime", 0);
            // Ten minutes in milliseconds; Math.abs also counts a last-submit time in the future
            // as stale once it is that far away. Example: 600000 ms since the last submit clears
            // the flag, 599999 ms keeps it.
            if (Math.abs(now - lastSubmit) >= 10 * 60 * 1000) {
                submitting = false;
            }
        }
    }

    /**
     * 缓存数据
     */
    public final void cacheData(OfflineInfo data)
    {
        if(data != null)
        {
            // Saved before notifying so the listener can already find the row; the call runs
            // directly because onStartCommand runs on the main thread.
            DbQueryHelper.save(data);
            notifyStatusChanged(data.getId(), OfflineInfo.FLAG_CACHE, true);
        }
    }

    /**
     * 执行顺序提交操作。
     * @param submitAll 是否提交全部缓存数据，否则仅提交非当天入库的缓存数据。
     */
    public final void queueBatchSubmit(final boolean submitAll)
    {
        // submitAllSequential is synchronized on the service, so batches that pass this check
        // together still run one after another.
        clearStaleSubmitting();
        if(!submitting)
        {
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
            if(networkAvailable)
            {
                DebugLog.debug(TAG, "准备进行缓存数据提交。");

                // Runs on the calling thread before the worker starts, so the listener sees
                // beforeCachingDataSubmit ahead of any status change.
                notifyBeforeSubmit(submitAll);
                // AsyncTask.execute uses the shared serial executor, so the upload queues behind
                // other AsyncTask work in the app.
                AsyncTask.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        OfflineCachingService.runSubmitAll(OfflineCachingService.this, submitAll);
                    }
                });
            } else
            {
                if (DebugLog.debugEnabled)
                {
                    DebugLog.logMessage(TAG, "网络异常，此次不进行缓存数据提交。");
                }
            }
        }
    }

    /**
     * Static hop for the anonymous Runnable; it only delegates to the captured instance.
     */
    public static void runSubmitAll(OfflineCachingService offlineCachingService, boolean flag)
    {
        offlineCachingService.submitAllSequential(flag);
    }

    public final void notifyBeforeSubmit(boolean submitAll)
    {
        // Only full uploads announce themselves; reduced (type 2) uploads stay silent to the
        // listener.
        if(null != listener && submitAll)
        {
            try
            {
                listener.beforeCachingDataSubmit();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 执行单条提交操作。
     * @param caches 待提交的离线数据。
     */
    public final void queueSingleSubmit(final OfflineInfo caches)
    {
        clearStaleSubmitting();
        if(!submitting)
        {
            // Unlike the batch path, a missing network here also shows an error toast.
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
            if(networkAvailable)
            {
                DebugLog.debug(TAG, "准备进行单条缓存数据提交。");
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run()
                    {
                        OfflineCachingService.runSubmitOne(OfflineCachingService.this,caches);
                    }
                });
            } else
            {
                CommonTools.showErrorToast(context, "网络异常");
                if (DebugLog.debugEnabled)
                {
                    DebugLog.logMessage(TAG, "网络异常，此次不进行缓存数据提交。");
                }
            }
        }
    }

    /**
     * Static hop for the anonymous Runnable; it only delegates.
     */
    public static void runSubmitOne(OfflineCachingService offlineCachingService, OfflineInfo offlineInfo)
    {
        offlineCachingService.submitOne(offlineInfo);
    }

    /**
     * With onMainThread true the listener is called at once on the current thread, otherwise the
     * call is posted to the main looper; listener exceptions are printed and never stop an upload.
     */
    public final void notifyStatusChanged(final String cacheID, final String status,final boolean onMainThread)
    {
        if(listener != null)
        {
            if(onMainThread) //已在主线程中，直接回调
            {
                try
                {
                    listener.onDataStatusChanged(cacheID, status);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            listener.onDataStatusChanged(cacheID, status);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Normally called by a bound client through MyBinder.getService(); replaces any earlier
     * listener.
     */
    public void setListener(CachingDataStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // Drops the listener so no callbacks reach a client that has unbound.
        listener = null;
        if(DebugLog.debugEnabled)
        {
            DebugLog.logMessage(TAG, "OfflineCachingService onUnbind");
        }
        return super.onUnbind(intent);
    }

    /**
     * 逐个缓存数据处理。
     * @param submitAll 是否提交全部缓存数据，否则仅提交非当天入库的缓存数据(包括当天的强制提交数据)。
     */
    public final synchronized void submitAllSequential(boolean submitAll)
    {
        // Set on the worker thread together with the timestamp that clearStaleSubmitting measures
        // from.
        submitting = true;
        DbEditor.INSTANCE.putPromptly("offline_lastsubmittime", System.currentTimeMillis());
        boolean allSucc = true;
        boolean breakFlag = false;
        List<OfflineInfo> result = null;
        try
        {
            // Full mode takes every row flagged cache or errordata, oldest offlinetime first, so
            // records go up in the order they were stored.
            if(submitAll) {
                if(DebugLog.debugEnabled)
                {
                    DebugLog.logMessage(TAG, "开始顺序提交所有缓存数据");
                }
                //查询所有的离线数据:
                String sql = "select * from " + OfflineInfo.TABNAME + " where "
                        + "flag = ?"
                        + " or "
                        + "flag = ?"
                        + " order by offlinetime";
                // Flags are bound as parameters; only the constant table name is concatenated into
                // the SQL.
                String[] params = new String[2];
                params[0] = OfflineInfo.FLAG_CACHE;
                params[1] = OfflineInfo.FLAG_ERROR;
                result = DbQueryHelper.queryList(OfflineInfo.class, sql, params);
            }else{
                if (DebugLog.debugEnabled) {
                    DebugLog.logMessage(TAG, "开始顺序提交非当天入库的缓存数据(包括当天的强制提交数据)");
                }
                //查询非当天入库或强制提交的离线数据:
                String sql = "select * from " + OfflineInfo.TABNAME + " where "
                        + "(flag = ?"
                        + " or "
                        + "flag = ?)"
                        + " and "
                        + "(offlinedate <> ?"
                        + " or "
                        + "forcesubmit = '1')"
                        + " order by offlinetime";
                // Reduced mode keeps rows whose offlinedate differs from DateUtil.getCurrentDate()
                // or whose forcesubmit is '1'; this is plain string inequality, so both must share
                // one format. Example: a row stored today with forcesubmit '0' waits until the
                // date changes.
                String[] params = new String[3];
                params[0] = OfflineInfo.FLAG_CACHE;
                params[1] = OfflineInfo.FLAG_ERROR;
                params[2] = DateUtil.getCurrentDate();
                result = DbQueryHelper.queryList(OfflineInfo.class, sql, params);
            }

            // An empty result leaves allSucc true and breakFlag false, so a full upload still
            // reports onComplete(true).
            if(result.isEmpty()) {
                DebugLog.debug(TAG,"无顺序提交的缓存数据。");
            } else {
                Iterator<OfflineInfo> iterator = result.iterator();
                int index = 0;
                int status = 0;
                while(iterator.hasNext()) {
                    OfflineInfo offlineInfo = iterator.next();
                    index++;
                    // True only for the last record of the list.
                    boolean end = (index == result.size());
                    status = submitOneRecord(offlineInfo, end);
                    // A break stops the loop so later rows stay cached for the next run; a failure
                    // only marks the batch unsuccessful. Example: succ, fail, break, X stops at
                    // the third, X is untouched, onComplete(false).
                    if(status == statusBreak) {
                        breakFlag = true;
                        break;
                    } else {
                        if ((status == statusFail))
                            allSucc = false;
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any exception, including one from a single upload, ends the whole batch and reports
            // it as not fully successful.
            allSucc = false;
            DebugLog.error(TAG, "顺序提交缓存数据时发生异常");
            e.printStackTrace();
        }
        finally
        {
            // Reset in finally so an exception can't leave the guard set until it goes stale.
            submitting = false;
            if(allSucc && !breakFlag) {
                DebugLog.debug(TAG,"缓存数据顺序提交成功。");
                // Only full uploads report completion; listener is rechecked inside the Runnable
                // because onUnbind may clear it before the main thread runs it.
                if(null != listener && submitAll) {
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run() {
                            if(null != listener) listener.onComplete(true);
                        }
                    });
                }
            } else {
                DebugLog.debug(TAG,"缓存数据部分提交失败。");
                if(null != listener && submitAll) {
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run() {
                            if(null != listener) listener.onComplete(false);
                        }
                    });
                }
            }
        }
    }


    /**
     * 单条缓存数据处理。
     * @param caches 待提交的离线数据。
     */
    public final synchronized void submitOne(OfflineInfo caches)
    {
        // Shares the guard and timestamp with batch uploads, and is synchronized on the same
        // instance, so a single upload never overlaps a batch.
        submitting = true;
        DbEditor.INSTANCE.putPromptly("offline_lastsubmittime", System.currentTimeMillis());
        try
        {
            // A single record is always passed as the last one.
            int status = submitOneRecord(caches, true);
            // submitOneRecord already reports status for ordinary records; error-log records are reported here.
            if(caches.isVisible() && OfflineInfo.FLAG_ERROR.equals(caches.getFlag()))
            {
                // For an errordata record submitOneRecord always returns statusSucc, so the
                // listener then receives succ.
                if(status == statusSucc)
                {
                    notifyStatusChanged(caches.getId(), OfflineInfo.FLAG_SUCC, false);
                } else if(status == statusBreak)
                {
                    notifyStatusChanged(caches.getId(), OfflineInfo.FLAG_BREAK, false);
                } else if(status == statusFail)
                {
                    notifyStatusChanged(caches.getId(), OfflineInfo.FLAG_FAIL, false);
                }
            }
        }
        catch(Exception e)
        {
            // The exception is printed and swallowed; no failure status is sent from here.
            DebugLog.error(TAG, "单条离线数据提交时时发生异常");
            e.printStackTrace();
        } finally {
            // Guard released even after an exception.
            submitting = false;
        }
    }

    public final int submitOneRecord(OfflineInfo offlineInfo,boolean isLastOne) {
        // A null record counts as a break, which stops a batch.
        if(null == offlineInfo)
        {
            DebugLog.debug(TAG, "submitDrafts start exception:caches=null");
            return statusBreak;
        }
        final String id = offlineInfo.getId();
        // Error-log records use a separate upload call and count as success once it returns; this
        // path neither deletes the row nor notifies the listener.
        if(OfflineInfo.FLAG_ERROR.equals(offlineInfo.getFlag())) {
            // 错误日志上传：
            DebugLog.debug(TAG, "submitDrafts start with FLAG_ERROR");
            NetWorkMgr.INSTANCE.postError(id, offlineInfo.getFeaturecode(), offlineInfo.getJsondata(),true,null);
            return statusSucc;
        }
        else
        {
            // 一般缓存数据上传：
            DebugLog.debug(TAG, "submitDrafts start:" + id);
            // The request is built field by field from the stored record.
            NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
            // 获取URL，构建提交参数类：
            param.setUrl(offlineInfo.getUrl());
            param.setCloudUrl(offlineInfo.getCloudurl());
            param.setFileCategory(offlineInfo.getFilecategory());
            param.setCode(offlineInfo.getModelcode());
            param.setVisible(offlineInfo.isVisible());
            param.setShowName(offlineInfo.getShowname());
            param.setComments(offlineInfo.getComments());
            param.setFileFlag(offlineInfo.getFileflag());
            // A file record uploads the one file CachingMgr.getPhotoFile resolves from filenames;
            // otherwise the JSON body is sent, never both.
            if (offlineInfo.isIsfile()) {
                ArrayList<File> files = new ArrayList<File>();
                File file = CachingMgr.getPhotoFile(offlineInfo.getFilenames());
                files.add(file);
                param.setFiles(files);
            } else {
                param.setJson(offlineInfo.getJsondata());
            }

            // Synchronous call, which is why this only runs on the worker thread.
            NetPostMgr.ResponseInfo ri = NetWorkMgr.INSTANCE.postOfflineDataSync(id, param, true);
            // A null response is treated as a break: the row is left as is and, in a batch, later
            // rows are not tried.
            if (null == ri) {
                if(offlineInfo.isVisible())
                {
                    notifyStatusChanged(id, OfflineInfo.FLAG_BREAK, false);
                }
                DebugLog.debug(TAG, "submitDrafts break:" + id);
                return statusBreak;
            } else {
                // 根据返回状态进行提示和删除：
                if (ri.getState() == 1) {
                    CachingMgr.deleteOfflineInfo(offlineInfo);
                    // Notifications go only for visible records and are posted to the main thread,
                    // since this runs on the worker.
                    if(offlineInfo.isVisible())
                    {
                        notifyStatusChanged(id, OfflineInfo.FLAG_SUCC, false);
                    }
                    DebugLog.debug(TAG, "submitDrafts succ:" + id);
                    return statusSucc;
                } else {
                    CachingMgr.markFailed(id, ri.getMsg());
                    if(offlineInfo.isVisible())
                    {
                        notifyStatusChanged(id, OfflineInfo.FLAG_FAIL, false);
                    }
                    DebugLog.debug(TAG, "submitDrafts fail:" + id);
                    return statusFail;
                }
            }
        }
    }
}
