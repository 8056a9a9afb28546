/*
 * Waits for the plan check, sorts the nearby stores by distance from the given location, and waits
 * for store types before it appends the list and advances the page.
 */
package com.lorsavio.brivolio.visit.viewmodel

import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.locate.bean.LocationInfo
import kotlinx.coroutines.Deferred

private suspend fun CommonStoreVisitMainViewModel.checkNearbyDeferred(
    locate: LocationInfo?,
    checkPlanDeferred: Deferred<*>,
    nearbyListDeferred: Deferred<List<StoreInfo>>,
    storeTypeDeferred: Deferred<*>
) {
    checkPlanDeferred.await()
    // 按照距离排序
    val sortedList = sortByDistance(locate, nearbyListDeferred.await(), needSortSignStatus = true)
    storeTypeDeferred.await()
    appendList(sortedList)
    // Progress moves to 100 only when there are stores; an empty list leaves progress unchanged.
    if (sortedList.isNotEmpty()) {
        progressLiveData.postValue(100)
    }
    advancePage()
}
