/*
 * Drives a store-visit list screen. initData loads store property names and today's visit states
 * from the local database. In parallel it fetches the device location, the last-visit users and
 * times, and the user's plan list through remote queries. If StoreDataMgr reports its data ready,
 * nearby and remaining stores are read locally and sorted by distance. Otherwise the server's
 * nearby stores are shown first, followed by the local store table and pages pushed by a
 * StoreDataMgr listener. Stores pass through arrangeStores, collect in storeList and are posted
 * after keyword filtering. loadedPage, maxPage and loadDone decide when progress 100 is posted,
 * and the listener thread and loading coroutine share state under this object's monitor.
 */
package com.lorsavio.brivolio.visit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorsavio.brivolio.visit.util.StoreDataMgr
import com.lorsavio.lib.common.bean.BaseStoreInfo
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.common.bean.StoreInfoResult
import com.lorsavio.lib.net.querymodule.bean.QueryInfo
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.lib.tool.mvvm.viewmodel.NoModelViewModel
import com.lorsavio.lib.tool.util.TimeUtil
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.support.LocateManager.INSTANCE as LocateManager
import com.lorsavio.locate.support.LocationReceiver
import com.lorsavio.locate.util.GeoUtil
import com.lorsavio.utils.DateUtil
import db.DbQueryHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import query.QueryResultParser
import app.mivatra.QueryExecutor
import java.util.Collections

class CommonStoreVisitMainViewModel : NoModelViewModel() {

    /**
     * Counts page steps taken by advancePage and never exceeds maxPage.
     */
    private var loadedPage = 0
    /**
     * Set true when StoreDataMgr is ready at start, or from the listener's isDone flag. Together
     * with loadedPage reaching maxPage, it triggers progress 100 and ends hasMorePages.
     */
    private var loadDone: Boolean = false
    /**
     * Cached by fetchLocation and null until the first fix; refreshCurrentStore reads it to
     * recompute distance.
     */
    private var location:LocationInfo?=null

    /**
     * Stays false until loadWithNotReady drains pendingStores. While false, listener pages are
     * buffered; afterwards they are appended directly. It is only touched inside synchronized
     * blocks.
     */
    private var loading = false
    /**
     * Last keyword given to applyNameFilter, reapplied by refreshCurrentStore.
     */
    private var nameKeyword: String? = null
    /**
     * Keyword applied to storeList; null shows storeList unfiltered.
     */
    var filterKeyword:String?=null


    /**
     * These four are set together by setCurrentStore. checkState keeps the state at selection time
     * so refreshCurrentStore can tell whether it changed.
     */
    var currentStore: StoreInfo? = null
    var currentStoreGuid: String? = null
    var storeType: Int = 0
    var checkState: Int = 0

    /**
     * Fetched once, on first use in loadCheckStates, as the visit-date query parameter.
     */
    private val today: String by lazy {
        TimeUtil.getNetDate()
    }
    val dataStatusLiveData = MutableLiveData<Int>()
    /**
     * Receives 100 when a first list is shown or every page is loaded, and -1 when the listener
     * reports failure.
     */
    val progressLiveData = MutableLiveData<Int>()
    /**
     * allStores after applyNameFilter.
     */
    val filteredStoresLiveData = MutableLiveData<List<StoreInfo>>()
    /**
     * storeList after applyFilterKeyword, wrapped by showStores.
     */
    val storeResultLiveData = MutableLiveData<StoreInfoResult>()
    /**
     * Set to 2, 3 or 4 by the chosen load path. It is the number of advancePage steps needed
     * before progress 100 can be posted.
     */
    private var maxPage = 2
    /**
     * Page number last reported by the StoreDataMgr listener.
     */
    private var nextPage = 1
    /**
     * Server nearby stores sorted by distance; only filled when a location was obtained.
     */
    private var allStores: List<StoreInfo> = ArrayList()
    /**
     * Every arranged store for the main list. loadWithReady replaces it, and appendStores extends
     * it.
     */
    private var storeList: MutableList<StoreInfo> = ArrayList()

