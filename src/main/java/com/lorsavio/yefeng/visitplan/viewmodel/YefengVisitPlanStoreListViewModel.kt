/*
 * View model for the store list of one line. It creates its model with a location receiver that
 * forwards each fix to locationLiveData, and it filters stores locally by name. openMap sends the
 * current position and the stores to a path map screen. refreshDistance recomputes distances from
 * a chosen point on an IO coroutine and reposts the list. loadStores only stores the line id on
 * the model.
 */
package com.lorsavio.yefeng.visitplan.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.common.biz.map.CommonPathMapActivity
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.support.LocationReceiver
import com.lorsavio.utils.JsonUtils
import com.lorsavio.yefeng.visitplan.model.YefengVisitPlanStoreListModel

class YefengVisitPlanStoreListViewModel : ListQueryViewModel() {
    val locationLiveData = MutableLiveData<LocationInfo>()

    override fun matchFilter(filter: String, data: Any): Boolean {
        // Case-sensitive substring match: "Main" matches "Main St" but not "main st". A null name
        // never matches.
        return (data as StoreInfo).name?.contains(filter) == true
    }

    override fun newModel(): YefengVisitPlanStoreListModel {
        val model = YefengVisitPlanStoreListModel()
        // postValue is used so fixes can be delivered from any thread.
        model.locationListener = LocationReceiver {
            postLocation(it)
        }
        return model
    }

    override fun isLocalFilter(): Boolean {
        return true
    }

    private fun postLocation(location: LocationInfo) {
        locationLiveData.postValue(location)
    }

    /**
     * With no stores it shows a message instead. With no location, or an empty one, the map gets a
     * null start point. Otherwise the start point uses the "lat"/"lon" keys, the same key names
     * passed to launch for the stores.
     */
    fun openMap(context: Context) {
        val list = listLiveData.value
        if (list == null || list.isEmpty()) {
            showMessage("无计划门店不可查看")
        } else {
            var locationInfo = locationLiveData.value
            var info: JSONObject?
            info = if (locationInfo == null || locationInfo.isEmptyLocate()) {
                null
            } else {
                val lat = locationInfo.getDoubleLat()
                val lng = locationInfo.getDoubleLng()
                val locationObj = JSONObject()
                locationObj["lat"] = lat
                locationObj["lon"] = lng
                locationObj
            }
            CommonPathMapActivity.launch(context, info, JsonUtils.parseJsonObjectList(JSON.toJSONString(list)), "lat", "lon")
        }
    }

    /**
     * The model updates the current list's stores in place on an IO thread, and the same list is
     * reposted so observers redraw. A null list is skipped.
     */
    fun refreshDistance(locate: LocationInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            listLiveData.value?.let {
                (getModel() as YefengVisitPlanStoreListModel).decorateStoreDistance(locate, it as List<StoreInfo>)
                listLiveData.postValue(it)
            }
        }
    }

    /**
     * Only records the line id on the model.
     */
    fun loadStores(lineId: String?) {
        (getModel() as YefengVisitPlanStoreListModel).lineId = lineId
    }
}
