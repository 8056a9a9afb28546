/*
 * Fills in a distance and a display string on each store relative to a located position, then
 * sorts the same list in place with the SortByDistance comparator.
 */
package com.lorsavio.yefeng.utils

import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.util.GeoUtil
import java.util.Collections

abstract class StoreUtils {

    companion object {

        fun sortByDistance(locate: LocationInfo, list: List<StoreInfo>) {
            val locateLat = locate.lat
            val locateLng = locate.lng
            // Checked once up front; if the located position is invalid, every store takes the
            // placeholder branch.
            val isLocated = GeoUtil.isValidCoordinateStr(locateLat, locateLng)

            list.forEach {
                val storeLat = it.lat
                val storeLng = it.lon

                val isValid = GeoUtil.isValidCoordinateStr(storeLat, storeLng)
                // In the placeholder branch store_distance is left untouched, so the sort sees
                // whatever value it already held.
                if (isLocated && isValid) {
                    val distance = GeoUtil.stringDistance(storeLat, storeLng, locateLat, locateLng)
                    it.store_distance = distance.toInt()
                    it.store_distance_str = it.distanceContent
                } else {
                    // No usable coordinates on either side: show a placeholder instead of a distance
                    it.store_distance_str = "-"
                }
            }

            // Sorts the passed list in place, so the list object must be mutable at runtime even
            // though it is typed as a read-only List.
            Collections.sort(list, StoreInfo.SortByDistance())
        }
    }
}