    /**
     * Guids from the plan list query; arrangeStores, and sortByDistance when ignoreExclude is
     * true, skip these stores.
     */
    private val excludedGuids = HashSet<String>()
    /**
     * Listener pages that arrive before loading becomes true.
     */
    private val pendingStores = ArrayList<StoreInfo>()

    /**
     * Guids with visit state 1 today; skippedGuids holds those with state 2.
     */
    private val checkedGuids = HashSet<String>()
    private val skippedGuids = HashSet<String>()

    private val propertyNames= HashMap<String,String>()
    /**
     * Guids of server nearby stores recorded by sortByDistance with recordPlan. arrangeStores
     * skips them so they do not appear again in storeList.
     */
    private val planGuids=HashSet<String>()

    /**
     * Keyed by store guid and filled by initLastVisitTime. refreshCurrentStore writes the current
     * user and time when a store moves to state 2.
     */
    private val lastVisitUsers=HashMap<String,String>()
    private val lastVisitTimes=HashMap<String,String>()

    companion object{
        // Posted to dataStatusLiveData when allStores is empty after loading.
        val STATUS_TURNFREE=1
    }

    fun clearVisitHistory(){
        BaseStoreInfo.clearHistoryVisitState()
    }

    /**
     * Returns a fixed placeholder text when the store has no record; getLastVisitTime does the
     * same.
     */
    fun getLastVisitUser(storeId:String):String{
        return lastVisitUsers[storeId] ?:"尚未拜访"
    }

    fun getLastVisitTime(storeId: String):String{
        return lastVisitTimes[storeId] ?:"尚未拜访"
    }

    /**
     * checkedGuids wins over skippedGuids, and the chosen state is written into the store. For
     * example, a guid in both sets gets state 1. A guid in neither keeps and returns its own
     * state_check.
     */
    fun updateStoreCheckState(store: StoreInfo):Int{
        val guid=store.guid
        return if(checkedGuids.contains(guid)){
            store.state_check=1
            1
        }
        else if(skippedGuids.contains(guid)){
            store.state_check=2
            2
        }
        else{
            store.state_check
        }
    }

    /**
     * Runs on Dispatchers.Default. Property names load synchronously first. The four async jobs
     * then start together in the launch scope, and the chosen load path awaits each one only where
     * its result is needed.
     */
    fun initData(refresh:Boolean){
        viewModelScope.launch(Dispatchers.Default) {
            if (refresh) {
                clearVisitHistory()
            }
            loadPropertyNames()
            // Fills checkedGuids and skippedGuids; sortByDistance callers await it.
            val notReadyDeferred=async { loadCheckStates() }
            val locationDeferred=async { fetchLocation() }
            val lastVisitDeferred=async { initLastVisitTime() }
            val planListDeferred=async { initPlanList() }
            if (StoreDataMgr.isStoreDataReady()) {
                // the local store table is complete, so the last page posts progress 100
                loadDone = true
                loadWithReady(this,notReadyDeferred,locationDeferred,planListDeferred)
            } else {
                loadWithNotReady(
                    this,
                    planListDeferred,
                    locationDeferred,
                    lastVisitDeferred,
                    notReadyDeferred
                )
            }
            // the first page holds only the nearby stores the server gives while the local ones
            // load; with none there the free page, which lists the local stores, is shown
            if (allStores.isEmpty()) {
                dataStatusLiveData.postValue(STATUS_TURNFREE)
            }
        }
    }

    /**
     * Reads the whole store_property table into propertyNames; a later row with the same guid
     * overwrites an earlier one.
     */
    private fun loadPropertyNames(){
        val querySql="select * from store_property"
        DbQueryHelper.execQuery2(querySql,null).forEach {
            val guid=it.getString("guid")
            val name=it.getString("name")
            propertyNames[guid]=name
        }
    }

    /**
     * Only fills a null name. An unknown property guid sets an empty string, so the store is not
     * looked up again.
     */
    fun fillPropertyName(store:StoreInfo){
        if(store.property_name==null){
            val propertyGuid=store.property_guid
            store.property_name=propertyNames[propertyGuid] ?:""
        }
    }

