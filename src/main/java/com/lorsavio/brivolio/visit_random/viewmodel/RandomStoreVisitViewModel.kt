/*
 * Loads the stores near the device for a random store visit, marks each with its visit state from
 * the local visit_record table, and hands a distance-sorted list to the paging base class.
 * initData drives the load: it clears the cached location, runs location lookup and the record
 * load in parallel, queries nearby stores by geohash, picks the store in progress, then sorts and
 * filters. The guid sets doneGuids and skippedGuids are shared state; applyStoreState and
 * updateStoreDistances read them, and refreshCurrentStoreState updates them. openStoreVisit must
 * run before refreshCurrentStoreState, because it records the pending store whose state the
 * refresh rereads.
 */
package com.lorsavio.brivolio.visit_random.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.net.querymodule.bean.QueryInfo
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.lib.tool.bean.VisitBeginInfo
import com.lorsavio.lib.tool.mvvm.viewmodel.PagingListViewModel
import com.lorsavio.lib.tool.util.TimeUtil
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.geohash.GeoHash
import com.lorsavio.locate.support.LocateManager.INSTANCE as LocateManager
import com.lorsavio.locate.support.LocationReceiver
import com.lorsavio.locate.util.GeoUtil
import com.xiaojinzi.component.impl.Router
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import query.QueryResultParser
import app.mivatra.QueryExecutor
import db.DbQueryHelper
import java.util.Collections
import java.util.HashSet

class RandomStoreVisitViewModel:PagingListViewModel<StoreInfo>() {
    /**
     * Cached fix: requestLocation reuses it, and initData sets it to null so that each load
     * locates again.
     */
    private var location:LocationInfo? = null
    /**
     * Store whose visit is in progress (state 1); openStoreVisit can redirect to it instead of the
     * store that was tapped.
     */
    private var currentVisitStore: StoreInfo? = null
    /**
     * Store last opened by openStoreVisit, reread later by refreshCurrentStoreState.
     */
    private var pendingStore: StoreInfo? = null
    /**
     * Only ever reposted with its own value, or 1, to tell observers that store states changed.
     */
    val stateLiveData = MutableLiveData<Int>()
    /**
     * Computed on first use and then reused by every record load.
     */
    private val visitDate by lazy { TimeUtil.getNetDate() }
    /**
     * Guids whose record has state 1; skippedGuids holds the guids with state 2.
     */
    private val doneGuids = HashSet<String>()
    private val skippedGuids = HashSet<String>()

    /**
     * Case-sensitive substring match on name or code; a null name or code counts as no match.
     */
    override fun matchFilter(filter: String, data: StoreInfo): Boolean {
        if(data.name?.contains(filter) == true || data.code?.contains(filter) == true)return true
        return false
    }

    override fun isFilterEnabled(): Boolean {
        return true
    }

    /**
     * Returns the first guid the set iterates, or null when no record has state 1.
     */
    private fun getSelectedGuid():String?{
        var guid: String? = null
        if(doneGuids.isNotEmpty()){
            guid = doneGuids.toList()[0]
        }
        return guid
    }

    /**
     * Rebuilds both guid sets from the database; clearing them first drops states left from an
     * earlier load.
     */
    private fun loadVisitRecords(){
        doneGuids.clear()
        skippedGuids.clear()
        // ifnull maps a missing state to 0; rows with a null date are included alongside the rows
        // for visitDate.
        val sql = "select *,ifnull(state,0) state_check from visit_record where visit_type=2 and (association=0 or association is null) and (visti_date = ? or visti_date is null)"
        val arr: List<JSONObject> = DbQueryHelper.execQuery2(sql, arrayOf(visitDate))
        arr.forEach {
            val state = it.getIntValue("state_check")
            // State 1 marks the store done, state 2 marks it skipped, and 0 or any other value
            // leaves it unmarked.
            when (state) {
                1 -> {
                    doneGuids.add(it.getString("store_guid"))
                }
                2 -> skippedGuids.add(it.getString("store_guid"))
                else -> {}
            }
        }
    }

    /**
     * Resumes at once with the cached fix; otherwise it starts the main location client, caches
     * the fix it delivers and resumes with that fix.
     */
    suspend fun requestLocation(): LocationInfo {
        return suspendCoroutine { cont ->
            val current = location
            if (current == null) {
                LocateManager.startMainLocationClient(LocationReceiver { info ->
                    location = info
                    cont.resume(info)
                })
            } else {
                cont.resume(current)
            }
        }
    }

