/*
 * Builds the store list from stores held on the device and adds two things to each store: the name
 * of its store type and the pre-order the server currently assigns to it. requestPreOrderStoreMap
 * turns the callback-based network call into a suspend function. It resumes once from either the
 * success listener or the failure listener, and a failure gives an empty map. refresh runs the
 * local store query on IO and the network request at the same time, then merges both results.
 * refreshPreOrder repeats only the network step and applies it to the items already shown.
 */
package com.lorsavio.brivolio.project.axsp.preorder.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import com.lorsavio.base.bean.IdName
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.lib.tool.mvvm.viewmodel.PagingListViewModel
import com.lorsavio.utils.JsonUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import request.RequestStatusHandler

class AxspPreOrderStoreListViewModel : PagingListViewModel<StoreInfo>() {

    /**
     * The map is keyed by store guid. Each value is a StoreInfo that carries only guid and
     * preOrder and is used just to carry the pre-order. If a storeGuid appears twice, the later
     * row overwrites the earlier one.
     */
    private suspend fun requestPreOrderStoreMap(): HashMap<String, StoreInfo> {
        return suspendCoroutine {
            val resultListener = RequestStatusHandler(statusLiveData).apply {
                setLoading(true)
                setSuccListener { json ->
                    val storeInfoMap = HashMap<String, StoreInfo>()
                    val storeArray = JsonUtils.parseJsonObjectList(json)
                    for(store in storeArray) {
                        val storeInfo = StoreInfo()
                        storeInfo.guid = store.getString("storeGuid")
                        val preOrder = IdName()
                        preOrder.id = store.getString("orderGuid")
                        preOrder.name = store.getString("orderName")
                        storeInfo.preOrder = preOrder
                        storeInfoMap[storeInfo.guid] = storeInfo
                    }
                    it.resume(storeInfoMap)
                }
                // A failed request resumes with an empty map
                setUnSuccListener {
                    it.resume(HashMap())
                }
            }
            val userId = BaseApplication.getUserGuid()
            val action = "monitor-service/pre-order/store-list-by-user?userId=${userId}"
            NetWorkMgr.execCloudInterface(action, true, resultListener)
        }
    }

    private fun queryAllStores(): MutableList<StoreInfo> {
        return StoreInfo.getAll()
    }

    override fun isFilterEnabled(): Boolean {
        return true
    }

    override fun matchFilter(filter: String, data: StoreInfo): Boolean {
        return (data.name?.contains(filter) ?: false) || (data.code?.contains(filter) ?: false)
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.Default) {
            val loadStore = async(Dispatchers.IO) {
                queryAllStores()
            }
            // Runs on the launching Default dispatcher, so it overlaps with the IO query. Neither
            // await blocks the other request from making progress.
            val requestStore = async {
                requestPreOrderStoreMap()
            }
            val storeList = loadStore.await()
            val preOrderStoreMap = requestStore.await()
            val storeTypeMap = HashMap<String, String>()
            for (storeType in StoreInfo.getStoreTypeList()) {
                storeTypeMap[storeType.getString("guid")] = storeType.getString("name")
            }
            for(store in storeList) {
                // A property_guid with no matching store type gets an empty name. For example,
                // with types {"t1"→"Mall"}, "t1" becomes "Mall" and "t9" becomes "".
                val property = storeTypeMap[store.property_guid] ?: ""
                store.property_name = property
                // Stores missing from the map keep whatever preOrder they already had. The map's
                // value is read only for its preOrder field.
                if(preOrderStoreMap.containsKey(store.guid)) {
                    val preOrder = preOrderStoreMap[store.guid]
                    store.preOrder = preOrder?.preOrder
                }
            }
            setItems(storeList)
        }
    }

    fun refreshPreOrder() {
        viewModelScope.launch(Dispatchers.Default) {
            val requestDeferred = async {
                requestPreOrderStoreMap()
            }
            // The list is copied while the request is still running. The copy holds the same
            // StoreInfo instances, so the assignments below change the objects already in the
            // list.
            val storeList = getItems().toMutableList()
            val preOrderStoreMap = requestDeferred.await()
            for(store in storeList) {
                if(preOrderStoreMap.containsKey(store.guid)) {
                    val preOrder = preOrderStoreMap[store.guid]
                    store.preOrder = preOrder?.preOrder
                }
            }
            setItems(storeList)
        }
    }
}
