/*
 * Drives a paged store-picker list with two loading paths. With no search text, refresh puts
 * nearby stores first, sorted by distance from the stored location, then appends location-based
 * pages. With search text, results come from the network filter query. Both paths share pageIndex
 * and hasMore, and each page tags its rows with distance fields. Selections are kept in a map
 * keyed by guid, read from VisitPlanStoreSelectMgr by restoreSelection and written back by
 * confirmSelection. The mutex serializes refresh and unfiltered next-page loads, but filterByNet
 * runs outside it.
 */
package com.lorsavio.lib.core.visitplan2.viewmodel

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.common.biz.store.model.AreaStoreDataModel
import com.lorsavio.lib.component.view.CheckableImageView
import com.lorsavio.lib.core.visitplan2.util.VisitPlanStoreSelectMgr
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.lib.tool.mvvm.viewmodel.PagingListViewModel
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.util.GeoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import paging.LoadState

/**
 * 拜访计划的区域门店选择页面 ViewModel。
 */
class VisitPlanAreaStoreSelectViewModel : PagingListViewModel<Any?>(true) {


    /**
     * Null until updateLocation is called; getLocation then returns an empty LocationInfo, and
     * loads fall back to plain paging.
     */
    private var location: LocationInfo? = null
    /**
     * Maps a store guid to that store's JSONObject; an allowDelete value of 0 on an entry blocks
     * unselecting it in toggleSelection.
     */
    private var selectedStores: HashMap<Any?, Any?> = HashMap()
    /**
     * Keeps refresh and unfiltered loadNextPage coroutines from reading and advancing
     * pageIndex/hasMore at the same time.
     */
    private val pageMutex = Mutex()


    override fun isFilterEnabled(): Boolean {
        return true
    }

    /**
     * Stamps each row with a running "{sort}" index before handing the list on; for example, with
     * 20 rows already shown, a 10-row append gets 20..29.
     */
    override fun onLoadSuccess(list: List<*>?, dsFilter: Boolean, state: LoadState?, enableTop: Boolean) {
        var sellCnt = 0
        // Only appends continue numbering; a refresh, or a null list, starts from 0, and a null
        // state counts as an append.
        if (list != null && (state == null || !state.isRefresh)) {
            val old = listLiveData.getValue()
            if (old != null) sellCnt = old.size
        }
        if (list != null) {
            // 为每条数据赋索引，用于排序。
            for (i in 0 until list.size) {
                // Every element must be a map; a null element fails on the !! below.
                val js = list.get(i) as MutableMap<String?, Any?>?
                js!!.put("{sort}", sellCnt + i)
            }
        }
        super.onLoadSuccess(list, dsFilter, state, enableTop)
    }

    /**
     * 执行搜索操作。
     */
    fun onSearch(text: String?) {
        filter = text
        reload()
    }

    /**
     * 保存当前选择结果并设置返回结果。
     */
    fun confirmSelection() {
        // Nothing is saved and no result is set while the selection is empty.
        if (selectedStores.isEmpty()) {
            showMessage("请选择门店")
            return
        }
        // The map is handed to the manager before the OK result is set, so the caller can read it
        // on return.
        VisitPlanStoreSelectMgr.setStoreMap(selectedStores)
        setResult(Activity.RESULT_OK, null)
        showEmpty()
    }

    /**
     * 返回页面当前使用的定位信息。
     */
    fun getLocation(): LocationInfo {
        return if (location != null) location!! else LocationInfo()
    }

    /**
     * 从 VisitPlanStoreSelectMgr 读取已选门店。
     */
    fun restoreSelection() {
        // Replaces the current map with a copy from the manager, discarding toggles made before
        // this call.
        selectedStores = VisitPlanStoreSelectMgr.copyStoreMap()
    }

    /**
     * 更新当前定位。
     */
    fun updateLocation(lat: Double, lng: Double) {
        location = LocationInfo(lat.toString(), lng.toString(), null)
    }

    /**
     * 判断门店是否已经被选。
     */
    fun isSelected(data: JSONObject): Boolean {
        val guid = data.get("guid")
        return selectedStores.containsKey(guid)
    }

    /**
     * 切换门店勾选状态与选择结果。
     */
    fun toggleSelection(checkView: CheckableImageView, data: JSONObject) {
        val guid = data.getString("guid")
        if (isSelected(data)) {
            val st = selectedStores.get(guid) as JSONObject?
            if (st != null && st.getIntValue("allowDelete") == 0) {
                showMessage("已拜访的门店不可删除")
                return
            }
            checkView.setChecked(false)
            selectedStores.remove(guid)
        } else {
            checkView.setChecked(true)
            // Writes the flag into the list row itself, which is also the stored value.
            data.put("allowDelete", 1)
            selectedStores.put(guid, data)
        }
    }

