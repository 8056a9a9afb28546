/*
 * Supplies the paged, filterable list of planned stores. refresh asks the bound parent view model
 * for the current location and the full store list, passes both to the parent's distance sort, and
 * then gives the same list to the paging base class. bindParent must run before refresh, because
 * parentViewModel is lateinit.
 */
package com.lorsavio.brivolio.visit2.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.tool.mvvm.viewmodel.PagingListViewModel
import kotlinx.coroutines.launch

/**
 * 计划拜访门店列表视图模型
 */
class PlanVisitStoreListViewModel : PagingListViewModel<StoreInfo>() {

    private lateinit var parentViewModel: AreaStoreVisitMainViewModel

    override fun isFilterEnabled() = true

    override fun matchFilter(filter: String, data: StoreInfo): Boolean {
        // Case-sensitive substring match on name or code, with null fields skipped; for example,
        // filter "12" matches code "A123".
        return (data.name != null && data.name!!.contains(filter)) || (data.code != null && data.code!!.contains(filter))
    }

    fun bindParent(parentViewModel: AreaStoreVisitMainViewModel) {
        this.parentViewModel = parentViewModel
    }

    fun refresh() {
        // 数据尚未加载完成，应忽略这次刷新请求
        if (!parentViewModel.isDataReady()) {
            return
        }
        showLoading()
        // Locating and loading run on the Default dispatcher, away from the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            // 获取当前定位
            val location = parentViewModel.locateCurrent()
            val allStoreData = parentViewModel.getStoreList()
            parentViewModel.sortStoresByDistance(location, allStoreData)
            setData(allStoreData)
        }
    }
}
