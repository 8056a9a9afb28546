/*
 * Once the location resolves, loads the stores whose geohash shares a prefix with the current
 * position, sets each one's distance and distance text, and returns them sorted with
 * StoreInfo.SortByDistance; an empty location yields an empty list.
 */
package com.lorsavio.lib.common.storelist.model

import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.util.GeoUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import java.util.Collections
import db.DbQueryHelper

/**
 * 加载本地数据离我最近的数据
 */
internal fun CommonStoreListModel.fetchLocalNearbyStoreData(scope: CoroutineScope, locateDeferred: Deferred<LocationInfo>): Deferred<List<StoreInfo>> = scope.async {
    val locateInfo: LocationInfo = locateDeferred.await()

    if(locateInfo.isEmptyLocate()) return@async ArrayList<StoreInfo>()

    // The trailing % makes a LIKE prefix match, so rows whose geohash starts with getGeohash(5)
    // are selected and rows with a null geohash are not.
    val args:Array<String> = arrayOf("${locateInfo.getGeohash(5)}%")
    //计算距离最近的门店
    val stores = DbQueryHelper.queryList<StoreInfo>(
        StoreInfo::class.java,
        "select * from store_info where geohash like ?",
        args
    ) {
        val lat1 = locateInfo.lat
        val lng1 = locateInfo.lng
        val lat2 = it.lat
        val lng2 = it.lon
        if (GeoUtil.isValidCoordinateStr(lat2, lng2)) {
            it.store_distance =GeoUtil.stringDistance(lat2, lng2, lat1, lng1).toInt()
            it.store_distance_str = it.distanceContent
        } else {
            it.store_distance = Int.MAX_VALUE
            it.store_distance_str = "-"
        }
        true
    }

    Collections.sort(stores,StoreInfo.SortByDistance())

    stores
}