    /**
     * Keeps only rows where visit_type is not 2 and association is 0 or null, dated today or
     * undated. ifnull turns a null state into 0, which matches neither branch. Sets only grow
     * here, so a store with rows in both states lands in both sets.
     */
    private fun loadCheckStates() {
        val sql="select *,ifnull(state,0) state_check from visit_record where visit_type!=2 and (association=0 or association is null) and (visti_date = ? or visti_date is null)"
        DbQueryHelper.execQuery2(sql, arrayOf(today)).forEach {
            val state=it.getIntValue("state_check")
            when(state){
                1 ->{
                    val storeId=it.getString("store_guid")
                    checkedGuids.add(storeId)
                }
                2 ->{
                    val storeId=it.getString("store_guid")
                    skippedGuids.add(storeId)
                }
            }
        }
    }

    fun setCurrentStore(storeInfo: StoreInfo,storeId:String,transType:Int,checkState:Int){
        this.currentStore=storeInfo
        this.currentStoreGuid=storeId
        this.storeType=transType
        this.checkState=checkState
    }

    /**
     * Reloads the store by guid and copies it into the held currentStore object, then recomputes
     * its distance from the cached location. If the state changed, the guid sets are updated, and
     * a move to state 2 stamps the current user and time. Both lists are then reposted.
     */
    fun refreshCurrentStore(){
        val storeId=currentStoreGuid ?:return
        val store= StoreInfo.getStoreWithCheckStateByGuid(storeId,false,storeType,null)
        if(store!=null){
            val currentStore=currentStore
            if(currentStore!=null){
                currentStore.copy(store)
                val userLat= location?.lat
                val userLng= location?.lng
                val isUserValid= GeoUtil.isValidCoordinateStr(userLat,userLng)
                val storeLat=currentStore.lat
                val storeLng=currentStore.lon
                if (GeoUtil.isValidCoordinateStr(storeLat, storeLng) && isUserValid) {
                    currentStore.store_distance =
                        GeoUtil.stringDistance(storeLat, storeLng, userLat, userLng).toInt()
                    currentStore.store_distance_str = currentStore.distanceContent
                } else {
                    currentStore.store_distance = Integer.MAX_VALUE
                    // Unknown user or store coordinates show "-" with distance Integer.MAX_VALUE.
                    currentStore.store_distance_str = "-"
                }
            }
            // Both branches repost the lists; only the set updates differ. Calling appendStores
            // with no argument just reapplies filterKeyword.
            if(checkState==store.state_check){
                applyNameFilter(nameKeyword)
                appendStores()
            }
            else{
                val state=store.state_check
                when(state){
                    1 ->{
                        checkedGuids.add(storeId)
                        skippedGuids.remove(storeId)
                    }
                    2 ->{
                        checkedGuids.remove(storeId)
                        skippedGuids.add(storeId)
                        val newLastVisitTime= DateUtil.getCurrentDateTime()
                        lastVisitUsers[storeId]= BaseApplication.getUserName()
                        lastVisitTimes[storeId]=newLastVisitTime
                    }
                }
                applyNameFilter(nameKeyword)
                appendStores()
            }
        }
    }

    /**
     * Suspends until the query callback runs. Success replaces both maps and resumes true. Failure
     * resumes false and leaves the maps as they were.
     */
    private suspend fun initLastVisitTime() = suspendCoroutine<Boolean>{ c->
        val queryInfo=QueryInfo.Builder("09122BB56A7688A4E060A8C0DA005C44").build()
        val listener=QueryResultParser(statusLiveData)
        listener.setLoading(true)
        listener.setQuerySuccListener {
            val list=it.fetchJsonListResult()
            lastVisitUsers.clear()
            lastVisitTimes.clear()
            for (storeInfo in list){
                val storeId=storeInfo.getString("store_guid")
                val timeLong=storeInfo.getLongValue("last_visit_time")
                val user=storeInfo.getString("last_visit_user")
                val time=DateUtil.formatDateTimeMillis(timeLong)
                lastVisitUsers[storeId]=user
                lastVisitTimes[storeId]=time
            }
            c.resume(true)
        }
        listener.setFailListener { _, _ ->
            c.resume(false)
        }
        QueryExecutor.execute(queryInfo,listener)
    }

