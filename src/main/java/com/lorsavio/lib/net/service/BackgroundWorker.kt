package com.lorsavio.lib.net.service

import android.content.Context
import android.text.TextUtils
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alibaba.fastjson.JSONObject
import com.lorsavio.base.AbstractBasicApplication
import com.lorsavio.database.util.DbEditor.INSTANCE as DbEditor
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.support.LocateManager.INSTANCE as LocateManager
import com.lorsavio.locate.support.LocationReceiver
import com.lorsavio.utils.DebugLog
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BackgroundWorker(private val ctx: Context, params: WorkerParameters) : Worker(ctx, params) {

    companion object {
        /**
         * Suspends until the receiver delivers a fix. A second delivery would throw, because a
         * continuation can be resumed only once.
         */
        suspend fun fetchLocate(): LocationInfo = suspendCoroutine { cont ->
            LocateManager.startMainLocationClient(LocationReceiver {
                cont.resume(it)
            })
        }

        @JvmStatic
        fun start() {
            DebugLog.debug("ForegroundService", "BackgroundWorker start")
            // KEEP leaves an already-enqueued "BackgroundWorker" untouched, so repeated start()
            // calls never reset the schedule. Runs once per 30 minutes, within the last 8 minutes
            // of each period.
            WorkManager.getInstance(AbstractBasicApplication.app).enqueueUniquePeriodicWork(
                "BackgroundWorker",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(BackgroundWorker::class.java, 30, TimeUnit.MINUTES, 8, TimeUnit.MINUTES).build()
            )
        }

        @JvmStatic
        fun submitLocate() {
            // Fire-and-forget on the IO pool, not tied to any component lifecycle.
            GlobalScope.launch(Dispatchers.IO) {
                DebugLog.debug("ForegroundService", "submitLocate loc_emp_location check")
                val tenantId = BaseApplication.getTenantId()
                if (TextUtils.isEmpty(tenantId)) return@launch
                val json = DbEditor.getJson("visit_valid_distance")
                // A missing config row or flag counts as disabled, so nothing is reported.
                val enableReport = json?.getBooleanValue("enable_bg_locate_verify") ?: false
                if (!enableReport) {
                    DebugLog.debug("ForegroundService", "submitLocate enable_bg_locate_verify false")
                    return@launch
                }
                val deferred = async { fetchLocate() }
                val locate = deferred.await()
                // An empty fix is not sent; a fresh attempt is launched, which rechecks tenant and
                // flag before locating again.
                if (locate.isEmptyLocate) {
                    DebugLog.debug("ForegroundService", "submitLocate loc_emp_location emptyLocate")
                    submitLocate()
                    return@launch
                }
                DebugLog.debug("ForegroundService", "submitLocate loc_emp_location ready")
                val formEntity = JSONObject()
                formEntity["emp_guid"] = BaseApplication.getUserGuid()
                formEntity["emp_name"] = BaseApplication.getUserName()
                formEntity["lng"] = locate.getLng()
                formEntity["lat"] = locate.getLat()
                formEntity["address"] = locate.address
                formEntity["loc_type"] = locate.type
                NetWorkMgr.form_insert(null, "loc_emp_location", null, formEntity, null, null, null, false, false, null, null)
            }
        }
    }

    /**
     * Exceptions are swallowed and success is always returned, so a failed run neither retries nor
     * stops the periodic schedule.
     */
    override fun doWork(): Result {
        try {
            DebugLog.debug("ForegroundService", "BackgroundWorker doWork")
            ForegroundService.performScheduledLocate(ctx)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Result.success()
    }

}
