/*
 * Loads the stores for lineId and tags each one with its distance from the device's current
 * position before publishing the list. loadData fetches the location and queries the stores at the
 * same time. It hands the location to the optional listener, fills in distances on the IO
 * dispatcher, and only then calls setListResult. lineId is read when the query runs.
 */
package com.lorsavio.yefeng.visitplan.model

import listmodel.BaseListModel
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.support.LocateManager.INSTANCE as LocateManager
import com.lorsavio.locate.support.LocationReceiver
import com.lorsavio.locate.util.GeoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class YefengVisitPlanStoreListModel:BaseListModel(false) {
    var lineId:String?=null

    var locationListener: LocationReceiver?=null


    override fun loadData() {
        getScope().launch {
            val locateInfo = async {
                fetchLocate()
            }
            val d = async(Dispatchers.IO) {
                StoreInfo.queryByLineId(lineId)
            }
            // The listener gets the location as soon as it arrives, before any distance is
            // computed.
            locationListener?.onReceive(locateInfo.await())
            // Fills in the distances on the StoreInfo objects before the list is shown.
            launch(Dispatchers.IO) {
                val info = locateInfo.await()
                decorateStoreDistance(info, d.await())
            }.join()
            // This is the same list object the distance step just changed.
            setListResult(d.await())

        }

    }



    private suspend fun fetchLocate(): LocationInfo {
        // Suspends until startMainLocationClient's callback delivers a location.
        return suspendCoroutine {
            LocateManager.startMainLocationClient { locationInfo ->
                it.resume(locationInfo)
            }
        }
    }
    fun decorateStoreDistance(locate: LocationInfo, list: List<StoreInfo>) {

        //实时位置经纬度
        val lat = locate.lat
        val lng = locate.lng

        // Checks the device position once for the whole list.
        val locationValid = GeoUtil.isValidCoordinateStr(lat, lng)
        for (store in list) {
            val mapLat = store.lat
            val mapLng = store.lon
            val mapValid = GeoUtil.isValidCoordinateStr(mapLat, mapLng)
            if (locationValid && mapValid) {
                store.store_distance =
                    GeoUtil.stringDistance(mapLat, mapLng, lat, lng).toInt()
                store.store_distance_str = store.distanceContent
            } else {
                // If either side's coordinates are invalid, the text shows "-" and store_distance
                // keeps its old value.
                store.store_distance_str = "-"
            }
        }
    }

}
