/*
 * Holds an approval list whose items are filtered locally and loaded by a loader built from a
 * stored position. An item click posts a close-menu status through the status LiveData and resets
 * the model. It then has the status adapter send the chosen name to onFilterSelected, together
 * with the clicked index.
 */
package com.lorsavio.workflow.activity.approvelist.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel
import todo.ApproveItem
import todo.ApproveListLoader

class ApproveListViewModel : ListQueryViewModel() {

    private val statusLiveData3 = MutableLiveData<Int>()
    /**
     * Stays -1 until setPosition runs, and newModel hands the loader whatever value is held at
     * that moment, so setPosition must be called before loading.
     */
    private var position = -1

    @JvmName("getStatusLiveData3")
    fun getStatusLiveData(): MutableLiveData<Int> {
        return statusLiveData3
    }

    override fun isLocalFilter(): Boolean {
        return true
    }

    override fun newModel(): ApproveListLoader {
        return ApproveListLoader(position)
    }

    override fun matchFilter(key: String, data: Any): Boolean {
        // The cast assumes every list entry is an ApproveItem; any other type throws
        // ClassCastException here.
        return matchesFilter(key, data as ApproveItem)
    }

    fun matchesFilter(filter: String, data: ApproveItem): Boolean {
        //todo 此处执行过滤逻辑
        return true
    }

    fun onItemClicked(index: Int, item: ApproveItem) {
        // postValue lets this run off the main thread; observers receive the value later, on the
        // main thread.
        statusLiveData3.postValue(STATUS_CLOSEMENU_SMOOTH)
        reset()
        // The lambda captures this click's index, so the name chosen later is paired with the item
        // at that index.
        getStatusAdapter().setSuccListener({ onFilterSelected(index, it) })
    }

    fun onFilterSelected(index: Int, name: String) {
        // takeIf skips the lookup when the index is past the end, for example index 3 on a list of
        // size 3.
        listLiveData.value?.takeIf { it.size > index }?.let {
            val item = it[index] as ApproveItem
        }
    }

    fun setPosition(position: Int){
        this.position = position
    }
    companion object {
        val STATUS_CLOSEMENU_SMOOTH = 1
    }

}