    /**
     * Suspends until the query answers. Success rebuilds excludedGuids from the returned stores
     * and returns them. Failure returns an empty list and leaves excludedGuids unchanged.
     */
    private suspend fun initPlanList()=suspendCoroutine<List<StoreInfo>>{ c ->
        val queryInfo=QueryInfo.Builder("B7A71FF44E7A831AE050840A06391CC4").addParameter("emp_guid", BaseApplication.getUserGuid()).build()
        val listener=QueryResultParser(this.statusLiveData)
        listener.setLoading(true)
        listener.setQuerySuccListener {
            val storeList=it.fetchArrayResult(StoreInfo::class.java)
            excludedGuids.clear()
            for (storeInfo in storeList){
                excludedGuids.add(storeInfo.guid)
            }
            c.resume(storeList)
        }
        listener.setFailListener { _, _ ->
            c.resume(ArrayList())
        }
        QueryExecutor.execute(queryInfo,listener)
    }

    /**
     * A cached location resumes at once. Otherwise the main location client starts, and the first
     * fix is cached and resumed.
     */
    suspend fun fetchLocation() = suspendCoroutine<LocationInfo> { c ->
        val cacheLocation=location
        if(cacheLocation==null){
            val locationListener = object : LocationReceiver{
                override fun onReceive(info: LocationInfo) {
                    location=info
                    c.resume(info)
                }

            }
            LocateManager.startMainLocationClient(locationListener)
        }
        else{
            c.resume(cacheLocation)
        }
    }

    /**
     * Asks the server for stores near the given geohash for the current user; failure yields an
     * empty list.
     */
    private suspend fun fetchNetNearbyStoreData(geohash: String) = suspendCoroutine<List<StoreInfo>> { c ->
        val listener = QueryResultParser(this.statusLiveData)
        listener.setLoading(true)
        listener.setQuerySuccListener { info ->
            val dataList = info.fetchArrayResult(StoreInfo::class.java)
            c.resume(dataList)
        }
        listener.setFailListener { _, _ ->
            c.resume(ArrayList())
        }
        val queryInfo = QueryInfo.Builder("B7A71FF44E7C831AE050840A06391CC4")
            .addParameter("emp_guid", BaseApplication.getUserGuid())
            .addParameter("geohash", geohash)
            .build()
        QueryExecutor.execute(queryInfo, listener)
    }

    /**
     * A null keyword shows storeList with filter false. Otherwise a store matches if its name or
     * code contains the keyword (case-sensitive), e.g. "12" matches name "Shop 12" or code "A120".
     * The size is taken once, and the inner check guards against a shorter list.
     */
    fun applyFilterKeyword(keyword: String?) {
        filterKeyword = keyword
        if (keyword == null) {
            showStores(storeList)
            return
        }
        val filteredStores = ArrayList<StoreInfo>()
        var i = 0
        val l = storeList.size
        while (i < l) {
            if (i < storeList.size) {
                val storeInfo = storeList[i]
                val name = storeInfo.name
                if (name != null && name.contains(keyword)) {
                    filteredStores.add(storeInfo)
                } else {
                    val code = storeInfo.code
                    if (code != null && code.contains(keyword)) {
                        filteredStores.add(storeInfo)
                    }
                }
            }
            i++
        }
        showStores(filteredStores, true)
    }

    /**
     * Same matching as applyFilterKeyword, but over allStores and posted to
     * filteredStoresLiveData.
     */
    fun applyNameFilter(keyword: String?) {
        nameKeyword = keyword
        if (keyword == null) {
            filteredStoresLiveData.postValue(allStores)
            return
        }
        val filteredStores = ArrayList<StoreInfo>()
        var i = 0
        val l = allStores.size
        while (i < l) {
            if (i < allStores.size) {
                val storeInfo = allStores[i]
                val name = storeInfo.name
                if (name != null && name.contains(keyword)) {
                    filteredStores.add(storeInfo)
                } else {
                    val code = storeInfo.code
                    if (code != null && code.contains(keyword)) {
                        filteredStores.add(storeInfo)
                    }
                }
            }
            i++
        }
        filteredStoresLiveData.postValue(filteredStores)
    }

