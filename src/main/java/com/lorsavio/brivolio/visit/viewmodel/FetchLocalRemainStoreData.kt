/*
 * Loads the active stores that the nearby query leaves out: those whose geohash falls outside the
 * location's five-character prefix or is null. Without a location fix, it loads every active
 * store. It uses the same distance and exclusion filter as the nearby list, waits for the plan
 * query before reading, then refreshes check state and sorts.
 */
package com.lorsavio.brivolio.visit.viewmodel

import com.lorsavio.database.util.RowFilter
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.util.GeoUtil
import db.DbQueryHelper
import java.util.Collections
import kotlinx.coroutines.Deferred

internal suspend fun fetchLocalRemainStoreData(
    model: CommonStoreVisitMainViewModel,
    locateDeferred: Deferred<LocationInfo>,
    checkPlanDeferred: Deferred<*>,
): List<StoreInfo> {
    val curLocation = locateDeferred.await()
    val rowFilter = RowFilter { obj ->
        val storeInfo = obj as StoreInfo
        val curLng = curLocation.lng
        val curLat = curLocation.lat
        val storeLng = storeInfo.lon
        val storeLat = storeInfo.lat
        // Without a fix, every store takes the else branch, so every distance becomes the largest
        // Int.
        if (GeoUtil.isValidCoordinateStr(storeLat, storeLng) && !curLocation.isEmptyLocate) {
            val distance = GeoUtil.stringDistance(storeLat, storeLng, curLat, curLng)
            storeInfo.store_distance = distance.toInt()
            storeInfo.store_distance_str = storeInfo.distanceContent
        } else {
            storeInfo.store_distance = Int.MAX_VALUE
            storeInfo.store_distance_str = "-"
        }
        !model.excludedGuids.contains(storeInfo.guid)
    }
    checkPlanDeferred.await()
    // SQL "not like" yields null for a null geohash, so those rows are matched by the explicit "is
    // null" test.
    val storeInfoList = if (curLocation.isEmptyLocate) {
        DbQueryHelper.queryList(StoreInfo::class.java, "select * from store_info where status=0", null, rowFilter)
    } else {
        DbQueryHelper.queryList(
            StoreInfo::class.java,
            "select * from store_info where status=0 and (geohash not like ? or geohash is null)",
            arrayOf("${curLocation.getGeohash(5)}%"),
            rowFilter
        )
    }
    storeInfoList.forEach { model.updateStoreCheckState(it) }
    Collections.sort(storeInfoList, StoreInfo.SortByDistance())
    return storeInfoList
}