    /**
     * Joins the precision-5 geohash cell and each of its adjacent cells into a comma list, then
     * asks the server for the current user's stores in those cells.
     */
    private suspend fun getNearbyStore(info:LocationInfo): MutableList<StoreInfo> {
        return suspendCoroutine { cont ->
            val hash = GeoHash.withCharacterPrecision(info.doubleLat, info.doubleLng, 5)
            val mBaseHash = hash.toBase32()
            val adjacent = hash.adjacent
            val geoHashListStr = StringBuilder()
            geoHashListStr.append(mBaseHash).append(",")
            for (aroundHash in adjacent) {
                geoHashListStr.append(aroundHash.toBase32()).append(",")
            }
            // Drops the trailing comma left by the loop.
            geoHashListStr.deleteCharAt(geoHashListStr.length - 1)
            val queryObj = QueryResultParser(statusLiveData)
            queryObj.showStatus = false
            queryObj.setQuerySuccListener { info ->
                val list = info.fetchArrayResult(StoreInfo::class.java)
                cont.resume(list)
            }
            // A failed query resumes with an empty list, so initData carries on and shows no
            // stores instead of stalling.
            queryObj.setFailListener { _, _ ->
                val list = arrayListOf<StoreInfo>()
                cont.resume(list)
            }
            QueryExecutor.execute(
                QueryInfo.Builder("002EB766DAE664D7E060A8C0DA0018A1")
                    .addParameter("dsr_guid", BaseApplication.getUserGuid())
                    .addParameter("geohash", geoHashListStr.toString())
                    .build(), queryObj
            )
        }
    }

    /**
     * Membership in the local sets overrides the store's own state_check and is written back onto
     * it; a store in neither set keeps its value, which is also returned.
     */
    fun applyStoreState(store: StoreInfo): Int {
        return when (store.guid) {
            in doneGuids -> {
                store.state_check = 1
                1
            }

            in skippedGuids -> {
                store.state_check = 2
                2
            }

            else -> store.state_check
        }
    }

    /**
     * Opens the store visit screen. If a random visit has already begun today for another store
     * and a visit is in progress, it opens the in-progress store with state 1 and alerts the user;
     * the chosen store is then saved and kept as pending.
     */
    fun openStoreVisit(activity: BaseActivity?, storeInfo: StoreInfo){
        var tmpStore:StoreInfo = storeInfo
        var guid = tmpStore.guid
        var state = tmpStore.state_check
        val routerObj = Router.with(activity!!)
            .hostAndPath("sale/activity_store_visit")
            .putSerializable("EXTRA_DATA", tmpStore)
            .putString("EXTRA_STOREID", tmpStore.guid)
            .putInt("EXTRA_TABTYPE", 1)
            .putInt("in_store",1) //写死在门店内
            .putInt("EXTRA_VISITTYPE", 2)
            .putString("EXTRA_STORE_TYPE", tmpStore.client_category)
        // Null means no random visit has begun today, so the tapped store is opened unchanged.
        var randomStore = VisitBeginInfo.getRandomVisitInfo(TimeUtil.getCurrentDate())
        if(randomStore != null){
            if(storeInfo.guid == randomStore.sguid){
                guid = tmpStore.guid
            }else{
                val visitingStore = currentVisitStore
                if(visitingStore==null){
                    guid = tmpStore.guid
                }else{
                    guid = visitingStore.guid
                    tmpStore = visitingStore
                    routerObj.putString("EXTRA_STORE_TYPE", visitingStore.client_category)
                    state = 1
                    activity.alertSucc("尚有拜访中门店，请继续完成拜访")
                }
            }

            // Put again so that the extras match the store finally chosen.
            routerObj.putString("EXTRA_STOREID", guid)
            routerObj.putSerializable("EXTRA_DATA", tmpStore)
        }
        // Writes the chosen guid and state back before saving, so the stored row matches what the
        // visit screen receives.
        tmpStore!!.guid = guid
        tmpStore!!.state_check = state
        StoreInfo.insertStore(tmpStore!!)
        setPendingStore(tmpStore!!)
        routerObj.requestCode(1).forward()
    }