    /**
     * Drops excluded and plan guids, resets distance to Integer.MAX_VALUE, and orders checked
     * stores first, then open ones, then skipped ones. For example, [A open, B checked, C skipped]
     * becomes [B, A, C]. With clear true the input list is emptied.
     */
    private fun arrangeStores(noneArrangeStores:MutableList<StoreInfo>,clear:Boolean=true):List<StoreInfo>{
        val ret=ArrayList<StoreInfo>()
        val checkedStores=ArrayList<StoreInfo>()
        val turnFreeStores=ArrayList<StoreInfo>()
        for(store in noneArrangeStores){
            val storeId=store.guid
            if(excludedGuids.contains(storeId)){
                continue
            }
            if(planGuids.contains(storeId)){
                continue
            }
            store.store_distance = Integer.MAX_VALUE
            store.store_distance_str = store.distanceContent
            if(checkedGuids.contains(storeId)){
                checkedStores.add(store)
            }
            else if(skippedGuids.contains(storeId)){
                turnFreeStores.add(store)
            }
            else{
                ret.add(store)
            }
        }
        if(checkedStores.isNotEmpty()){
            // Inserting at 0 puts checked stores ahead of the open ones already in ret.
            ret.addAll(0,checkedStores)
        }
        if(turnFreeStores.isNotEmpty()){
            ret.addAll(turnFreeStores)
        }
        if(clear){
            noneArrangeStores.clear()
        }
        return ret
    }

    /**
     * Replaces any listener on StoreDataMgr. Callbacks lock this object, the same monitor as
     * loadWithNotReady's blocks. So a page is either buffered before the drain or appended after
     * loading turns true.
     */
    private fun registerStoreListener(){
        StoreDataMgr.setListener(object : StoreDataMgr.OnStoreDataChangedListener {
            override fun onChanged(
                pageNo: Int,
                isDone: Boolean,
                stores: List<StoreInfo>
            ) {
                synchronized (this@CommonStoreVisitMainViewModel) {
                    nextPage = pageNo
                    loadDone = isDone
                    if(loading){
                        // arrangeStores gets a fresh copy with clear false, so the listener's list
                        // is not modified.
                        appendStores(arrangeStores(stores.toMutableList(),false))
                    }
                    else{
                        pendingStores.addAll(stores)
                    }
                    // Takes a page step only when isDone; otherwise it just checks completion.
                    advancePage(loadDone)
                }

            }

            override fun onFail() {
                progressLiveData.postValue(-1)
            }
        })
    }

    /**
     * With null it only reapplies the keyword to the current storeList.
     */
    private fun appendStores(stores:List<StoreInfo>?=null){
        if(stores!=null){
            storeList.addAll(stores)
        }
        applyFilterKeyword(filterKeyword)
    }

    /**
     * Steps loadedPage up to maxPage, then posts 100 if loadDone. For example, with maxPage 3 and
     * loadedPage 2, one call gives 3 and posts 100 if loadDone. Later calls stay at 3 and post 100
     * again.
     */
    private fun advancePage(canChangePage:Boolean=true){
        if(canChangePage){
            if (loadedPage < maxPage) {
                loadedPage++
            }
        }
        if (loadedPage >= maxPage && loadDone) {
            progressLiveData.postValue(100)
        }
    }

    /**
     * When ignoreExclude is true, stores in excludedGuids are skipped. Distance comes from
     * GeoUtil.stringDistance truncated to Int, or Integer.MAX_VALUE and "-" for invalid
     * coordinates. The input store objects are modified, and recordPlan adds each kept guid to
     * planGuids.
     */
    fun sortByDistance(location:LocationInfo,stores: List<StoreInfo>,ignoreExclude:Boolean=true,recordPlan:Boolean=false):List<StoreInfo>{
        val result = ArrayList<StoreInfo>()
        val userLat = location.lat
        val userLng = location.lng
        val isUserValid = GeoUtil.isValidCoordinateStr(userLat, userLng)
        for (it in stores) {
            val storeId=it.guid
            if(ignoreExclude){
                if (excludedGuids.contains(storeId)) {
                    continue
                }
            }
            val storeLat = it.lat
            val storeLng = it.lon
            val isStoreValid = GeoUtil.isValidCoordinateStr(storeLat, storeLng)
            if (isUserValid && isStoreValid) {
                it.store_distance =
                    GeoUtil.stringDistance(storeLat, storeLng, userLat, userLng).toInt()
                it.store_distance_str = it.distanceContent
            } else {
                it.store_distance = Integer.MAX_VALUE
                it.store_distance_str = "-"
            }
            result.add(it)
            if(recordPlan){
                planGuids.add(storeId)
            }
        }
        Collections.sort(result, StoreInfo.SortByDistance())
        return result
    }

