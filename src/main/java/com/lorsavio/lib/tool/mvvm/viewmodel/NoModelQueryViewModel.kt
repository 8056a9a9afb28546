/*
 * Keeps the same dataList and local filter state as BaseQueryViewModel but without a query model.
 * The caller hands each result to onLoadSucc itself and passes paged and a LoadResult to get page
 * merging. While more pages follow, each new page goes before the rows shown, and the last page is
 * appended after them. With isLocalFilter on, totalDataList is kept alongside. applyFilter
 * rebuilds dataList from it through matches, and onReload applies the remembered filter again or
 * re-sends the current list.
 */
package com.lorsavio.lib.tool.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorsavio.lib.tool.mvvm.model.LoadResult
import kotlin.jvm.JvmField

abstract class NoModelQueryViewModel<DATA> : NoModelViewModel() {
    /**
     * Set only by applyFilter while isLocalFilter is true; whenever it is non-empty, later results
     * and onReload go through applyFilter.
     */
    private var filterText : String? = null
    @JvmField
    val dataList = MutableLiveData<List<DATA>>()
    protected open fun isLocalFilter(): Boolean{
        return false
    }

    fun onReload() {
        if (filterText.isNullOrEmpty()) {
            dataList.value = dataList.value
        } else {
            applyFilter(filterText)
        }
    }

    open fun onLoadSucc(
        list: MutableList<DATA>?,
        paged: Boolean = false,
        result: LoadResult? = null,
        clearCache: Boolean = true
    ) {
        // paged defaults to false, so a caller that omits it or the LoadResult takes the
        // replace-everything path at the end.
        if (paged && result != null) {
            // An empty first page clears the list; an empty later page with hasMore false changes
            // nothing, but notifyChanged still runs.
            if (result.isEmpty) {
                if (result.hasMore || result.isFirst) {
                    if (clearCache && isLocalFilter() && result.isFirst) {
                        totalDataList.clear()
                    }

                    if (result.isFirst) {
                        dataList.value = ArrayList()
                    } else {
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
                            // Example: 10 rows shown and a later page of 10 give 20 rows, the new
                            // 10 first.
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
                        applyFilter(filterText)
                    }
                } else {
                    val tmpList = ArrayList<DATA>()
                    // A first page that is also the last starts from an empty list, so it replaces
                    // rather than extends the rows shown.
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
                        // Under an active filter the merged tmpList is dropped and dataList is
                        // rebuilt from totalDataList, which holds the new items only when
                        // clearCache is true.
                        applyFilter(filterText)
                    }
                }
            }
        } else {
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

    fun removeAt(i: Int) {
        // The held list is changed in place and set again so observers get the shorter list; an
        // index outside 0 until size does nothing.
        val list = dataList.value as MutableList<DATA>?
        if (list != null) {
            if (i >= 0 && i < list.size) {
                val data = list.removeAt(i)
                totalDataList.remove(data)
                dataList.value = list
            }
        }
    }

    protected open fun matches(filter: String, data: DATA): Boolean{
        return true
    }

    open fun applyFilter(filter: String?) {
        if (isLocalFilter()) {
            filterText = filter

            if (filter.isNullOrEmpty()) {
                // Unlike the model-backed view model, an empty filter here always restores every
                // cached item.
                dataList.value = ArrayList(totalDataList)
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
     * Filled only while isLocalFilter and clearCache are both true; lazy, so it is created on
     * first access.
     */
    protected val totalDataList : MutableList<DATA> by lazy { ArrayList<DATA>() }
}
