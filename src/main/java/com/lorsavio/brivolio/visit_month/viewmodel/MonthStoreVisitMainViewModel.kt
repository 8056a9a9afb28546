/*
 * Drives a monthly store-visit screen: it works out which store is mid-visit, opens the visit
 * activity for a chosen store, reconciles that store's state when the activity returns, and
 * computes store distances from a cached location. initData loads today's unlinked checked visit
 * records on the IO dispatcher while a location request runs alongside, then posts
 * STATUS_TURN_NOVISIT. startStoreVisit stores the chosen store and its list index through
 * setCurrentStore before navigating, and onActivityResult reads both back afterwards.
 * checkedStoreGuids, visitingStore and the cached location are shared across these paths.
 */
package com.lorsavio.brivolio.visit_month.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import com.lorsavio.brivolio.visit_month.view.MonthVisitStoreListFragment
import com.lorsavio.lib.common.bean.BaseStoreInfo
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.common.biz.store.model.MonthVisitStoreDataModel
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.bean.VisitBeginInfo
import com.lorsavio.lib.tool.mvvm.viewmodel.NoModelViewModel
import com.lorsavio.lib.tool.util.TimeUtil
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.support.LocateManager.INSTANCE as LocateManager
import com.lorsavio.locate.support.LocationReceiver
import com.lorsavio.locate.util.GeoUtil
import com.xiaojinzi.component.impl.Router
import java.util.Collections
import java.util.HashSet
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import db.DbQueryHelper

class MonthStoreVisitMainViewModel() : NoModelViewModel() {

    /**
     * Once a non-null fix arrives it is reused by every later requestLocation call. A null fix
     * leaves this null, so the next call locates again.
     */
    private var location: LocationInfo? = null

    /**
     * Filled from the first checked guid in initData. onActivityResult sets it when the state
     * becomes 1 and clears it when the state becomes 2.
     */
    var visitingStore: StoreInfo? = null
        private set

    /**
     * The store last passed to setCurrentStore; onActivityResult does nothing while this is null.
     */
    private var currentStore: StoreInfo? = null

    /**
     * A list index rather than a list type. A negative value, as set by startStoreVisit, makes
     * onActivityResult skip removing a row.
     */
    private var currentType = -1

    private var initialized = false

    val statusData = MutableLiveData<Int>()

    /**
     * Starts true and is set true again when initData finishes; setDataLoaded is the only other
     * writer.
     */
    private var dataLoaded = true

    private val checkedStoreGuids = HashSet<String>() //在本页面检查的未关联门店

    /**
     * Selects today's records, or undated ones, that have no association, with a null state read
     * as 0. Only rows whose state is 1 are added. The set is never emptied here, so repeated calls
     * accumulate guids.
     */
    private fun loadCheckedStores() {
        val table = "visit_record"
        val sql = "select *,ifnull(state,0) state_check from $table where (association=0 or association is null) and (visti_date = ? or visti_date is null)"
        val list = DbQueryHelper.execQuery2(sql, arrayOf(todayDate))
        for (obj in list) {
            if (obj.getIntValue("state_check") == 1) {
                checkedStoreGuids.add(obj.getString("store_guid"))
            }
        }
    }

    /**
     * A HashSet has no defined order, so with two or more guids the one returned is not fixed.
     */
    private fun peekFirstCheckedGuid(): String? {
        if (checkedStoreGuids.isEmpty()) return null
        return checkedStoreGuids.toList()[0]
    }

