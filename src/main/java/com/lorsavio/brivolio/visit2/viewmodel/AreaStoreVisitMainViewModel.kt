/*
 * Keeps the state for choosing and visiting stores: which stores are in a visit, which are
 * planned, and how far away each one is. initData loads all stores, the visit records and the
 * current location at the same time, marks each store's state, and then signals a status and a
 * plan value through LiveData. startVisit opens the visit screen for a store, sometimes redirected
 * to the store whose visit is still open, and keeps that store as lastStore. refreshCurrentStore,
 * called afterwards, rereads that store's state and moves its guid between visitedGuids and
 * plannedGuids. The location is fetched once and cached for every later distance update.
 */
package com.lorsavio.brivolio.visit2.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorsavio.lib.common.bean.BaseStoreInfo
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.common.biz.store.model.AreaStoreDataModel
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.bean.VisitBeginInfo
import com.lorsavio.lib.tool.mvvm.viewmodel.NoModelViewModel
import com.lorsavio.lib.tool.util.TimeUtil
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.support.LocateManager.INSTANCE as LocateManager
import com.lorsavio.locate.support.LocationReceiver
import com.lorsavio.locate.util.GeoUtil
import com.xiaojinzi.component.impl.Router
import db.DbQueryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AreaStoreVisitMainViewModel : NoModelViewModel() {

    companion object {
        /**
         * initData posts these on statusLiveData2: 0 when at least one store was loaded, 1 when
         * the list is empty.
         */
        val STATUS_TURNPLAN = 0
        val STATUS_TURNFREE = 1
    }

    /**
     * locateCurrent caches the first fix here, and it stays set for the life of the ViewModel, so
     * later distance updates reuse it.
     */
    private var location: LocationInfo? = null
    /**
     * The store currently being visited. initData sets it from the visit records,
     * refreshCurrentStore sets it on state 1, and it is cleared when that store moves back to
     * state 2.
     */
    private var visitStore: StoreInfo? = null

    /**
     * startVisit stores here the last store it passed to the visit screen; refreshCurrentStore
     * reads it back and does nothing while it is null.
     */
    private var lastStore: StoreInfo? = null

    private fun setLastStore(store: StoreInfo){
        lastStore = store
    }

    fun isDataChanged() = dataChanged
    /**
     * Becomes true only through refreshCurrentStore or setDataChanged, and only setDataChanged
     * sets it back to false.
     */
    private var dataChanged =false

    private val statusLiveData2 = MutableLiveData<Int>()
    private val refreshLiveData = MutableLiveData<Int>()
    private val planLiveData = MutableLiveData<Int>()

    /**
     * Holds TimeUtil.getNetDate(), fixed at first use; loadVisitRecords binds it to the visti_date
     * parameter.
     */
    private val userId: String by lazy { lazyUserId() }

    private var storeList: MutableList<StoreInfo> = ArrayList()
    fun getStoreList() = storeList

    /**
     * Guids of stores whose visit record has state 1. plannedGuids holds the current user's stores
     * other than visitStore.
     */
    private val visitedGuids = HashSet<String>()
    private val plannedGuids = HashSet<String>()
    private fun lazyUserId() = TimeUtil.getNetDate()

    fun getRefreshLiveData() = refreshLiveData

    @Suppress("UNUSED")
    fun getPlanLiveData() = planLiveData

    @JvmName("getStatusLiveData2")
    fun getStatusLiveData() = statusLiveData2

    /**
     * Visited wins over planned, so a guid in both sets gives 1. The chosen state is also written
     * into store.state_check, and a guid in neither set returns the store's own state unchanged.
     */
    fun getStoreCheckState(store: StoreInfo): Int {
        val guid = store.guid
        return when {
            guid in visitedGuids -> {
                store.state_check = 1
                1
            }
            guid in plannedGuids -> {
                store.state_check = 2
                2
            }
            else -> store.state_check
        }
    }

    /**
     * Rebuilds plannedGuids from the current user's stores and returns those same stores, both
     * without visitStore, so the store being visited is never counted as planned. It depends on
     * visitStore already being set, which initData does before calling it.
     */
    suspend fun loadVisitedStores() = AreaStoreDataModel.getStoresOfCurrentUser(statusLiveData)
        .also { all ->
            plannedGuids.clear()
            plannedGuids.addAll(all.filter { it.guid != visitStore?.guid }.map { it.guid })
        }
        .filter { it.guid != visitStore?.guid }
        .toList()

    /**
     * Returns null when no record had state 1; with several guids the pick follows the HashSet's
     * iteration order.
     */
    private fun getFirstVisitedGuid() = visitedGuids.firstOrNull()

    /**
     * activity must not be null because it is dereferenced with !!. The extras are first filled
     * from item, then the block below may redirect the visit to another store before EXTRA_STOREID
     * and EXTRA_DATA are written again.
     */
    fun startVisit(activity: BaseActivity?, visitType: Int,item:StoreInfo) {
        var guid: String = item.guid
        var visit_type = visitType
        var state_check = item.state_check
        var temp = item

        val navigator = Router.with(activity!!)
            .hostAndPath("sale/activity_store_visit")
            .putSerializable("EXTRA_DATA", item)
            .putString("EXTRA_STOREID", item.guid)
            .putInt("EXTRA_TABTYPE", 1)
            .putInt("in_store", 1)
            .putInt("EXTRA_VISITTYPE", visitType)
            .putString("EXTRA_STORE_TYPE", item.client_category)
            .apply {
                // A store visit that is still in progress takes precedence over the selected one
                VisitBeginInfo.getVisitInfo2(TimeUtil.getLocalDate())?.let { info ->
                    when {
                        // The selected store is the one with an open visit. Its recorded visit
                        // type replaces the requested one, and a mismatch shows the alert and
                        // marks the store as in visit (state 1).
                        temp.guid == info.sguid -> {
                            guid = temp.guid
                            visit_type = info.visit_type
                            putInt("EXTRA_VISITTYPE", info.visit_type)
                            if (visitType != info.visit_type) {
                                activity.alertSucc("尚有拜访中门店，请继续完成拜访")
                                state_check = 1
                            }
                        }
                        // With no visitStore known, the selection stands and visit_type keeps the
                        // caller's value.
                        visitStore == null -> guid = temp.guid
                        else -> with(visitStore!!) {
                            // Otherwise the visit is redirected to visitStore, and temp becomes
                            // that store.
                            guid = visitStore!!.guid

                            // Example: if info.sguid differs and visitStore.isVisitStore is 1,
                            // visit_type becomes 0. The later conversion turns 0 back into
                            // isVisitStore 1, so the flag ends up where it started.
                            visit_type = when (info.sguid == guid) {
                                true -> info.visit_type
                                else -> when (visitStore!!.isVisitStore) {
                                    1 -> 0
                                    else -> 1
                                }
                            }
                            putInt("EXTRA_VISITTYPE", visit_type)
                            putString("EXTRA_STORE_TYPE", visitStore!!.client_category)
                            activity.alertSucc("尚有拜访中门店，请继续完成拜访")
                            temp = this
                            state_check = 1
                        }
                    }
                }
                // These are written after the block so that the extras match the guid and store
                // finally chosen, replacing the values put from item above.
                putString("EXTRA_STOREID", guid)
                putSerializable("EXTRA_DATA", temp)
            }
        // The chosen store is updated and passed to StoreInfo.insertStore before navigation so
        // refreshCurrentStore can look it up by guid later. Visit type 0 is stored as isVisitStore
        // 1 and any other type as 0.
        temp.guid = guid
        temp.isVisitStore = if (visit_type == 0) 1 else 0
        temp.state_check = state_check
        StoreInfo.insertStore(temp)
        setLastStore(temp)
        navigator.requestCode(1).forward()
    }

    /**
     * dataReady stays false until every job below has finished, so callers of isDataReady see the
     * list only after states and location are in place.
     */
    fun initData() {
        setDataReady(false)
        viewModelScope.launch(Dispatchers.Default) {

            // Three loads start together: the location, all stores, and the visit records, which
            // are read on the IO dispatcher because they come from a database query.
            val locationJob = async { locateCurrent() }

            val storesJob =
                async {
                    AreaStoreDataModel.getAllStores(statusLiveData)
                }

            val visitedStoresJob = async(Dispatchers.IO) { loadVisitRecords() }

            storeList = storesJob.await()

            // visitedGuids must be filled before the first visited guid is read.
            visitedStoresJob.await()
            val visitedGuid = getFirstVisitedGuid()

            // Every listed store gets isVisitStore 1, and the one matching the visited guid also
            // becomes visitStore with state 1.
            storeList.forEach { s ->
                s.isVisitStore = 1
                if (s.guid == visitedGuid) {
                    s.state_check = 1
                    visitStore = s
                }
            }

            // The visited store is not in the list, so it is fetched by guid and flagged
            // isVisitStore 0, which getPendingVisitStore reports as pending.
            if (visitedGuid != null && visitStore == null) {
                val storeJob = async {
                    AreaStoreDataModel.getStoreById(visitedGuid, statusLiveData)
                }
                visitStore = storeJob.await()
                visitStore?.apply {
                    state_check = 1
                    isVisitStore = 0
                }
            }

            // This runs after visitStore is settled so that it stays out of plannedGuids; matching
            // stores then get state 2.
            loadVisitedStores()
            storeList.forEach { s ->
                if (s.guid in plannedGuids) {
                    s.state_check = 2
                }
            }

            // The location is only awaited here; no distances are computed in this method.
            locationJob.await()

            setDataReady(true)
            // Reposting the previous plan value, or 1 if there was none, notifies observers again
            // even when the value has not changed.
            val refreshValue = planLiveData.value

            if (storeList.isNotEmpty()) {
                statusLiveData2.postValue(STATUS_TURNPLAN)
                planLiveData.postValue(refreshValue ?: 1)
            } else {
                statusLiveData2.postValue(STATUS_TURNFREE)
            }
        }
    }

    /**
     * Distance is computed only when both the current position and the store's coordinates pass
     * GeoUtil's check, and the result is converted with toInt. Otherwise the store gets
     * Int.MAX_VALUE and "-".
     */
    fun updateStoreDistances(locate: LocationInfo, list: List<StoreInfo>) {
        val lat1 = locate.lat
        val lng1 = locate.lng
        val isCurrentValid = GeoUtil.isValidCoordinateStr(lat1, lng1)
        list.forEach { s ->
            val lat2 = s.lat
            val lon2 = s.lon
            val isValid = GeoUtil.isValidCoordinateStr(lat2, lon2)
            when {
                isCurrentValid && isValid -> {
                    s.store_distance = GeoUtil.stringDistance(
                        lat2, lon2,
                        lat1, lng1
                    ).toInt()
                    s.store_distance_str = s.distanceContent
                }
                else -> {
                    // Int.MAX_VALUE gives such stores the largest distance value a store can hold.
                    s.store_distance = Int.MAX_VALUE
                    s.store_distance_str = "-"
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadVisitRecords()  {
        val visitRecords = DbQueryHelper.execQuery2(
            "select *,ifnull(state,0) state_check from visit_record where (association=0 or association is null) and (visti_date = ? or visti_date is null)"
            , arrayOf(userId)
        )


        visitRecords.forEach { record ->
            val state = record.getIntValue("state_check")
            if (state == 1) {
                visitedGuids.add(record.getString("store_guid"))
            }
        }

    }

    private var dataReady = false
    fun isDataReady()=dataReady

    /**
     * The isVisitStore flag is inverted (0 becomes 1, anything else 0) when asking
     * StoreInfo.getStoreStateCheck for the state. A null answer keeps the old state and skips the
     * set changes.
     */
    fun refreshCurrentStore() {
        lastStore?.let {
            val activateStore = it
            val storeId = activateStore.guid

            val isVisitStore = if (activateStore.isVisitStore == 0) 1 else 0
            val oldState = activateStore.state_check
            val newState = StoreInfo.getStoreStateCheck(storeId, isVisitStore)
            if (newState != null){
                activateStore.state_check = newState
            }
            activateStore.let { store ->
                if (newState != null && oldState != newState) {
                    when (newState) {
                        1 -> {
                            visitStore = store
                            visitedGuids.add(storeId)
                            plannedGuids.remove(storeId)
                        }
                        2 -> {
                            if (visitStore?.guid == storeId) visitStore = null
                            visitedGuids.remove(storeId)
                            plannedGuids.add(storeId)
                        }
                        else -> Unit
                    }
                    dataChanged = true
                }
            }

            // Runs in viewModelScope, so it is dropped if the ViewModel is cleared. A null fetch
            // ends it without reposting the refresh value.
            viewModelScope.launch {
                val updateStore = AreaStoreDataModel.getStoreById(
                    storeId,
                    statusLiveData
                ) ?: return@launch

                // The state resolved above is put on the fetched record before it is passed to
                // copy, so that record does not carry an older state.
                updateStore.state_check = activateStore.state_check

                activateStore.copy(updateStore)

                val locate = locateCurrent()

                // Only this store's distance is refreshed, using the cached location when there is
                // one.
                updateStoreDistances(
                    locate,
                    listOf(activateStore)
                )

                setDataChanged(true)
                // Same repost pattern as the plan value in initData, so observers fire even when
                // the value is unchanged.
                val refreshValue = refreshLiveData.value
                refreshLiveData.postValue(refreshValue ?: 1)
            }
        }
    }

    fun setDataChanged(changed: Boolean) {
        this.dataChanged = changed
    }
    fun setDataReady(ready: Boolean) {
        this.dataReady = ready
    }

    /**
     * Distances are filled in first because the comparator reads them; the list is then sorted in
     * place.
     */
    fun sortStoresByDistance(locate: LocationInfo, list: MutableList<StoreInfo>) {
        updateStoreDistances(locate,list)
        Collections.sort(list, StoreInfo.SortByDistance())
    }

    /**
     * Empties the shared collections; visitStore, lastStore and location are left as they are.
     */
    override fun onCleared() {
        super.onCleared()
        storeList.clear()
        visitedGuids.clear()
        plannedGuids.clear()
    }

    fun clearVisitHistory() {
        BaseStoreInfo.clearHistoryVisitState()
    }

    /**
     * The first call asks LocateManager for a fix and suspends until onReceive, which also caches
     * it. Later calls resume at once with the cached location.
     */
    @Suppress("DuplicatedCode")
    suspend fun locateCurrent(): LocationInfo = suspendCoroutine { cont ->
        val local = location
        when (local) {
            null -> {
                LocateManager.startMainLocationClient(object : LocationReceiver {
                    override fun onReceive(info: LocationInfo) {
                        location = info
                        cont.resume(info)
                    }
                })
            }
            else -> cont.resume(local)
        }
    }

    /**
     * Reports visitStore only while its isVisitStore flag is not 1. The store fetched by guid in
     * initData (flag 0) is returned, while a store from the main list (flag 1) gives null.
     */
    fun getPendingVisitStore(): StoreInfo? = visitStore?.let { vs ->
        if (vs.isVisitStore != 1) visitStore else null
    }
}
