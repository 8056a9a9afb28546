/*
 * Builds the first store list from the plan properties and the location, then stores it in
 * allStores. After the check-state and store-type loads finish, it applies the search keyword and
 * posts either an empty status or full progress.
 */
package com.lorsavio.brivolio.visit.viewmodel

import com.lorsavio.locate.bean.LocationInfo
import kotlinx.coroutines.Deferred

internal suspend fun loadInitData(
    model: CommonStoreVisitMainViewModel,
    checkPlanDeferred: Deferred<List<String>?>,
    locateDeferred: Deferred<LocationInfo>,
    checkStateDeferred: Deferred<*>,
    storeTypeDeferred: Deferred<*>,
) {
    val planPropertyList = checkPlanDeferred.await()
    val curLocation = locateDeferred.await()
    val dataList =
        model.invokeSortByDistanceDefault(curLocation, planPropertyList, isRefresh = false)
    model.allStores = dataList
    // Name filtering waits until both background loads have finished.
    checkStateDeferred.await()
    storeTypeDeferred.await()
    model.applyNameFilter(model.searchKeyword)
    if (dataList.isEmpty()) {
        model.dataStatusLiveData.postValue(CommonStoreVisitMainViewModel.STATUS_TURNFREE)
    } else {
        model.progressLiveData.postValue(100)
    }
}