    /**
     * Handles three cases based on today's visit-begin record. With no record, the tapped item is
     * opened. With a record for another store and a known currentStore, that earlier store is
     * resumed as in progress with the record's visit type. With a record for the tapped store, its
     * visit type is used and the visit is in progress unless that type is 1. If the record is for
     * another store but no store was set yet, the tapped item opens with visit type 1.
     */
    fun startStoreVisit(
        activity: BaseActivity?,
        item: StoreInfo,
        position: Int,
        listType: Int
    ) {
        var visitType = 1
        var storeGuid = item.guid
        var state = item.state_check
        // Throws if activity is null.
        val navigator = Router.with(activity!!)
            .hostAndPath("sale/activity_store_visit")
            .putSerializable("EXTRA_DATA", item)
            .putString("EXTRA_STOREID", item.guid)
            .putInt("EXTRA_TABTYPE", 1)
            .putInt("in_store", 1)
            .putInt("EXTRA_VISITTYPE", 1)
            .putString("EXTRA_STORE_TYPE", item.client_category)
        val info = VisitBeginInfo.getVisitInfo2(TimeUtil.getLocalDate())
        // This local shadows the field, which is why the field is read through the qualified this
        // on the next branch.
        var currentStore: StoreInfo = item
        var currentIdx = position
        if (info != null) {
            if (item.guid != info.sguid) {
                val storeStr = this@MonthStoreVisitMainViewModel.currentStore
                if (storeStr == null) {
                    currentStore = item
                } else {
                    visitType = info.visit_type
                    currentStore = storeStr
                    storeGuid = currentStore.guid
                    navigator.putString("EXTRA_STORE_TYPE", currentStore.client_category)
                    // For example, a resumed store with visit_num 3 on the no-visit list gets -1,
                    // while on any other non-ALL list it gets 0.
                    currentIdx = when (listType) {
                        MonthVisitStoreListFragment.TYPE_ALL -> 0
                        MonthVisitStoreListFragment.TYPE_NO_VISIT -> {
                            if (currentStore.visit_num == 0) 0 else -1
                        }
                        else -> {
                            if (currentStore.visit_num > 0) 0 else -1
                        }
                    }
                    // Here the visit type comes from the store rather than the record: an
                    // isVisitStore of 1 gives type 0, anything else gives type 1.
                    if (info.sguid != currentStore.guid) {
                        visitType = if (currentStore.isVisitStore == 1) 0 else 1
                    }
                    navigator.putInt("EXTRA_VISITTYPE", visitType)
                    activity.alertSucc("尚有拜访中门店，请继续完成拜访")
                    state = 1//进行中
                }
            } else {
                currentStore = item
                storeGuid = item.guid
                visitType = info.visit_type
                navigator.putInt("EXTRA_VISITTYPE", info.visit_type)
                if (info.visit_type != 1) {
                    activity.alertSucc("尚有拜访中门店，请继续完成拜访")
                    state = 1
                }
            }
            // Re-puts the id and data under the same keys so the store actually chosen is the one
            // sent.
            navigator.putString("EXTRA_STOREID", storeGuid)
                .putSerializable("EXTRA_DATA", currentStore)
        } else {
            currentStore = item
        }
        currentStore.guid = storeGuid
        // Stored inverted: visit type 0 becomes isVisitStore 1 and type 1 becomes 0.
        // onActivityResult inverts it back before querying state.
        currentStore.isVisitStore = if (visitType == 0) 1 else 0
        currentStore.state_check = state
        StoreInfo.insertStore(currentStore)
        setCurrentStore(currentStore, currentIdx)
        navigator.requestCode(1).forward()
    }

    /**
     * Clears initialized until the whole load finishes. postValue is used because the coroutine
     * runs off the main thread.
     */
    fun initData() {
        initialized = false
        viewModelScope.launch(Dispatchers.Default) {
            val locateDeferred = this.async { requestLocation() }
            this.async(context = Dispatchers.IO) {
                loadCheckedStores()
            }.await()
            val visitingStoreId = peekFirstCheckedGuid()
            if (visitingStoreId != null) {
                // If getStoreById returns null, the apply block is skipped and visitingStore
                // becomes null.
                visitingStore = this.async {
                    MonthVisitStoreDataModel.getStoreById(visitingStoreId, statusLiveData)
                }.await()?.apply {
                    this.state_check = 1
                    this.isVisitStore = 0
                }
            }
            // The status is posted only after both the location request and the database work have
            // completed.
            locateDeferred.await()
            initialized = true
            dataLoaded = true
            statusData.postValue(STATUS_TURN_NOVISIT)
        }
    }

    /**
     * A distance is computed only when both coordinate pairs pass validation, and it is truncated
     * with toInt. Otherwise the store gets Int.MAX_VALUE and "-", which makes it the farthest
     * possible.
     */
    fun updateStoreDistances(
        locate: LocationInfo,
        list: List<StoreInfo>
    ) {
        val lat = locate.lat
        val lng = locate.lng
        val flag0 = GeoUtil.isValidCoordinateStr(lat, lng)
        for (storeInfo in list) {
            val lat2 = storeInfo.lat
            val lon2 = storeInfo.lon
            val flag = GeoUtil.isValidCoordinateStr(lat2, lon2) && flag0
            if (flag) {
                storeInfo.store_distance =
                    GeoUtil.stringDistance(lat2, lon2, lat, lng).toInt()
                storeInfo.store_distance_str = storeInfo.distanceContent
            } else {
                storeInfo.store_distance = Int.MAX_VALUE
                storeInfo.store_distance_str = "-"
            }
        }
    }

