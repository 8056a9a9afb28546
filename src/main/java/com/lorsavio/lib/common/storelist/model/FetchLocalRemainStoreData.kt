/*
 * Loads the stores that the nearby query does not return, ordered by name, so together the two
 * lists cover the table once. No distance is computed here: stores with valid coordinates get
 * Int.MAX_VALUE - 1 and the rest get Int.MAX_VALUE, which places both after any real distance.
 */
package com.lorsavio.lib.common.storelist.model

import com.lorsavio.database.util.RowFilter
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.util.GeoUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import db.DbQueryHelper

/**
 * 加载本地剩余数据
 */
internal fun CommonStoreListModel.fetchLocalRemainStoreData(scope: CoroutineScope, locateDeferred: Deferred<LocationInfo>): Deferred<List<StoreInfo>> = scope.async {
    val locateInfo = locateDeferred.await()
    val rowFilter = RowFilter<StoreInfo> {
        val lat2 = it.lat
        val lng2 = it.lon
        //坐标有效的门店距离取次大值
        if (GeoUtil.isValidCoordinateStr(lat2, lng2)) {
            it.store_distance =Int.MAX_VALUE.minus(1)
            it.store_distance_str = it.distanceContent;
        } else {
            it.store_distance = Int.MAX_VALUE
            it.store_distance_str = "-"
        }
        true
    }

    // Without a location the nearby query returns nothing, so every store is loaded here and the
    // merged list is simply all stores by name.
    if (locateInfo.isEmptyLocate()) {
        val remain = DbQueryHelper.queryList<StoreInfo>(
            StoreInfo::class.java,
            "select * from store_info order by name COLLATE LOCALIZED",
            null,
            rowFilter
        )
        return@async remain
    }

    val args:Array<String> = arrayOf("${locateInfo.getGeohash(5)}%")
    val remain = DbQueryHelper.queryList<StoreInfo>(
        StoreInfo::class.java,
        "select * from store_info where geohash not like ? or geohash is null order by name COLLATE LOCALIZED",
        args,
        rowFilter
    )

    remain
}