    /**
     * Starts at once on IO. It waits for the location and check states, then reads the nearby
     * local stores and sorts them by distance.
     */
    fun fetchLocalNearbyStoreData(scope: CoroutineScope,notReadyDeferred: Deferred<Unit>, locationDeferred: Deferred<LocationInfo>)
    =scope.async(Dispatchers.IO) {
        val location=locationDeferred.await()
        notReadyDeferred.await()
        sortByDistance(location, StoreDataMgr.getNearbyStoreList(location))
    }

    /**
     * Same as the nearby task, for the local stores outside the nearby set.
     */
    fun fetchLocalRemainStoreData(scope: CoroutineScope,notReadyDeferred: Deferred<Unit>, locationDeferred: Deferred<LocationInfo>)
    =scope.async(Dispatchers.IO) {
        val location=locationDeferred.await()
        notReadyDeferred.await()
        sortByDistance(location, StoreDataMgr.getRemainStoreList(location))
    }

    /**
     * Both branches use maxPage 2, and loadDone is already true. The large branch makes no step at
     * first, then two later steps reach 2. The small branch steps once before loading and once
     * after. Either way progress 100 follows.
     */
    private suspend fun loadWithReady(scope: CoroutineScope,notReadyDeferred: Deferred<Unit>,locationDeferred: Deferred<LocationInfo>,planListDeferred: Deferred<List<StoreInfo>>) {
        val storeCount=StoreDataMgr.getStoreSize()
        if(storeCount>2000){
            maxPage=2

            advancePage(false)

            // Awaited before the tasks start so excludedGuids is filled when sortByDistance
            // filters.
            planListDeferred.await()
            val nearbyTask=fetchLocalNearbyStoreData(scope,notReadyDeferred,locationDeferred)
            val remainTask=fetchLocalRemainStoreData(scope,notReadyDeferred,locationDeferred)

            val fullList=ArrayList<StoreInfo>()
            //最近优先先展示
            fullList.addAll(nearbyTask.await())
            // storeList now references fullList, so the later addAll extends the shown list.
            storeList=fullList

            planListDeferred.await() //计划日程标识设置后，后面再过滤

            // An empty nearby result posts no progress here; it comes after the final advancePage.
            if(fullList.isNotEmpty()){
                //优先展示最近的
                applyFilterKeyword(filterKeyword)
                progressLiveData.postValue(100)
            }

            advancePage()
            //优先展示最近的之后再显示其他的
            fullList.addAll(remainTask.await())
            applyFilterKeyword(filterKeyword)

            advancePage()
        }
        else{
            maxPage=2
            //有序进行
            advancePage()
            planListDeferred.await()
            val nearbyTask=fetchLocalNearbyStoreData(scope,notReadyDeferred,locationDeferred)
            val remainTask=fetchLocalRemainStoreData(scope,notReadyDeferred,locationDeferred)
            val fullList=ArrayList<StoreInfo>()

            fullList.addAll(nearbyTask.await())
            fullList.addAll(remainTask.await())
            storeList=fullList
            planListDeferred.await() //计划日程标识设置后，后面再过滤
            applyFilterKeyword(filterKeyword)
            advancePage()
        }
    }

