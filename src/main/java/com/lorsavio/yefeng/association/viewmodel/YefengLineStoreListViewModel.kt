/*
 * View model for the line's store list. It forwards ids and the selected store to
 * `YefengLineStoreListModel`, which it gets by casting the base model. Search is filtered locally
 * by store name or code. `scanMap` first locates the device, then opens a path map of the current
 * list, using the device position as the start point when one is available.
 */
package com.lorsavio.yefeng.association.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.common.bean.BaseStoreInfo
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.common.biz.map.CommonPathMapActivity
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel
import com.lorsavio.utils.JsonUtils
import com.lorsavio.yefeng.association.model.YefengLineStoreListModel
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class YefengLineStoreListViewModel :ListQueryViewModel()
{
    companion object{
        private fun getModel(model: YefengLineStoreListViewModel):YefengLineStoreListModel
        {
            return model.getModel() as YefengLineStoreListModel
        }
    }

    /**
     * Matches a case-sensitive substring and skips null fields. For example, the filter "01"
     * matches code "A012" even when the name is null. An empty filter matches any store that has a
     * non-null name or code.
     */
    fun matchesFilter(filter:String,data:StoreInfo):Boolean
    {
        if(null!=data.name && data.name!!.contains(filter))
        {
            return true;
        }
        if(null!= data.code && data.code!!.contains(filter))
        {
            return true;
        }
        return false
    }

    fun clearVisitState()
    {
        BaseStoreInfo.clearHistoryVisitState()
    }


    override fun newModel(): YefengLineStoreListModel {
        return YefengLineStoreListModel()
    }

    /**
     * Returns the model's check state for the store. The row binding uses it for both the
     * visit-state view and its label.
     */
    fun getStoreStatus(store:StoreInfo):Int
    {
        return getModel(this).resolveCheckState(store)
    }

    fun reloadData()
    {
        getModel(this).refreshStoreCheckState()
    }

    fun scanMap(context:Context)
    {
        // A null or empty list only shows a message, and no location or map is started.
        val list = listLiveData.value
        if(list.isNullOrEmpty()) {
            showMessage("未发现门店数据")
        }else{
            // Locate first so the map can use the current position as its start point
            viewModelScope.launch {
                // `async` is awaited right away, so the location is resolved before the map data
                // is built.
                val def = async { getModel(this@YefengLineStoreListViewModel).locate() }
                val result = def.await()
                var sourPos:JSONObject? = null
                // If the location is empty, `sourPos` stays null and the map is launched without a
                // start point.
                if(!result.isEmptyLocate)
                {
                    sourPos = JSONObject()
                    sourPos["lat"] = result.doubleLat
                    sourPos["lon"] = result.doubleLng
                }
                // Re-reads `listLiveData` after the await and converts it through JSON into
                // objects. The map reads their "lat" and "lon" keys.
                val data = JsonUtils.parseJsonObjectList(JSON.toJSONString(listLiveData.value))
                CommonPathMapActivity.launch(context,sourPos,data,"lat","lon")
            }
        }
    }


    fun saveSelectedStore(storeInfo: StoreInfo)
    {
        getModel(this).setCurrentStore(storeInfo)
    }

    /**
     * Receives the line id that the activity read from the "param" extra.
     */
    fun setParam(param:String?)
    {
        getModel(this).setLineGuid(param)
    }

    fun setExtraData(extraData:String?)
    {
        getModel(this).setEmpGuid2(extraData)
    }

    override fun matchFilter(filter: String, data: Any): Boolean {
        return matchesFilter(filter,data as StoreInfo)
    }

    /**
     * Returning true marks filtering as local, and `matchFilter` supplies the per-item test.
     */
    override fun isLocalFilter(): Boolean {
        return true
    }


}
