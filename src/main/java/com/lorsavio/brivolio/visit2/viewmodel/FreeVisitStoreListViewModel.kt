/*
 * Pages a list of stores for a visit screen, either by keyword search over the network or, with no
 * keyword, by location. With no keyword, refresh builds the first page from the parent's pending
 * visit store, then the stores in the current five-character geohash sorted by distance, then one
 * page from loadPage; later pages come from loadPage alone. A keyword sends both first and later
 * pages through filterDataByNet instead. attachParentViewModel must run before any load, since
 * every loading path calls the parent for location, distances or the pending store. All paths
 * share the pageIndex and hasMore counters.
 */
package com.lorsavio.brivolio.visit2.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.common.biz.store.model.AreaStoreDataModel
import com.lorsavio.lib.tool.mvvm.viewmodel.PagingListViewModel
import com.lorsavio.locate.bean.LocationInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import paging.PageState

class FreeVisitStoreListViewModel : PagingListViewModel<StoreInfo>(true) {
    private lateinit var parentViewModel: AreaStoreVisitMainViewModel

    /**
     * Holds the total store count for the current filter, posted whenever a first page is loaded.
     */
    val countLiveData = MutableLiveData<Int>()

    fun onKeywordChange(keyword: String?) {
        this.filter = keyword
        searchFirstPage()
    }

    fun attachParentViewModel(parentViewModel: AreaStoreVisitMainViewModel) {
        this.parentViewModel = parentViewModel
    }

    private fun filterDataByNet() {
        viewModelScope.launch { //两个请求串行
            val sourceList = AreaStoreDataModel
                .getStoresByNameWithPager(filter, pageIndex, pageSize, statusLiveData)

            val info = parentViewModel.locateCurrent()
            parentViewModel.updateStoreDistances(info, sourceList)

            val isFirstPage = pageIndex == 1
            // A full page is taken to mean more may follow: with pageSize 20, 20 results advance
            // pageIndex to 2, while 13 results stop paging.
            hasMore = sourceList.size == pageSize
            if (hasMore) pageIndex++
            postPage(sourceList, true, PageState(isFirstPage, sourceList.isEmpty(), hasMore))
        }
    }

    private suspend fun loadPage(info: LocationInfo): MutableList<StoreInfo> {
        // With no location fix, null is passed in place of the five-character geohash that refresh
        // also uses.
        val geoHash = if (info.isEmptyLocate()) null else info.getGeohash(5)
        val sourceList = AreaStoreDataModel
            .getStoresExcludingGeoHashWithPager(pageIndex, pageSize, geoHash, statusLiveData)

        parentViewModel.updateStoreDistances(info, sourceList)

        hasMore = sourceList.size == pageSize
        if (hasMore) pageIndex++

        val pendingVisitStore = parentViewModel.getPendingVisitStore()
        // The pending store is dropped because refresh already puts it at the head of the list;
        // hasMore is decided before this filter, so a page may come back one short while paging
        // continues.
        return sourceList.filter { it.guid != pendingVisitStore?.guid }.toMutableList()
    }

    fun refresh() {
        // Nothing loads until the parent reports its data ready.
        if (!parentViewModel.isDataReady()) return

        reset()
        viewModelScope.launch(Dispatchers.Main) {
            val count = AreaStoreDataModel.getFreeStoreCount(filter, statusLiveData)
            countLiveData.postValue(count)

            val finalList = arrayListOf<StoreInfo>()
            val info = parentViewModel.locateCurrent()
            val pendingVisit = parentViewModel.getPendingVisitStore()
            if (pendingVisit != null) {
                parentViewModel.updateStoreDistances(info, mutableListOf(pendingVisit))
                finalList.add(pendingVisit)
            }

            //先加载一部分
            if (!info.isEmptyLocate()) {
                val geoHash = info.getGeohash(5)
                val areaStoreList = AreaStoreDataModel.getStoresByGeoHash(geoHash, statusLiveData)
                    .filter { it.guid != pendingVisit?.guid }.toMutableList()
                parentViewModel.sortStoresByDistance(info, areaStoreList)
                finalList.addAll(areaStoreList)
            }

            // Paging restarts here, after the geohash block, so loadPage fetches page 1.
            pageIndex = 1
            hasMore = true
            finalList.addAll(loadPage(info)) //再加载一部分

            postPage(finalList, true, PageState(true, finalList.isEmpty(), hasMore))
        }
    }

    fun searchFirstPage() {
        if (!filter.isNullOrEmpty()) {
            pageIndex = 1
            hasMore = true

            viewModelScope.launch {
                val count = AreaStoreDataModel
                    .getFreeStoreCount(filter, statusLiveData)
                countLiveData.postValue(count)
            }
            // The count request and the page request run in separate coroutines, so either may
            // finish first.
            filterDataByNet()
        } else {
            refresh()
        }
    }

    fun loadNextPage(listener: (() -> Unit)?) {
        if (hasMore) {
            if (!filter.isNullOrEmpty()) {
                filterDataByNet()
            } else {
                viewModelScope.launch {
                    val info = parentViewModel.locateCurrent()
                    val sourceList = loadPage(info)

                    // An empty page, for example one whose only store was the filtered pending
                    // store, calls the listener instead of posting.
                    if (sourceList.isEmpty()) {
                        listener?.invoke()
                    } else {
                        postPage(sourceList, true, PageState(false, sourceList.isEmpty(), hasMore))
                    }
                }
            }
        } else {
            listener?.invoke()
        }
    }

    // 采用网络过滤方案，不启用本地filter逻辑
    override fun isFilterEnabled() = false
}
