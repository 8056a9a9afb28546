/*
 * Shows the SKUs of one pre-order for a store and filters them by name or code. setSelection first
 * stores the store guid and the current pre-order, and openPreOrderList passes that guid to the
 * pre-order picker. When the picker returns, handleActivityResult replaces the pre-order and calls
 * loadSkuItems. loadSkuItems asks the server for that pre-order's items, and its success callback
 * feeds the JSON through applySkuList into the paged list.
 */
package com.lorsavio.brivolio.project.axsp.preorder.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.lorsavio.base.bean.IdName
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.brivolio.project.axsp.preorder.view.AxspPreOrderListActivity
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.mvvm.viewmodel.PagingListViewModel
import com.lorsavio.utils.JsonUtils
import request.RequestStatusHandler

class AxspPreOrderItemViewModel : PagingListViewModel<SkuInfo>() {
    private var storeGuid: String? = null
    val selectedPreOrder = MutableLiveData<IdName>()

    /**
     * Turns the JSON array into SkuInfo objects in server order and replaces the whole item list
     * with them. An empty array clears the list.
     */
    private fun applySkuList(json: String) {
        val itemList = mutableListOf<SkuInfo>()
        val itemArray = JsonUtils.parseJsonObjectList(json)
        for(item in itemArray){
            val sku = item.run {
                SkuInfo().apply {
                    guid = getString("guid")
                    name = getString("name")
                    code = getString("code")
                    single_uom = getString("singleUom")
                    pack_uom = getString("packUom")
                    pack_content = getString("packContent")
                    // The server's barCode field goes into single_sn.
                    single_sn = getString("barCode")
                    item_speci = getString("itemSpec")
                    preOrderPrice = getDoubleValue("price")
                    preOrderRemainCount = getIntValue("availableNum")
                    preOrderTotalCount = getIntValue("totalNum")
                }
            }
            itemList.add(sku)
        }
        setItems(itemList)
    }

    override fun isFilterEnabled(): Boolean {
        return true
    }

    override fun matchFilter(filter: String, data: SkuInfo): Boolean {
        // The match is a case-sensitive substring test. For example, filter "12" matches code
        // "A123" but not name "a12" spelled "A12" only if cased the same. A null name or code
        // counts as no match.
        return (data.name?.contains(filter) ?: false) || (data.code?.contains(filter) ?: false)
    }

    fun openPreOrderList(activity: Activity) {
        AxspPreOrderListActivity.gotoAction(activity, storeGuid, 1)
    }

    /**
     * requestCode is not checked, so any OK result carrying data is treated as a pre-order choice.
     * The "RESULT_DATA" extra must be an IdName for the cast to succeed.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        if(resultCode == Activity.RESULT_OK && data != null){
            val preOrder = data.getSerializableExtra("RESULT_DATA") as IdName
            selectedPreOrder.value = preOrder
            loadSkuItems()
        }
    }

    /**
     * Needs selectedPreOrder to be set first, through setSelection or an activity result. With no
     * selection, the id is interpolated as the text null. Loading status goes to statusLiveData,
     * and only a success replaces the items.
     */
    fun loadSkuItems(){
        val stateHandler = RequestStatusHandler(statusLiveData).apply {
            setLoading(true)
            setSuccListener {
                applySkuList(it)
            }
        }
        val preOrderId = selectedPreOrder.value?.id
        val action = "monitor-service/pre-order/items-by-pre-order?preOrderId=${preOrderId}"
        NetWorkMgr.execCloudInterface(action, true, stateHandler)
    }

    /**
     * Only stores the values and does not load items. loadSkuItems must be called afterwards.
     */
    fun setSelection(guid: String?, data: IdName){
        storeGuid = guid
        selectedPreOrder.value = data
    }
}
