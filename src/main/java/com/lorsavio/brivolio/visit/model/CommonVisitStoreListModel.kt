/*
 * Loads the stores visited today and annotates each with its distance from the device.
 * loadVisitedData runs a location request and an SQL query at the same time. Once both finish, it
 * computes distances on the IO dispatcher, sorts the list in place, and passes it to
 * setListResult. The first location fix is cached in location, and the query date is fetched once,
 * lazily.
 */
package com.lorsavio.brivolio.visit.model

import listmodel.BaseListModel
import com.lorsavio.brivolio.visit.view.CommonVisitStoreListFragment
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.tool.util.TimeUtil
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.support.LocateManager.INSTANCE as LocateManager
import com.lorsavio.locate.support.LocationReceiver
import com.lorsavio.locate.util.GeoUtil
import db.DbQueryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 通用的走访门店列表model<br/>
 * 根据门店走访类型加载门店列表<br/>
 *
 * @property visitType 门店走访类型
 * @property todayDate 今日日期
 */
class CommonVisitStoreListModel(private val visitType: Int) : BaseListModel(false) {

    /**
     * Evaluated on first access, which happens inside the IO query block, so every later load
     * reuses the same date.
     */
    private val todayDate: String by lazy {
        TimeUtil.getNetDate()
    }

    /**
     * Holds the most recent fix so that repeated loads skip a new location request.
     */
    private var location: LocationInfo? = null

    override fun loadData() {
        // Only TYPE_VISITED triggers a load in this branch.
        when (visitType) {
            CommonVisitStoreListFragment.TYPE_VISITED -> {                  // 今日已被走访
                loadVisitedData()
            }

        }
    }

    /**
     * 加载“今日已被走访”数据
     */
    public fun loadVisitedData() {
        getScope().launch {
            // Both deferreds start right away, so locating and querying overlap.
            val locationDeferred = async { requestLocation() }
            val storeListDeferred = async(Dispatchers.IO) {
                // The ifnull defaults give stores without a visit record a state_check of 0. Group
                // by guid keeps one row per store.
                val sql =
                    "select t1.*,ifnull(t2.visti_date,'NONE') visti_date_str,ifnull(t2.state,0) state_check from store_info t1 left join visit_record t2 on t1.guid = t2.store_guid " +
                            "where t1.status=0 and state_check = 2 and (t2.association=0 or t2.association is null) " +
                            "and (visti_date_str = ? or visti_date_str = 'NONE') " +
                            "group by t1.guid"
                DbQueryHelper.queryList(StoreInfo::class.java, sql, arrayOf(todayDate))
            }
            // Mutates the StoreInfo objects and sorts storeList in place, so the list passed on
            // below is already ordered.
            withContext(Dispatchers.IO) {
                val location = locationDeferred.await()
                val storeList = storeListDeferred.await()
                calculateStoreDistances(location, storeList)    // 计算距离
            }
            // Awaiting a completed deferred again returns the same list without re-running the
            // query.
            val storeList = storeListDeferred.await()
            setListResult(storeList)
        }
    }

    /**
     * 计算每个门店与当前位置地理坐标的距离
     *
     * @param location 当前位置地理坐标
     * @param storeList 门店列表
     */
    private fun calculateStoreDistances(location: LocationInfo, storeList: MutableList<StoreInfo>) {
        val sLat = location.lat
        val sLng = location.lng
        val sLocation = GeoUtil.isValidCoordinateStr(sLat, sLng)

        for (store in storeList) {
            val endLat = store.lat
            val endLng = store.lon
            val eLocation = GeoUtil.isValidCoordinateStr(endLat, endLng)
            if (sLocation && eLocation) {
                // toInt drops the fractional part of the distance.
                store.store_distance = GeoUtil.stringDistance(endLat, endLng, sLat, sLng).toInt()
                store.store_distance_str = store.distanceContent
            } else {
                // Stores with an invalid coordinate, or a device without a valid fix, get the
                // largest Int and a "-" label.
                store.store_distance = Int.MAX_VALUE
                store.store_distance_str = "-"
            }
        }
        Collections.sort(storeList, StoreInfo.SortByDistance())
    }



    /**
     * 获取当前的位置信息
     */
    private suspend fun requestLocation(): LocationInfo {
        // With a cached fix, this resumes immediately. Otherwise it suspends until the first
        // location callback, which also stores the fix.
        return suspendCoroutine {
            val location = location
            if (location == null) {
                LocateManager.startMainLocationClient(object : LocationReceiver {
                    override fun onReceive(locationInfo: LocationInfo) {
                        this@CommonVisitStoreListModel.location = locationInfo
                        it.resume(locationInfo)
                    }

                })
            } else {
                it.resume(location)
            }
        }
    }
}
