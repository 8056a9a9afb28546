/*
 * Supplies the paged, filterable list of visited stores. refresh gets the current location from
 * the bound parent, loads the visited stores through it, and has it update their distances before
 * handing the list to the paging base class. bindParent must run first.
 */
package com.lorsavio.brivolio.visit2.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.tool.mvvm.viewmodel.PagingListViewModel
import kotlinx.coroutines.launch

/**
 * 已拜访门店列表ViewModel
 */
class VisitedStoreListViewModel : PagingListViewModel<StoreInfo>() {

    private lateinit var parentViewModel: AreaStoreVisitMainViewModel

    override fun isFilterEnabled() = true

    override fun matchFilter(filter: String, data: StoreInfo): Boolean {
        // Case-sensitive substring match on name or code; null fields never match.
        return (data.name != null && data.name!!.contains(filter)) || (data.code != null && data.code!!.contains(filter))
    }

    fun bindParent(parentViewModel: AreaStoreVisitMainViewModel) {
        this.parentViewModel = parentViewModel
    }

    fun refresh() {
        // Unlike the planned list, this does not check parent readiness.
        showLoading()
        viewModelScope.launch(Dispatchers.Default) {
            // 获取当前定位
            val location = parentViewModel.locateCurrent()
            val data = parentViewModel.loadVisitedStores()
            // The location goes to the parent's distance update, not its sort, so the loaded order
            // is what gets shown.
            parentViewModel.updateStoreDistances(location, data)
            setData(data)
        }
    }
}