    /**
     * Reads the current local store list on IO and registers the listener before waiting for
     * location. With a location, steps at the three synchronized advancePage calls give loadedPage
     * 3. The listener's isDone step then reaches 4 and posts 100; without a location, 2 then 3.
     */
    private suspend fun loadWithNotReady(scope: CoroutineScope,
                                         planListDeferred: Deferred<List<StoreInfo>>,
                                         locationDeferred: Deferred<LocationInfo>,
                                         lastVisitDeferred: Deferred<Boolean>,
                                         notReadyDeferred: Deferred<Unit>) {
        //有序进行
        advancePage(false);
        // Holds the list assigned inside the IO block.
        val fullStoreList=Ref.ObjectRef<MutableList<StoreInfo>>()
        withContext(Dispatchers.IO) {
            fullStoreList.element = StoreDataMgr.getStoreList()
        }
        registerStoreListener()

        val location=locationDeferred.await()
        if(!location.isEmptyLocate){
            //位置获取成功结果
            maxPage=4
            // A five-character geohash is sent with the server nearby query.
            val geoHash=location.getGeohash(5)

            val nearbyListDeferred=scope.async {
                fetchNetNearbyStoreData(geoHash)
            }

            // nearby stores from the server, shown once the plan list and visit states are known
            val checkNearbyDeferred=scope.async{
                planListDeferred.await()
                notReadyDeferred.await()
                allStores=sortByDistance(location,nearbyListDeferred.await(),recordPlan=true)
                applyNameFilter(nameKeyword)
            }

            // The local list is arranged once checkNearbyDeferred has finished, so planGuids
            // holds every nearby store at this point.
            checkNearbyDeferred.await()
            synchronized(this@CommonStoreVisitMainViewModel){ advancePage() }
            // Default clear true empties the local list after arranging.
            val ret=arrangeStores(fullStoreList.element)

            lastVisitDeferred.await()

            // Posts 100 only when this is the first content shown.
            if(this.storeList.isEmpty()&&ret.isNotEmpty()){
                progressLiveData.postValue(100)
            }
            appendStores(ret)

            synchronized(this@CommonStoreVisitMainViewModel){ advancePage() }

            // Setting loading and draining the buffer in one locked block means every later
            // listener page is appended directly.
            val pending=synchronized(this@CommonStoreVisitMainViewModel){
                loading=true
                val copyPending=ArrayList(pendingStores)
                pendingStores.clear()
                copyPending
            }
            synchronized(this@CommonStoreVisitMainViewModel){
                val pendingArrange=arrangeStores(pending)
                if(this.storeList.isEmpty()&&pendingArrange.isNotEmpty()){
                    progressLiveData.postValue(100)
                }
                appendStores(pendingArrange)
                advancePage()
            }
        }
        else{
            // No server nearby list is fetched, so allStores stays empty and initData posts
            // STATUS_TURNFREE.
            maxPage=3
            //位置获取失败结果
            planListDeferred.await()
            lastVisitDeferred.await()
            notReadyDeferred.await()
            val ret=arrangeStores(fullStoreList.element)

            appendStores(ret)
            if(ret.isNotEmpty()){
                progressLiveData.postValue(100)
            }
            synchronized(this@CommonStoreVisitMainViewModel){ advancePage() }

            val pending=synchronized(this@CommonStoreVisitMainViewModel){
                loading=true
                val copyPending=ArrayList(pendingStores)
                pendingStores.clear()
                copyPending
            }

            synchronized(this@CommonStoreVisitMainViewModel){
                appendStores(arrangeStores(pending))
                advancePage()
            }
        }
    }

    /**
     * True only while storeList is empty and either pages remain or loading is not done. For
     * example, with loadedPage 3, maxPage 4 and an empty list, it returns true.
     */
    fun hasMorePages(): Boolean {
        return storeList.isEmpty() && (loadedPage < maxPage || !loadDone)
    }

    /**
     * Reuses the current StoreInfoResult object if one exists and changes it in place before
     * posting. isFilter is true only for keyword results.
     */
    fun showStores(dataList: List<StoreInfo>, filter: Boolean = false) {
        val res = storeResultLiveData.value ?: StoreInfoResult()
        res.dataList = dataList
        res.isFilter = filter
        storeResultLiveData.postValue(res)
    }

    /**
     * Detaches the StoreDataMgr listener so no more pages reach this object, then empties the
     * shared sets and maps.
     */
    override fun onCleared() {
        super.onCleared()
        StoreDataMgr.setListener(null)
        excludedGuids.clear()
        pendingStores.clear()
        checkedGuids.clear()
        skippedGuids.clear()
        planGuids.clear()
        lastVisitUsers.clear()
        lastVisitTimes.clear()
    }
}