    /**
     * 根据定位刷新附近门店。
     */
    fun refresh() {
        reset()

        // Waits for any in-flight unfiltered page load before resetting the paging state.
        viewModelScope.launch(Dispatchers.Default) { pageMutex.withLock {
            val js: MutableList<JSONObject> = ArrayList<JSONObject>()
            val location: LocationInfo = getLocation()
            // 有定位时先加入附近门店，再追加分页门店。
            if (!location.isEmptyLocate()) {
                val geo = location.getGeohash(5)
                val nearby: MutableList<JSONObject> = AreaStoreDataModel.getNearbyStoreJsonList(BaseApplication.getUserGuid(), geo, statusLiveData)

                sortByDistance(location, nearby)
                js.addAll(nearby)
                // The nearby list does not count toward paging, so the first regular page is still
                // page 1 and is appended after the sorted nearby stores.
                pageIndex = 1
                hasMore = true

                js.addAll(loadPage(location))
            } else {
                // 没有定位时退化为普通分页加载。
                pageIndex = 1
                hasMore = true
                js.addAll(loadPage(location))
            }

            // isRefresh true makes onLoadSuccess number the combined list from 0.
            onLoadSuccess(js, true, LoadState(isRefresh = true, isEmpty = js.isEmpty(), hasMoreOrError = hasMore), true)
        } }
    }

    /**
     * 重新加载：有搜索条件时按条件搜索，否则按定位刷新。
     */
    fun reload() {
        // Null or empty text uses the location path; otherwise paging restarts at page 1 for the
        // search.
        if (filter == null || filter!!.isEmpty()) {
            refresh()
        } else {
            pageIndex = 1
            hasMore = true
            filterByNet()
        }
    }

    /**
     * 加载下一页门店。
     */
    fun loadNextPage(listener: (() -> Unit)?) {
        if (hasMore) {
            if (filter == null || filter!!.isEmpty()) {
                viewModelScope.launch(Dispatchers.IO) { pageMutex.withLock {
                    // hasMore is checked again inside the lock because a load that ran while this
                    // one waited may have reached the last page.
                    val js: MutableList<JSONObject> = if (hasMore) loadPage(getLocation()) else ArrayList()
                    // An empty page skips onLoadSuccess and only notifies the listener.
                    if (js.isEmpty()) {
                        if (listener != null) {
                            listener()
                        }
                    } else {
                        onLoadSuccess(js, true, LoadState(isRefresh = false, isEmpty = js.isEmpty(), hasMoreOrError = hasMore), true)
                    }
                } }
            } else {
                filterByNet()
            }
        } else {
            if (listener != null) {
                listener()
            }
        }
    }

    /**
     * 搜索门店列表。
     */
    private fun filterByNet() {
        viewModelScope.launch {
            val js: MutableList<JSONObject> = AreaStoreDataModel.getStoreJsonListByFilter(BaseApplication.getUserGuid(), filter, pageIndex, pageSize, statusLiveData)
            val location: LocationInfo = getLocation()
            computeDistances(location, js)
            // Taken before pageIndex moves, so only the first search page replaces the list.
            val isRefresh = pageIndex == 1
            // A full page means more may follow; for example, with pageSize 20, 20 rows advance to
            // the next page, and 13 rows stop paging.
            hasMore = js.size == pageSize
            if (hasMore) {
                pageIndex++
            }

            onLoadSuccess(js, true, LoadState(isRefresh = isRefresh, isEmpty = js.isEmpty(), hasMoreOrError = hasMore), true)
        }
    }

    /**
     * 按坐标分页加载门店。
     */
    private suspend fun loadPage(location: LocationInfo): MutableList<JSONObject> {
        // Without a location, no geohash is passed and paging is not area-based.
        val geohash = if (location.isEmptyLocate) null else location.getGeohash(5)
        val js: MutableList<JSONObject> = AreaStoreDataModel.getStoreJsonListByPage(BaseApplication.getUserGuid(), pageIndex, pageSize, geohash, statusLiveData)
        computeDistances(location, js)

        hasMore = js.size == pageSize
        if (hasMore) {
           pageIndex++
        }
        return js
    }

    /**
     * 计算门店与当前定位的距离。
     */
    private fun computeDistances(location: LocationInfo, js: List<JSONObject>) {
        val baseLat = location.lat
        val baseLng = location.lng
        // Checked once; if the base is invalid, every row gets the "-" placeholder.
        val validBase = GeoUtil.isValidCoordinateStr(baseLat, baseLng)
        for (jo in js) {
            val lat = jo.getString("lat")
            val lng = jo.getString("lng")

            // 只有双方坐标都有效时才展示距离。
            val validMe = GeoUtil.isValidCoordinateStr(lat, lng)
            if (validBase && validMe) {
                val d = GeoUtil.stringDistance(lat, lng, baseLat, baseLng)
                jo.put("distance_select", StoreInfo.transDistance(d))
                jo.put("distance_select_num", d)
            } else {
                jo.put("distance_select", "-")
                // Rows without a usable distance get this large value, so they sort after all
                // measured stores.
                jo.put("distance_select_num", Integer.MAX_VALUE)
            }
        }
    }

    /**
     * 按距离将附近门店从近到远排序。
     */
    private fun sortByDistance(location: LocationInfo, js: MutableList<JSONObject>) {
        computeDistances(location, js)
        // Orders by the numeric distance read as doubles, nearest first.
        val p: (JSONObject, JSONObject) -> Int = { j1, j2 ->
            var dis1 = j1.getDoubleValue("distance_select_num")
            val dis2 = j2.getDoubleValue("distance_select_num")
            dis1.compareTo(dis2)
        }
        js.sortWith(p)
    }
}
