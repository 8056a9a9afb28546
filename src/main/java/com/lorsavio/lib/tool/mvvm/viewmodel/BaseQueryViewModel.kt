/*
 * Turns the model's load callbacks into the dataList LiveData. createModel registers this view
 * model as the model's listener, so refresh and loadMore start a load and onLoadSucc merges each
 * delivered page. With isLocalFilter on, fetched items are also kept in totalDataList. applyFilter
 * rebuilds dataList from that cache through matches and remembers filterText, which later results
 * and onReload apply again. onLoadError is empty, so a failed load leaves dataList as it was.
 */
package com.lorsavio.lib.tool.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.tool.mvvm.model.BaseQueryModel
import com.lorsavio.lib.tool.mvvm.model.IBaseQueryModelListener
import com.lorsavio.lib.tool.mvvm.model.LoadResult
import kotlin.jvm.JvmField

abstract class BaseQueryViewModel<DATA, MODEL : BaseQueryModel<DATA>> : BaseViewModel<MODEL>(),
    IBaseQueryModelListener<DATA> {
    @JvmField
    val dataList = MutableLiveData<List<DATA>>()

    protected open fun isLocalFilter(): Boolean{
        return false
    }

    fun refresh(refresh: Boolean = true): Boolean {
        return model.load(refresh)
    }

    fun clearData(){
        totalDataList.clear()
        dataList.value = ArrayList()
    }
    fun removeAt(i: Int) {
        // The list held by dataList is changed in place and then set again so observers are
        // notified; an index outside 0 until size does nothing.
        val list = dataList.value as MutableList<DATA>?
        if (list != null) {
            if (i >= 0 && i < list.size) {
                val data = list.removeAt(i)
                // Also removed from the cache, so a later applyFilter does not bring the item
                // back; only the first equal element goes.
                totalDataList.remove(data)
                dataList.value = list
            }
        }
    }

    override fun onReload() {
        if (filterText.isNullOrEmpty()) {
            // Setting the same value again makes LiveData dispatch it to observers once more.
            dataList.value = dataList.value
        } else {
            applyFilter(filterText)
        }
    }

    override fun onLoadSucc(
        currModel: BaseQueryModel<DATA>,
        list: List<DATA>?,
        result: LoadResult?,
        clearCache: Boolean
    ) {
        if (currModel.paging && result != null) {
            // An empty first page clears dataList; an empty later page with hasMore false leaves
            // dataList untouched, and only notifyChanged runs.
            if (result.isEmpty) {
                if (result.hasMore || result.isFirst) {
                    if (clearCache && isLocalFilter() && result.isFirst) {
                        totalDataList.clear()
                    }

                    if (result.isFirst) {
                        dataList.value = ArrayList()
                    } else {
                        // Keeps the current rows but still sets them, so observers receive them
                        // again.
                        dataList.value = dataList.value ?: ArrayList<DATA>()
                    }
                }
            } else {
                if (result.hasMore) {
                    if (clearCache && isLocalFilter()) {
                        // 本地筛选时保存全部数据，非第一页插入到最前
                        if (result.isFirst) {
                            totalDataList.clear()
                            list?.let { totalDataList.addAll(it) }
                        } else {
                            list?.let { totalDataList.addAll(0, it) }
                        }
                    }

                    if (filterText.isNullOrEmpty()) {
                        if (result.isFirst) {
                            dataList.value = list
                        } else {
                            // Example: with 20 rows shown and a later page of 20, tmpList holds
                            // the new 20 first, then the old 20.
                            val tmpList = ArrayList<DATA>()
                            val tmpData = dataList.value

                            if (list != null) {
                                tmpList.addAll(list)
                            }
                            if (tmpData != null) {
                                tmpList.addAll(tmpData)
                            }

                            dataList.value = tmpList
                        }
                    } else {
                        // With a filter active, dataList is rebuilt from totalDataList, so when
                        // clearCache is false the new page never reaches the cache and does not
                        // appear.
                        applyFilter(filterText)
                    }
                } else {
                    // Last page: here the new items are appended after the rows already shown, and
                    // a first page that is also the last replaces them.
                    val tmpList = ArrayList<DATA>()
                    val tmpData = if (result.isFirst) null else dataList.value

                    if (tmpData != null) {
                        tmpList.addAll(tmpData)
                    }
                    if (clearCache && isLocalFilter() && result.isFirst) {
                        totalDataList.clear()
                    }
                    list?.let {
                        tmpList.addAll(it)
                        if (clearCache && isLocalFilter()) {
                            totalDataList.addAll(it)
                        }
                    }

                    if (filterText.isNullOrEmpty()) {
                        dataList.value = tmpList
                    } else {
                        applyFilter(filterText)
                    }
                }
            }
        } else {
            // Without paging or a LoadResult, the whole list replaces dataList and, under local
            // filtering, the cache.
            if (clearCache && isLocalFilter()) {
                totalDataList.clear()
                list?.let {
                    totalDataList.addAll(it)
                }
            }

            if (filterText.isNullOrEmpty()) {
                dataList.value = list
            } else {
                applyFilter(filterText)
            }
        }
        onLoadFinished()
    }

    override fun onLoadError(data: JSONObject) {

    }

    protected open fun matches(filter: String, data: DATA): Boolean{
        return true
    }

    open fun applyFilter(filter: String?) {
        if (isLocalFilter()) {
            filterText = filter

            if (filter.isNullOrEmpty()) {
                // Clearing the filter restores every cached item, except when the model's isLocal
                // is true; then dataList keeps its current value.
                if (!model.isLocal()) {
                    dataList.value = ArrayList(totalDataList)
                }
            } else {
                // 筛选
                val result = ArrayList<DATA>()
                totalDataList.forEach {
                    if (matches(filter, it)) {
                        result.add(it)
                    }
                }
                dataList.value = result
            }
        }
    }

    /**
     * Only applyFilter writes it, and only while isLocalFilter is true; null or empty means no
     * filter.
     */
    private var filterText : String? = null

    protected val totalDataList : MutableList<DATA> by lazy { ArrayList<DATA>() }

    abstract fun newModel(): MODEL

    override fun createModel(): MODEL {
        // The listener is set here, before initModel in BaseViewModel attaches the scope and the
        // model listener.
        return newModel().apply {
            setListener(this@BaseQueryViewModel)
        }
    }

    fun loadMore(): Boolean{
        return model.loadMore()
    }
}
