/*
 * Shows a user's stores page by page, in one of two modes chosen by the inherited filter text.
 * With no filter, refresh resolves the user location once and caches it. It then lists the stores
 * in the user's own five-character geohash cell, sorted by distance, followed by paged stores
 * outside that cell with distances filled in. With a filter, filterDataByNet pages through a name
 * search instead, without computing distances. Every path shares pageIndex and hasMore and
 * advances pageIndex only after a full page, and keyword must be set before any load.
 */
package com.lorsavio.brivolio.association.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.common.biz.store.model.AreaStoreDataModel
import com.lorsavio.lib.tool.mvvm.viewmodel.PagingListViewModel
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.support.LocateManager.INSTANCE as LocateManager
import com.lorsavio.locate.util.GeoUtil
import kotlinx.coroutines.launch
import paging.PageState
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 关联区域门店列表 ViewModel
 */
class AssociationAreaStoreListViewModel : PagingListViewModel<StoreInfo>(true) {

    /**
     * Sent as the uid of every store query and read with !!, so a null value makes any load throw
     * a NullPointerException.
     */
    var keyword: String? = null

    override fun isFilterEnabled(): Boolean = true

    private var location: LocationInfo? = null

    /**
     * 按关键字搜索门店
     */
    fun searchByKeyword(key: String?) {
        // The new filter decides which branch reload takes.
        filter = key
        reload()
    }

    /**
     * 异步获取一次用户定位信息并缓存。
     */
    private suspend fun fetchLocation(): LocationInfo = suspendCoroutine { continuation ->
        val currentLocation = this.location
        // Only the first call starts the locate client; the result is cached, so later calls
        // resume at once with the same location.
        if (currentLocation == null) {
            LocateManager.startMainLocationClient { info ->
                this@AssociationAreaStoreListViewModel.location = info
                continuation.resume(info)
            }
        } else {
            continuation.resume(currentLocation)
        }
    }

    // 根据用户位置信息计算区域内门店距离，并设置文本
    private fun computeDistances(
        location: LocationInfo,
        list: List<StoreInfo>,
    ) {
        val lat = location.lat
        val lng = location.lng
        // The user's coordinates are checked once, and each store's coordinates are checked inside
        // the loop.
        val isValidLoc = GeoUtil.isValidCoordinateStr(lat, lng)
        list.forEach {
            val latit = it.lat
            val longi = it.lon
            val isValidStore = GeoUtil.isValidCoordinateStr(latit, longi)
            if (isValidLoc && isValidStore) {
                val distance =
                    GeoUtil.stringDistance(
                        latit,
                        longi,
                        lat,
                        lng
                    )
                // toInt truncates the computed distance to a whole number.
                it.store_distance = distance.toInt()
                it.store_distance_str = it.distanceContent
            } else {
                // Int.MAX_VALUE stands for an unknown distance, shown to the user as "-".
                it.store_distance = Int.MAX_VALUE
                it.store_distance_str = "-"
            }
        }
    }

    // 根据用户位置信息计算区域内门店距离，并排序
    private fun applyDistanceSort(
        location: LocationInfo,
        list: MutableList<StoreInfo>,
    ) {
        computeDistances(location, list)
        Collections.sort(list, StoreInfo.SortByDistance())
    }

    //过滤数据
    private fun filterDataByNet() {
        viewModelScope.launch {
            val storeList = AreaStoreDataModel
                .getStoresByNameWithPagerOfUser(
                    uid = keyword!!,
                    name = filter,
                    pageIndex = pageIndex,
                    pageSize = pageSize,
                    retMsg = statusLiveData
                )
            // True only when the page being shown is the first one, and it is passed as the first
            // flag of PageState.
            val success = pageIndex == 1

            // A full page means more may follow. With pageSize 20, 20 results set hasMore and move
            // pageIndex from 1 to 2. 13 results clear hasMore and leave pageIndex where it is.
            hasMore = storeList.size == pageSize

            if (hasMore) {
                pageIndex++
            }
            submitList(
                storeList,
                true,
                PageState(success, storeList.isEmpty(), hasMore)
            )
        }
    }

    suspend fun loadStores(location: LocationInfo): MutableList<StoreInfo> {
        // An empty location sends a null geohash, so nothing is excluded. Otherwise the same
        // five-character precision as refresh is used, so stores already listed from the user's
        // own cell are not fetched again.
        val hash = if (location.isEmptyLocate) {
            null
        } else {
            location.getGeohash(5)
        }
        val storeList = AreaStoreDataModel
            .getStoresExcludingGeoHashWithPagerOfUser(
                uid = keyword!!,
                pageIndex = pageIndex,
                pageSize = pageSize,
                geoHash = hash,
                retMsg = statusLiveData
            )
        // Distances are filled in, but this page is not sorted. Only the user's own cell block is
        // sorted.
        computeDistances(location, storeList)

        hasMore = storeList.size == pageSize
        if (hasMore) {
            pageIndex++
        }
        return storeList
    }

    fun refresh() {
        // reset runs before the coroutine starts, and pageIndex and hasMore are set again just
        // before the first paged load.
        reset()
        viewModelScope.launch {
            val storeList: MutableList<StoreInfo> = ArrayList()
            val location = fetchLocation()
            if (!location.isEmptyLocate) {
                // 查询当前geoHash的门店
                val geoHash = location.getGeohash(5)
                val geoHashStres = AreaStoreDataModel
                    .getStoresByGeoHashOfUser(
                        uid = keyword!!,
                        geoHash = geoHash,
                        retMsg = statusLiveData
                    )
                // Stores in the user's cell are sorted and placed ahead of the first page of all
                // other stores.
                applyDistanceSort(location, geoHashStres)
                storeList.addAll(geoHashStres)

                pageIndex = 1
                hasMore = true
                storeList.addAll(loadStores(location))
            } else {
                pageIndex = 1
                hasMore = true
                storeList.addAll(loadStores(location))
            }

            // The list is submitted as a first page, and it counts as empty only when both the
            // cell block and the paged part are empty.
            submitList(
                storeList,
                true,
                PageState(true, storeList.isEmpty(), hasMore)
            )
        }
    }

    fun reload() {
        val key = filter
        // A null or empty filter falls back to the location-based list; any other text restarts
        // the name search at page 1.
        if (key.isNullOrEmpty()) {
            refresh()
        } else {
            pageIndex = 1
            hasMore = true
            //过滤数据
            filterDataByNet()
        }
    }

    fun loadNextPage(listener: (() -> Unit)?) {
        if (hasMore) {
            //过滤数据
            if (!filter.isNullOrEmpty()) {
                //过滤数据
                filterDataByNet()
                // In filter mode the listener is not invoked, even when the next page comes back
                // empty.
                return
            }

            viewModelScope.launch(Dispatchers.Main) {
                val location = fetchLocation()
                val storeList = loadStores(location)
                // An empty page is not submitted; the listener is told instead, just as it is when
                // hasMore is already false.
                if (storeList.isEmpty()) {
                    listener?.invoke()
                } else {
                    submitList(
                        storeList,
                        true,
                        PageState(false, storeList.isEmpty(), hasMore)
                    )
                }
            }
        } else {
            listener?.invoke()
        }
    }
}
