/*
 * Loads active stores whose geohash starts with the current location's five-character geohash,
 * fills in each store's distance from that location, drops the guids the view model excludes,
 * refreshes check state and sorts the result with StoreInfo.SortByDistance. It waits for the
 * location first, then for the plan query, so the database read starts only after both have
 * finished.
 */
package com.lorsavio.brivolio.visit.viewmodel

import com.lorsavio.database.util.RowFilter
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.util.GeoUtil
import db.DbQueryHelper
import java.util.Collections
import kotlinx.coroutines.Deferred

internal suspend fun fetchLocalNearbyStoreData(
    model: CommonStoreVisitMainViewModel,
    locateDeferred: Deferred<LocationInfo>,
    checkPlanDeferred: Deferred<*>,
): List<StoreInfo> {
    val curLocation = locateDeferred.await()
    // Without a location fix there is no geohash prefix to match, so the nearby list is empty.
    if (curLocation.isEmptyLocate) {
        return arrayListOf()
    }
    checkPlanDeferred.await()
    val storeInfoList = DbQueryHelper.queryList(
        StoreInfo::class.java,
        "select * from store_info where status=0 and geohash like ?",
        arrayOf("${curLocation.getGeohash(5)}%"),
        RowFilter { obj ->
            val storeInfo = obj as StoreInfo
            val curLng = curLocation.lng
            val curLat = curLocation.lat
            val storeLng = storeInfo.lon
            val storeLat = storeInfo.lat
            if (GeoUtil.isValidCoordinateStr(storeLat, storeLng)) {
                val distance = GeoUtil.stringDistance(storeLat, storeLng, curLat, curLng)
                storeInfo.store_distance = distance.toInt()
                storeInfo.store_distance_str = storeInfo.distanceContent
            } else {
                // Stores with unusable coordinates get the largest Int as their distance and a
                // dash as their text.
                storeInfo.store_distance = Int.MAX_VALUE
                storeInfo.store_distance_str = "-"
            }
            // Returning false drops the row, so excluded guids never reach the list.
            !model.excludedGuids.contains(storeInfo.guid)
        }
    )
    storeInfoList.forEach { model.updateStoreCheckState(it) }
    Collections.sort(storeInfoList, StoreInfo.SortByDistance())
    return storeInfoList
}