    fun setCurrentStore(store: StoreInfo, type: Int) {
        this.currentStore = store
        this.currentType = type
    }

    fun setDataLoaded(boolean: Boolean) {
        dataLoaded = boolean
    }

    fun isDataLoaded(): Boolean = dataLoaded


    /**
     * 检查返回结果
     */
    fun onActivityResult(owner: ViewModelStoreOwner, type: Int) {
        val data = this.currentStore ?: return
        val currStoreId = data.guid
        val visitType = if (data.isVisitStore == 0) 1 else 0
        val preState = data.state_check
        // Queries the persisted state for the same guid and visit type that startStoreVisit wrote.
        val curState = StoreInfo.getStoreStateCheck(currStoreId, visitType)
        if (curState != null) {
            data.state_check = curState
            if(preState!=curState){
                when (curState) {
                    1 -> { //拜访中
                        visitingStore = data
                        checkedStoreGuids.add(currStoreId)
                    }
                    2 -> {//拜访完成
                        visitingStore = null
                        checkedStoreGuids.remove(currStoreId)
                        data.visit_num = data.visit_num+1
                        if (type == MonthVisitStoreListFragment.TYPE_NO_VISIT) {
                            //待拜访时移除该项，并减1
                            if (this.currentType >= 0) {
                                val viewModel = ViewModelProvider(owner).get(
                                    type.toString(),
                                    MonthVisitStoreListViewModel::class.java
                                )
                                viewModel.removeItemAt(this.currentType)
                                viewModel.decrementCount()
                            }
                            return
                        }
                    }
                }
            }
        }
        viewModelScope.launch {
            val model = MonthVisitStoreDataModel.getStoreById(currStoreId, statusLiveData)
            model ?: return@launch
            // Keeps the state just reconciled so that copying the reloaded model does not
            // overwrite it.
            model.state_check = data.state_check
            data.copy(model)
            val locate = this@MonthStoreVisitMainViewModel.requestLocation()
            // Throws if no location could be obtained.
            updateStoreDistances(locate!!, listOf(data))
            val viewModel = ViewModelProvider(owner).get(
                type.toString(),
                MonthVisitStoreListViewModel::class.java
            )
            viewModel.applyFilter()
        }
    }


    /**
     * Sorts the caller's list in place after refreshing every entry's distance.
     */
    fun sortStoresByDistance(
        locate: LocationInfo,
        list: MutableList<StoreInfo>
    ) {
        updateStoreDistances(locate, list)
        Collections.sort(list, StoreInfo.SortByDistance())
    }

    override fun onCleared() {
        super.onCleared()
        checkedStoreGuids.clear()
    }

    fun clearVisitHistory() {
        BaseStoreInfo.clearHistoryVisitState()
    }


    /**
     * Suspends until a location is available, returning the cached one immediately when present.
     * Otherwise it resumes on the receiver's callback and caches whatever arrives, including null.
     */
    suspend fun requestLocation(): LocationInfo? = suspendCoroutine { con ->
        location?.let {
            con.resume(it)
        } ?: run {
            LocateManager.startMainLocationClient(object : LocationReceiver {
                override fun onReceive(info: LocationInfo?) {
                    location = info
                    con.resume(info)
                }
            })
        }
    }

    /**
     * Precedence is a checked guid, then visit_num, so a checked store with visit_num 2 still
     * returns 1. An unchecked store with visit_num 0 returns 0.
     */
    fun refreshStoreState(store: StoreInfo): Int {
        val storeGuid = store.guid
        if (checkedStoreGuids.contains(storeGuid)) {
            store.state_check = 1
        } else if (store.visit_num > 0) {
            store.state_check = 2
        } else {
            store.state_check = 0
        }
        return store.state_check
    }

    fun setInitialized(boolean: Boolean) {
        this.initialized = boolean
    }

    fun isInitialized(): Boolean = initialized

    /**
     * Computed once per ViewModel on first use, which happens inside loadCheckedStores on the IO
     * dispatcher.
     */
    private val todayDate by lazy {
        computeToday()
    }

    private fun computeToday(): String {
        return TimeUtil.getNetDate()
    }

    companion object {
        val STATUS_TURN_NOVISIT = 1
    }
}
