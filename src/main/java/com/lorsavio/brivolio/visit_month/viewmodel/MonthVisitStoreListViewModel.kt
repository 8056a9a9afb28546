/*
 * Drives a paged store list for one visit type, which is filled in one of two ways. Without a
 * search keyword, refresh builds the first page from the store currently being visited, then
 * stores in the same 5-character GeoHash cell as the current location sorted by distance, then the
 * first page of the remaining stores; later pages come from loadPage alone. With a keyword, every
 * page comes from searchStores instead. bind must run before any loading, because parentViewModel
 * supplies the location, the visiting store and the distance helpers, and both paths share
 * pageIndex and hasMore.
 */
package com.lorsavio.brivolio.visit_month.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import com.lorsavio.brivolio.visit_month.view.MonthVisitStoreListFragment
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.common.biz.store.model.MonthVisitStoreDataModel
import com.lorsavio.lib.tool.mvvm.viewmodel.PagingListViewModel
import com.lorsavio.locate.bean.LocationInfo
import kotlinx.coroutines.launch
import paging.ListLoadState

/**
 * 月拜访门店列表 ViewModel
 */
class MonthVisitStoreListViewModel : PagingListViewModel<StoreInfo>(true) {
    /**
     * Set only by bind; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var parentViewModel: MonthStoreVisitMainViewModel
    private val count = MutableLiveData<Int>()
    private var visitType = MonthVisitStoreListFragment.TYPE_ALL

    fun getCountLiveData(): MutableLiveData<Int> = count

    fun search(keyword: String?) {
        filter = keyword
        refreshFirstPage()
    }

    fun clearSearch() {
        // Only clears the keyword; the list is not reloaded here.
        filter = null
    }

    fun bind(visitType: Int, parentViewModel: MonthStoreVisitMainViewModel) {
        this.visitType = visitType
        this.parentViewModel = parentViewModel
    }

    fun decrementCount() {
        viewModelScope.launch {
            // A count that has never been set is left alone, and the count never goes below zero.
            count.value?.let {
                if (it > 0) {
                    count.value = it - 1
                }
            }
        }
    }

    override fun isFilterEnabled() = false

    fun refresh() {
        if (!parentViewModel.isInitialized()) {
            return
        }
        // Clears the current list state before the new first page is assembled.
        reset()
        viewModelScope.launch {
            // The count is posted on its own, independently of the list published below.
            val resultCount = MonthVisitStoreDataModel.getStoreCount(visitType, filter, statusLiveData)
            getCountLiveData().postValue(resultCount)

            val storeList = mutableListOf<StoreInfo>()
            // 获取定位信息
            val locationInfo = parentViewModel.requestLocation()!!
            // 获取当前拜访（签到）门店
            val visitingStore = parentViewModel.visitingStore
            if (visitingStore != null) {
                // The visiting store goes first only if it fits this tab: any store under
                // TYPE_ALL, visit_num == 0 under TYPE_NO_VISIT, or visit_num > 0 under
                // TYPE_VISITED. For example, visit_num 2 shows under all and visited, but not
                // under no-visit.
                if (visitType == MonthVisitStoreListFragment.TYPE_ALL ||
                    (visitType == MonthVisitStoreListFragment.TYPE_NO_VISIT && visitingStore.visit_num == 0) ||
                    (visitType == MonthVisitStoreListFragment.TYPE_VISITED && visitingStore.visit_num > 0)
                ) {
                    parentViewModel.updateStoreDistances(locationInfo, listOf(visitingStore))
                    storeList.add(visitingStore)
                }
            }
            // 有定位信息则查询同 5 位 GeoHash 下符合条件的门店列表
            if (!locationInfo.isEmptyLocate) {
                val geoHash5 = locationInfo.getGeohash(5)
                // The visiting store is filtered out by guid so it is not listed twice.
                val geoHashList = MonthVisitStoreDataModel.getStoresByGeoHash(
                    visitType,
                    geoHash5,
                    statusLiveData
                ).filter { it.guid != visitingStore?.guid }.toMutableList()
                parentViewModel.sortStoresByDistance(locationInfo, geoHashList)
                storeList.addAll(geoHashList)
            }

            // 继续获取除去签到门店与同 5 位 GeoHash 门店的门店列表
            pageIndex = 1
            // Paging restarts at 1. The paged query excludes this GeoHash cell, so stores already
            // added above do not repeat.
            hasMore = true
            val pagedList = loadPage(locationInfo)
            storeList.addAll(pagedList)

            // 发布首页列表数据
            setItems(storeList, true, ListLoadState(true, storeList.isEmpty(), hasMore))
        }
    }

    /**
     * 刷新第一页数据
     */
    fun refreshFirstPage() {
        val keyword = filter
        // A null or empty keyword falls back to the full location-based refresh.
        if (keyword.isNullOrEmpty()) {
            refresh()
            return
        }
        pageIndex = 1
        hasMore = true
        viewModelScope.launch {
            val resultCount = MonthVisitStoreDataModel.getStoreCount(visitType, filter, statusLiveData)
            getCountLiveData().postValue(resultCount)
        }
        // The count request and the search run in separate coroutines, so neither waits for the
        // other.
        filterDataByNet()
    }

