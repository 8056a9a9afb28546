/*
 * Loads the stores of one line for an employee, sorts them by distance and marks each store's
 * visit check state. loadData starts three jobs at once: a location fix, a read of local visit
 * records, and a remote store query. It publishes the list only after all three finish. The visit
 * records fill two guid sets, and resolveCheckState consults those sets before the store's own
 * label. refreshStoreCheckState re-reads the current store, moves its guid between the sets and
 * republishes the same list. empGuid and lineGuid are used by both the query and the record read,
 * so they need setting before loadData.
 */
package com.lorsavio.yefeng.association.model

import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.net.querymodule.bean.QueryInfo
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.lib.tool.util.TimeUtil
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.support.LocateManager.INSTANCE as LocateManager
import com.lorsavio.locate.support.LocationReceiver
import com.lorsavio.yefeng.utils.StoreUtils
import db.DbQueryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import listmodel.BaseListModel
import app.mivatra.QueryExecutor
import query.QueryResultParser
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class YefengLineStoreListModel : BaseListModel(false) {

    private var location: LocationInfo? = null
    private var currentStore: StoreInfo? = null
    private var empGuid: String? = null
    private var lineGuid: String? = null
    /**
     * Evaluated once, on first use in loadVisitRecords, and then fixed for this model's life; it
     * is bound as the visit date in the record query.
     */
    private val userId: String by lazy { TimeUtil.getNetDate() }
    /**
     * Guids whose record state is 1; refreshStoreCheckState moves guids between this set and
     * assistedStoreGuids.
     */
    private val checkedStoreGuids = HashSet<String>()
    private val assistedStoreGuids = HashSet<String>()
    /**
     * The last list published, kept so notifyDataChanged can publish the same instance again.
     */
    private var shownStores: List<StoreInfo>? = null

    private fun showData(list: List<StoreInfo>) {
        shownStores = list
        setListResult(list)
    }

    /** Shows the same stores again, so that their check state is drawn anew. */
    private fun notifyDataChanged() {
        setListResult(shownStores)
    }

    override fun loadData() {
        getScope().launch(Dispatchers.Default) {
                var location = async {
                    locate()
                }
                val deferred = async(Dispatchers.IO) {
                    loadVisitRecords()
                }

                val list = async {
                    fetchStoreData()
                }

                // Waits for both the location and the store list; the list shown below is the same
                // instance from list.await().
                StoreUtils.sortByDistance(location.await(), list.await())
                // Visit records must be loaded before the list is shown, so that the check sets
                // are filled when states are resolved.
                deferred.await()

                showData(list.await())

        }
    }


    suspend fun locate(): LocationInfo {
        // A cached, non-empty fix is reused; otherwise a new location request is started and this
        // call suspends until it is answered.
        location?.takeIf { !it.isEmptyLocate }?.let { return it }
        return suspendCoroutine<com.lorsavio.locate.bean.LocationInfo> { continuation ->
            LocateManager.startMainLocationClient(object : LocationReceiver {
                override fun onReceive(locationInfo: com.lorsavio.locate.bean.LocationInfo) {
                    location = locationInfo
                    continuation.resume(locationInfo)
                }
            })
        }
    }

    fun setEmpGuid2(empGuid: String?) {
        this.empGuid = empGuid
    }

    fun setLineGuid(lineGuid: String?) {
        this.lineGuid = lineGuid
    }

    fun setCurrentStore(storeInfo: StoreInfo) {
        currentStore = storeInfo
    }


    private suspend fun fetchStoreData(): MutableList<StoreInfo> = suspendCoroutine { continuation ->
        val url = "B59F2E329E067CB0E050840A063903F2"
        val loader = QueryResultParser()
        this@YefengLineStoreListModel.bindQueryParser(loader)
        loader.setQuerySuccListener { queryResultUtil ->
            continuation.resume(queryResultUtil.fetchArrayResult(StoreInfo::class.java))
        }
        // A failed query resumes with an empty list rather than leaving loadData suspended.
        loader.setUnSuccListener {
            continuation.resume(ArrayList<StoreInfo>())
        }
        val date = TimeUtil.getNetDate()
        val queryInfo: QueryInfo = QueryInfo.Builder(url)
            .setEmpGuid(empGuid)
            .addParameter("line_guid", lineGuid)
            .addParameter("visit_date", date)
            /**
             * 协访参数
             */
            .addParameter(
                "assist_emp", BaseApplication.getUserGuid()
            )
            .build()
        QueryExecutor.execute(queryInfo, loader)
    }

    /**
     * Priority is checked set, then assisted set, then the assist label, then 0; a guid present in
     * both sets resolves to 1. The result is also written onto the store.
     */
    fun resolveCheckState(store: StoreInfo): Int {
        val storeGuid = store.guid
        if (checkedStoreGuids.contains(storeGuid)) {
            store.state_check = 1
            return 1
        }

        if (assistedStoreGuids.contains(storeGuid)) {
           store.state_check = 2
            return 2
        }

        if (store.assist_label == "已协访") {
            store.state_check = 2
            return 2
        }

        store.state_check = 0
        return 0
    }

    /**
     * Runs on the IO dispatcher. ifnull turns a null state into 0, which matches neither branch
     * below, so such rows add nothing.
     */
    private fun loadVisitRecords() {
        val list: List<JSONObject> =
            DbQueryHelper.execQuery2(
                "select *,ifnull(state,0) state_check from visit_record where (association=1 or association is null) and (visti_date = ? or visti_date is null) and association_empid=?",
                arrayOf(userId, empGuid)
            )

        // Duplicate rows collapse in the sets; one guid can land in both sets when its rows
        // differ.
        for (record in list) {
            when (record.getIntValue("state_check")) {
                1 -> checkedStoreGuids.add(record.getString("store_guid"))

                2 -> assistedStoreGuids.add(record.getString("store_guid"))
            }
        }
    }

   fun refreshStoreCheckState() {
        // Returns without effect when no current store was set or the fresh lookup yields nothing.
        val targetStore: StoreInfo = currentStore ?: return
        val currentStore = StoreInfo.getStoreWithCheckStateByGuid(targetStore.guid, true, 0, empGuid)?: return
        // Only a changed state republishes; a new state of 0 leaves both sets untouched but still
        // republishes.
        if (targetStore.state_check != currentStore.state_check) {
            when (currentStore.state_check) {
                1 -> {
                    checkedStoreGuids.add(targetStore.guid)
                    assistedStoreGuids.remove(targetStore.guid)
                }

                2 -> {
                    checkedStoreGuids.remove(targetStore.guid)
                    assistedStoreGuids.add(targetStore.guid)
                }
            }
            notifyDataChanged()
        }
    }
}