    /**
     * Runs on Dispatchers.Default; the store query starts only after a non-empty fix has arrived.
     */
    fun initData(){
        viewModelScope.launch(Dispatchers.Default){
            //清空上次的位置，重新定位
            location = null
            //先去读取位置信息
            val locateDeferred: Deferred<LocationInfo> = async {
                this@RandomStoreVisitViewModel.requestLocation()
            }
            //同时去读取拜访表
            val checkVisitDeferred = async(Dispatchers.IO) {
                this@RandomStoreVisitViewModel.loadVisitRecords()
            }
            val locate = locateDeferred.await()
            // On an empty fix, onCancel is called, a message is shown and the store query never
            // starts.
            if (locate.isEmptyLocate) {
                this@RandomStoreVisitViewModel.onCancel()
                this@RandomStoreVisitViewModel.showMessage("定位失败，请重试")
                return@launch
            }
            //在去获取门店列表
            val storeListDeferred = async(Dispatchers.IO) {
                this@RandomStoreVisitViewModel.getNearbyStore(locate)
            }
            // doneGuids must be loaded before getSelectedGuid reads it, while the store query
            // keeps running meanwhile.
            checkVisitDeferred.await()
            //在去获取选择的guid
            var currentGuid = this@RandomStoreVisitViewModel.getSelectedGuid()
            val storeList = storeListDeferred.await()
            // Null when no guid is done or the done store is not among the nearby results.
            currentVisitStore = storeList.firstOrNull { it.guid == currentGuid }
            currentVisitStore?.state_check = 1
            //排序
            sortStoresByDistance(locate, storeList)
            //只保留3000以内的门店
            setData(storeList.filter { it.store_distance <= 3000 }.toMutableList())
        }

    }

    /**
     * Rereads the pending store's state for visit type 2. It returns early when there is no
     * pending store, no stored state or no change. State 1 makes the store the one in progress and
     * moves its guid into doneGuids; state 2 clears the store in progress, moves the guid into
     * skippedGuids and stamps the last visit time and user.
     */
    fun refreshCurrentStoreState() {
        val store = pendingStore ?: return
        val oldState = store.state_check
        val currentStoreState = StoreInfo.getStoreStateCheck(store.guid, 2) ?: return
        store.state_check = currentStoreState
        if(oldState == currentStoreState)return
        when (currentStoreState) {
            1 -> {
                //拜访中的门店
                currentVisitStore = store
                doneGuids.add(store.guid)
                skippedGuids.remove(store.guid)
            }
            2 -> {
                currentVisitStore = null
                doneGuids.remove(store.guid)
                skippedGuids.add(store.guid)
                store.last_visit_time = System.currentTimeMillis()
                store.last_visit_user = BaseApplication.getUserName()
            }
        }
        // Reposts the current value only to notify observers; 1 is used when nothing has been
        // posted yet.
        stateLiveData.postValue(stateLiveData.value?:1)
    }

    /**
     * A distance is computed only when both the device and store coordinates are valid; otherwise
     * the store gets Int.MAX_VALUE and "-".
     */
    fun updateStoreDistances(location: LocationInfo, stores: List<StoreInfo>) {
        val currentLocationStr = location.lat
        val currentLongitudeStr = location.lng
        var currentLocation = GeoUtil.isValidCoordinateStr(currentLocationStr, currentLongitudeStr)
        for (store in stores) {
            val locationStr = store.lat
            val longitudeStr = store.lon
            val isValid = GeoUtil.isValidCoordinateStr(locationStr, longitudeStr)
            if (currentLocation && isValid) {
                val distance = GeoUtil.stringDistance(locationStr, longitudeStr, currentLocationStr, currentLongitudeStr)
                store.store_distance = distance.toInt()
                store.store_distance_str = store.getDistanceContent()
            } else {
                store.store_distance = Int.MAX_VALUE
                store.store_distance_str = "-"
            }
            // Unlike applyStoreState, a store in neither set is reset to 0 here.
            store.state_check = when (store.guid) {
                in doneGuids -> {
                    1
                }
                in skippedGuids -> {
                    2
                }
                else -> 0
            }
        }
    }

    private fun setPendingStore(storeInfo: StoreInfo?) {
        pendingStore = storeInfo
    }

    /**
     * Distances and states are refreshed first, so the sort works on current values.
     */
    fun sortStoresByDistance(location: LocationInfo, stores: MutableList<StoreInfo>) {
        updateStoreDistances(location, stores)
        Collections.sort(stores, StoreInfo.SortByDistance())
    }

    /**
     * Empties the shared guid sets when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        doneGuids.clear()
        skippedGuids.clear()
    }

}