    /**
     * 刷新下一页数据
     */
    fun refreshNextPage(callback: (() -> Unit)?) {
        if (hasMore) {
            val keyword = filter
            if (keyword.isNullOrEmpty()) {
                viewModelScope.launch(Dispatchers.Main) {
                    val locationInfo = parentViewModel.requestLocation()!!
                    val pagedList = loadPage(locationInfo)
                    // An empty page is reported only through callback, and no items are published.
                    if (pagedList.isEmpty()) {
                        callback?.invoke()
                    } else {
                        setItems(pagedList, true, ListLoadState(false, pagedList.isEmpty(), hasMore))
                    }
                }
            } else {
                filterDataByNet()
            }
        } else {
            // No more pages, so the caller is told at once.
            callback?.invoke()
        }
    }

    /**
     * 刷新门店数量
     */
    private fun refreshCount() {
        viewModelScope.launch {
            val resultCount = MonthVisitStoreDataModel.getStoreCount(visitType, filter, statusLiveData)
            getCountLiveData().postValue(resultCount)
        }
    }

    /**
     * 通过网络搜索门店
     */
    private fun filterDataByNet() {
        viewModelScope.launch {
            val storeList = MonthVisitStoreDataModel.searchStores(
                visitType,
                filter,
                pageIndex,
                pageSize,
                statusLiveData
            )
            val locationInfo = parentViewModel.requestLocation()!!
            parentViewModel.updateStoreDistances(locationInfo, storeList)
            val isFirstPage = pageIndex == 1
            // A page counts as full only when it is exactly pageSize long. With pageSize 20, 20
            // results move pageIndex to 2; 15 results set hasMore to false and leave pageIndex
            // unchanged.
            hasMore = storeList.size == pageSize
            if (hasMore) {
                pageIndex++
            }
            setItems(
                storeList,
                true,
                ListLoadState(isFirstPage, storeList.isEmpty(), hasMore)
            )
        }
    }

    /**
     * 加载门店列表下一页数据
     */
    private suspend fun loadPage(locationInfo: LocationInfo): List<StoreInfo> {
        // Without a location, null is passed as the GeoHash.
        val geoHash5 = if (locationInfo.isEmptyLocate) null else locationInfo.getGeohash(5)
        val storeList = MonthVisitStoreDataModel.getStoresExcludingGeoHash(
            visitType, pageIndex, pageSize, geoHash5, statusLiveData
        )
        parentViewModel.updateStoreDistances(locationInfo, storeList)
        // hasMore is computed before the visiting store is removed. A full page can therefore
        // return pageSize - 1 stores and still report more pages.
        hasMore = storeList.size == pageSize
        if (hasMore) {
            pageIndex++
        }
        val visitingStore = parentViewModel.visitingStore
        return storeList.filter { it.guid != visitingStore?.guid }
    }
}
