package com.lorsavio.lib.tool.mvvm.model

import com.alibaba.fastjson.JSONObject
import listmodel.BaseListModel
import paging.PageState

/**
 * Listener of both list-model families: BaseListModel (list view models, the first three members)
 * and BaseQueryModel<T> (query view models, the last three). Each side overrides its own.
 */
interface IBaseQueryModelListener<T> {
    /**
     * bLoadTheEnd defaults to false when the caller omits it.
     */
    fun onLoadSucc(sender: BaseListModel, dataList: MutableList<*>?, acParams: PageState?, bLoadTheEnd: Boolean = false) {}
    fun onLoadFailed() {}
    fun onLoadJson(response: JSONObject) {}

    fun onReload() {}
    fun onLoadSucc(currModel: BaseQueryModel<T>, list: List<T>?, result: LoadResult? = null, clearCache: Boolean = true) {}
    fun onLoadError(data: JSONObject) {}
}
