/*
 * Loads one order's products for delivery, together with per-item stock levels, and publishes the
 * products as the list result and the gift data as extra data. loadData starts both requests
 * concurrently on the IO dispatcher. Each request wraps a callback-based network call in
 * suspendCoroutine. Stock is awaited first, so stockMap is filled before the product list is set.
 * Callers must assign orderGuid, and warehouseGuid when mode is 1, before loadData runs.
 */
package com.lorsavio.brivolio.project.jgs.delivery.model

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.utils.JsonUtils
import app.config.ServiceNames
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import listmodel.BaseListModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class JgsDeliveryProductListModel(val mode: Int) : BaseListModel(false) {
    var orderGuid: String? = null
    var warehouseGuid: String? = null
    /**
     * The map is written only by the stock request's success callback, keyed by item_guid with the
     * inventory count as the value; getInventory returns 0 for any item missing from it.
     */
    private val stockMap : HashMap<String, Int> = HashMap()
    fun getInventory(item_guid: String): Int{
        return stockMap[item_guid] ?: 0
    }

    override fun loadData() {
        getScope().launch(Dispatchers.IO) {
            val getDeliveryDataJob = async { fetchDeliveryData() }
            val getStockDataJob = async { fetchStockData() }
            // Awaiting stock before reading the delivery result means getInventory already
            // reflects the fetched stock when setListResult publishes the products.
            getStockDataJob.await()
            // A failed delivery request yields null, so neither the list nor the extra data is
            // updated.
            getDeliveryDataJob.await()?.run {
                // 更新待配送订单单据的商品数据
                val baseList = getString("base")
                val giftList = getString("gift")
                val parseBase = JSON.parseArray(baseList, SkuInfo::class.java)
                // The gift part is kept as the raw string under a gift key rather than being
                // parsed into objects.
                val parseGift = JSONObject().apply{
                    put("gift", giftList)
                }
                setListResult(parseBase)
                setExtraData(parseGift)
            }
        }
    }

    private suspend fun fetchDeliveryData() = suspendCoroutine<JSONObject?> { callback ->
        val data = JSONObject().apply {
            put("order_guid", orderGuid)
            put("tenant_id", BaseApplication.getTenantId())
            put("emp_guid", BaseApplication.getUserGuid())
        }
        val handler = requestHandler.apply {
            setLoading(true)
            setSuccListener {
                val result = JSON.parseObject(it)
                callback.resume(result)
            }
            setUnSuccListener{
                // A failure resumes with null instead of throwing, which lets loadData skip the
                // update quietly.
                callback.resume(null)
            }
        }
        val interfaceName = "${ServiceNames.getServiceName()}/v2/order/get-for-delivery-jgs" // 获取订单配送数据
        NetWorkMgr.execCloudInterface(interfaceName, data, handler)
    }

    private suspend fun fetchStockData() = suspendCoroutine<Boolean> { callback->
        val handler = requestHandler.apply {
            setLoading(true)
            setSuccListener {
                val result = JsonUtils.parseJsonObjectList(it)
                for(pojo in result){
                    val itemGuid = pojo.getString("item_guid")
                    val quantity = pojo.getIntValue("inventory")
                    stockMap[itemGuid] = quantity
                }
            }
            // The coroutine resumes in the done listener and always with true, so the returned
            // value does not distinguish success from failure.
            setDoneListener {
                callback.resume(true)
            }
        }
        val param = JSONObject().apply {
            put("tenant_id", BaseApplication.getTenantId())
        }
        val interfaceName = "${ServiceNames.getServiceName()}/v2/order/get-inventory" // 获取商品库存数据
        // The warehouse filter is sent only in mode 1 with a warehouse set; otherwise the request
        // carries just the tenant id.
        if(mode==1 && warehouseGuid != null){
            param.put("warehouse_guid", warehouseGuid)
        }
        NetWorkMgr.execCloudInterface(interfaceName, param, handler)
    }
}
