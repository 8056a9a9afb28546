package com.lorsavio.lib.tool.mvvm.model

import com.alibaba.fastjson.JSONObject
import listmodel.BaseListModel
import paging.PageState

interface IBaseQueryModelListener {
    /**
     * bLoadTheEnd defaults to false when the caller omits it.
     */
    fun onLoadSucc(sender: BaseListModel, dataList: MutableList<*>?, acParams: PageState?, bLoadTheEnd: Boolean = false)
    fun onLoadFailed()
    fun onLoadJson(response: JSONObject)
}
