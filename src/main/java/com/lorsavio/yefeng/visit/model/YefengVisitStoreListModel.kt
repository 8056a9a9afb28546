/*
 * Loads store lists for a visit screen from the local database and orders them by distance from
 * the device. loadData picks one of three loaders by visitType. Each loader starts a location
 * request and an SQL query at the same time in the model's scope, sorts the rows by distance on
 * the IO dispatcher, then publishes them through setListResult. The location fix and the session
 * date are each fetched once and reused by every later load.
 */
package com.lorsavio.yefeng.visit.model

import listmodel.BaseListModel
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.tool.util.TimeUtil
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.support.LocateManager.INSTANCE as LocateManager
import com.lorsavio.locate.support.LocationReceiver
import com.lorsavio.yefeng.utils.StoreUtils
import com.lorsavio.yefeng.visit.view.YefengVisitStoreListFragment
import db.DbQueryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class YefengVisitStoreListModel(private val visitType: Int) : BaseListModel(false) {

    /**
     * Lazy, so the network date is first fetched inside the IO query block and not on the calling
     * thread. The model then keeps it, so every later query filters on the same date.
     */
    private val sessionGuid: String by lazy { loadSessionGuid() }

    var lineGuid: String? = null
    var employeeGuid: String? = null
    /**
     * Once set, requestLocation returns this and does not start the location client again.
     */
    private var location: LocationInfo? = null

    override fun loadData() {
        // Any other visitType matches no branch, so nothing is loaded and no result is set.
        when (visitType) {
            YefengVisitStoreListFragment.TYPE_LINE -> {
                loadLineStoreData()
            }
            YefengVisitStoreListFragment.TYPE_FREE -> {
                loadFreeData()
            }
            YefengVisitStoreListFragment.TYPE_VISITED -> {
                loadVisitedData()
            }
        }
    }

    private suspend fun requestLocation() : LocationInfo {
        location?.let {
            return it
        }
        // Suspends until the receiver's callback, then caches that fix and resumes with it.
        return suspendCoroutine {
            LocateManager.startMainLocationClient(object : LocationReceiver {
                override fun onReceive(location: LocationInfo) {
                    this@YefengVisitStoreListModel.location = location
                    it.resume(location)
                }
            })
        }
    }

    private fun loadSessionGuid() : String {
        return TimeUtil.getNetDate()
    }

    /**
     * 加载自由库数据
     */
    fun loadFreeData() {
        scope.launch {
            val deferredLocation = async {
                requestLocation()
            }
            val deferredStoreList = async(Dispatchers.IO) {
                // The left join keeps stores that have no visit record; their visit date becomes
                // 'NONE', so they pass the date filter. Rows with a record must be free-type (1),
                // not associated, and dated sessionGuid.
                val query = "select t1.*,ifnull(t2.visti_date,'NONE') visti_date_str,ifnull(t2.state,0) state_check " +
                        "from store_info t1 left join visit_record t2 on t1.guid = t2.store_guid " +
                        "where (t2.visit_type=1 or t2.visit_type is null) and (t2.association=0 or t2.association is null)" +
                        " and (visti_date_str = ? or visti_date_str = 'NONE')"
                DbQueryHelper.queryList(StoreInfo::class.java, query, arrayOf(sessionGuid))
            }
            // Waits for both the fix and the rows before sorting.
            withContext(Dispatchers.IO) {
                val location = deferredLocation.await()
                val list = deferredStoreList.await()
                StoreUtils.sortByDistance(location, list)
            }
            // Awaiting a finished Deferred again gives the same list object that was passed to
            // sortByDistance, so the order shown depends on that call changing the list itself.
            setListResult(deferredStoreList.await())
        }
    }

    /**
     * 加载线路门店数据
     */
    fun loadLineStoreData() {
        scope.launch {
            val deferredLocation = async {
                requestLocation()
            }
            val deferredStoreList = async(Dispatchers.IO) {
                val query = "select t1.*,ifnull(t2.visti_date,'NONE') visti_date_str,ifnull(t2.state,0) state_check " +
                        "from store_info t1 left join visit_record t2 on t1.guid = t2.store_guid where t1.line_guid = ? " +
                        "and (t2.visit_type=0 or t2.visit_type is null) and (t2.association=0 or t2.association is null)" +
                        " and (visti_date_str = ? or visti_date_str = 'NONE')"
                // The arguments follow the placeholder order: lineGuid for t1.line_guid, then
                // sessionGuid for the date.
                DbQueryHelper.queryList(StoreInfo::class.java, query, arrayOf(lineGuid, sessionGuid))
            }
            withContext(Dispatchers.IO) {
                val location = deferredLocation.await()
                val list = deferredStoreList.await()
                StoreUtils.sortByDistance(location, list)
            }
            setListResult(deferredStoreList.await())
        }
    }

    /**
     * 加载已拜访数据
     */
    private fun loadVisitedData() {
        scope.launch {
            val deferredLocation = async {
                requestLocation()
            }
            val deferredStoreList = async(Dispatchers.IO) {
                val query =
                    "select t1.*,ifnull(t2.visti_date,'NONE') visti_date_str,ifnull(t2.state,0) state_check " +
                            "from store_info t1 left join visit_record t2 on t1.guid = t2.store_guid where state_check = 2 " +
                            "and (t2.association=0 or t2.association is null) and (visti_date_str = ? or visti_date_str = 'NONE') group by t1.guid"
                // group by t1.guid returns a store with several matching records as a single row.
                DbQueryHelper.queryList(StoreInfo::class.java, query, arrayOf(sessionGuid))
            }
            withContext(Dispatchers.IO) {
                val location = deferredLocation.await()
                val list = deferredStoreList.await()
                StoreUtils.sortByDistance(location, list)
            }
            setListResult(deferredStoreList.await())
        }
    }


}
