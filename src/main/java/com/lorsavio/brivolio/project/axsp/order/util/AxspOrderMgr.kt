/*
 * One order session shared by the order screens as a single object: setData starts it, the product
 * list and cart add lines, and submit or saveOrder ends it. Cart keys join the product guid and
 * the pre-order guid, so one product can sit in the cart once per pre-order. Discounts are tracked
 * twice, by product guid in the product list and by cart key in the cart, and addToShoppingCart
 * copies the first into the second. Results of the address and remark screens take effect only
 * when passed to onActivityResult.
 */
package com.lorsavio.brivolio.project.axsp.order.util

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.config.ServiceNames
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lorsavio.base.AbstractBasicActivity
import com.lorsavio.base.util.CommonTools
import com.lorsavio.brivolio.activity.ShopBusRemarkActivity
import com.lorsavio.brivolio.bean.ShoppingCartWareHouseInfo
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.brivolio.project.axsp.common.AxspCartMgr
import com.lorsavio.brivolio.utils.OrderUtils
import com.lorsavio.database.util.DbEditor
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.component.activity.SelectInfoActivity
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.lib.tool.bean.IdCode
import com.lorsavio.lib.tool.util.TimeUtil
import com.lorsavio.utils.StringUtils
import java.math.BigDecimal

/**
 * AXSP 下单购物车管理对象：一次下单的客户、预订单额度、购物车、选中项和折扣，
 * 供下单主页面、产品选择、预订单选择和购物车界面共用
 */
object AxspOrderMgr : AxspCartMgr("下单", "是否放弃下单？", "确认提交订单？") {
    /**
     * Request codes that onActivityResult uses to tell the results of the address and remark
     * screens apart.
     */
    private const val REQUEST_ADDRESS = 1338
    private const val REQUEST_REMARK = 1339
    private const val REQUEST_MAIN_REMARK = 1340

    /**
     * The customer id given to setData; it names the cache key, filters the address list and fills
     * customer_id and store_guid. clear does not reset it.
     */
    private var storeId: String? = null
    /**
     * 0 marks an order placed outside the store and any other value a visit order, as order_type
     * shows.
     */
    private var inStore = 0
    /**
     * Set when an earlier order is being changed: its guid is reused as the order guid, and a
     * non-null order number adds the before step to the request.
     */
    private var lastOrderGuid: String? = null
    private var lastOrderNum: String? = null
    private var mainRemark: String? = null
    private var remarkSku: SkuInfo? = null

    /** checkKey -> 预订单商品(价格、剩余可订量) */
    private val preOrderSkuMap = HashMap<String, SkuInfo>()

    /** 商品guid -> 该商品可用的预订单 */
    private val skuPreOrderMap = HashMap<String, ArrayList<IdCode>>()

    /** 下单列表里勾选折扣的商品guid */
    private val skuDiscountSet = HashSet<String>()

    /** 购物车里勾选折扣的checkKey */
    private val skuDiscountSet2 = HashSet<String>()

    val disAddressLiveData = MutableLiveData<String?>()
    val wareHouseLiveData = MutableLiveData<String?>()
    val currSkuRemarkLiveData = MutableLiveData<String?>()
    val selectTotalAmountLiveData = MutableLiveData<Double>()

    /**
     * 开始一次下单。暂存过的订单(isCaching)恢复购物车
     */
    fun setData(customerId: String?, inStore: Int, isCaching: Boolean, orderGuid: String?, orderNum: String?) {
        // Empties the previous session first; storeId and the other fields are then overwritten,
        // since clear leaves them alone.
        clear()
        this.storeId = customerId
        this.inStore = inStore
        this.lastOrderGuid = orderGuid
        this.lastOrderNum = orderNum
        disAddressLiveData.value = ShoppingCartWareHouseInfo.fetchDefaultDisAddress(customerId)
        wareHouseLiveData.value = StoreInfo.getStoreMg(customerId)?.agency_name
        if (isCaching) {
            // Read only after storeId is set, because the key includes it. Restored lines are
            // re-keyed by check key but not selected, and only the count is published.
            val cached = DbEditor.INSTANCE.getString(cacheKey(), null)
            if (cached != null) {
                for (sku in JSON.parseArray(cached, SkuInfo::class.java)) {
                    shoppingCart[getCheckKey(sku)] = sku
                }
            }
        }
        totalSkuCountLiveData.value = shoppingCart.size
    }

    /**
     * Clears this object's maps and remarks before the base class empties the cart, selection and
     * flags; the total amount drops to 0.
     */
    override fun clear() {
        preOrderSkuMap.clear()
        skuPreOrderMap.clear()
        skuDiscountSet.clear()
        skuDiscountSet2.clear()
        mainRemark = null
        remarkSku = null
        selectTotalAmountLiveData.value = 0.0
        super.clear()
    }

    /**
     * storeId S1 gives axsp_order_cache_S1; a null storeId gives axsp_order_cache_null.
     */
    private fun cacheKey(): String = "axsp_order_cache_$storeId"

    fun getLastOrderGuid(): String? = lastOrderGuid

    /** 同一商品按预订单区分 */
    fun getCheckKey(sku: SkuInfo): String = sku.guid + "_" + (sku.preOrderGuid ?: "")

    /**
     * Makes the base cart and selection use the check key: guid G1 with no pre-order gives G1_,
     * and with pre-order P9 it gives G1_P9.
     */
    override fun keyOf(sku: SkuInfo): String = getCheckKey(sku)

    fun getPreOrderSkuMap(): HashMap<String, SkuInfo> = preOrderSkuMap

    fun getSkuPreOrderMap(): HashMap<String, ArrayList<IdCode>> = skuPreOrderMap

    fun getSkuDiscountSet(): HashSet<String> = skuDiscountSet

    fun getSkuDiscountSet2(): HashSet<String> = skuDiscountSet2

    /**
     * An unknown or null guid gives a new empty list, which is not stored in the map.
     */
    fun getSkuPreOrderList(skuGuid: String?): List<IdCode> = skuPreOrderMap[skuGuid] ?: ArrayList()

    fun getPreOrderSku(sku: SkuInfo): SkuInfo? = preOrderSkuMap[getCheckKey(sku)]

    fun getShoppingCartSku(sku: SkuInfo): SkuInfo? = shoppingCart[getCheckKey(sku)]

    /**
     * @param inCart 购物车里按预订单区分，下单列表里按商品
     */
    fun isUseDiscount(sku: SkuInfo, inCart: Boolean): Boolean {
        // A product with guid G1 checked in the product list counts there, but in the cart only
        // lines whose check key is in the second set count.
        return if (inCart) skuDiscountSet2.contains(getCheckKey(sku)) else skuDiscountSet.contains(sku.guid)
    }

    fun setSkuDiscountChecked(sku: SkuInfo, inCart: Boolean, checked: Boolean) {
        val set = if (inCart) skuDiscountSet2 else skuDiscountSet
        val key = if (inCart) getCheckKey(sku) else sku.guid
        if (checked) set.add(key) else set.remove(key)
        sku.isUse_discount = checked
    }

    /**
     * 加入购物车，同一商品同一预订单的数量被替换，新加入的商品为选中状态
     */
    fun addToShoppingCart(sku: SkuInfo) {
        val key = getCheckKey(sku)
        // The cart line inherits the product-level discount choice; a line with the same check key
        // is replaced, so its quantity comes from the new object.
        sku.isUse_discount = skuDiscountSet.contains(sku.guid)
        if (sku.isUse_discount) skuDiscountSet2.add(key) else skuDiscountSet2.remove(key)
        shoppingCart[key] = sku
        selectedKeys.add(key)
        totalSkuCountLiveData.value = shoppingCart.size
    }

    /**
     * 修改订单：上次订单的商品放回购物车
     */
    fun revertPreOrder(lastOrderItems: List<SkuInfo>) {
        for (sku in lastOrderItems) {
            val key = getCheckKey(sku)
            shoppingCart[key] = sku
            selectedKeys.add(key)
        }
        // postValue lets this be called off the main thread, and the count arrives later. The
        // discount sets are not touched for these lines.
        totalSkuCountLiveData.postValue(shoppingCart.size)
    }

    /**
     * A positive pre-order price wins: preOrderPrice 0 with reference price 12.5 gives 12.5, and
     * preOrderPrice 10 gives 10.
     */
    private fun getPrice(sku: SkuInfo): Double = if (sku.preOrderPrice > 0) sku.preOrderPrice else sku.sale_ref_price_tax

    /**
     * 重新计算选中金额和全选状态
     */
    override fun refreshToCul() {
        // Sums price times quantity over selected lines only, e.g. 12.5 x 2 and 3 x 4 give 37.0,
        // then lets the base class update all-select.
        var amount = 0.0
        for ((key, sku) in shoppingCart) {
            if (selectedKeys.contains(key)) {
                amount += getPrice(sku) * sku.fetchQuantity()
            }
        }
        selectTotalAmountLiveData.value = amount
        super.refreshToCul()
    }

    fun gotoSelectAddr(activity: Activity) {
        SelectInfoActivity.startSelectTable(activity, "get_dms_store_delivery_address_inc", "delivery_address",
            "delivery_address", "store_guid='" + storeId + "'", REQUEST_ADDRESS, "发货地址选择")
    }

    fun gotoEditRemark(activity: Activity, sku: SkuInfo) {
        // Remembered so the returned remark is written onto this object when the result arrives.
        remarkSku = sku
        ShopBusRemarkActivity.start(activity, sku.remark, true, null, storeId, REQUEST_REMARK)
    }

    fun gotoEditMainRemark(activity: Activity) {
        ShopBusRemarkActivity.start(activity, mainRemark, true, null, storeId, REQUEST_MAIN_REMARK)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without data is ignored for every request code.
        if (data == null) {
            return
        }
        // The address is taken whatever the result code, while both remark results need RESULT_OK.
        if (requestCode == REQUEST_ADDRESS) {
            disAddressLiveData.value = data.getStringExtra("infoname")
        } else if (requestCode == REQUEST_REMARK && resultCode == Activity.RESULT_OK) {
            val remark = data.getStringExtra("RESULT_DATA")
            remarkSku?.remark = remark
            currSkuRemarkLiveData.value = remark
        } else if (requestCode == REQUEST_MAIN_REMARK && resultCode == Activity.RESULT_OK) {
            mainRemark = data.getStringExtra("RESULT_DATA")
        }
    }

    /**
     * 暂存：购物车保存在本地，从暂存订单进入时恢复
     */
    fun saveOrder(activity: BaseActivity) {
        if (shoppingCart.isEmpty()) {
            activity.alertError("购物车为空")
            return
        }
        // Stores every cart line as fastjson text under the store's cache key; setData reads it
        // back when isCaching is true.
        DbEditor.INSTANCE.putPromptly(cacheKey(), JSON.toJSONString(shoppingCart.values))
        val storeInfo = StoreInfo.getStoreMg(storeId)
        // The cached order's amount covers all lines, selected or not.
        var amount = 0.0
        for (sku in shoppingCart.values) {
            amount += getPrice(sku) * sku.fetchQuantity()
        }
        OrderUtils.insertCachingOrder(storeId, storeInfo?.name, amount, inStore)
        CommonTools.showLongToast(activity, "暂存成功")
        clear()
        finishAll()
    }

    override fun submit(activity: BaseActivity, skuList: Collection<SkuInfo>) {
        // Editing reuses the earlier order's guid, and a new order gets a fresh one. Each detail
        // line gets its own guid and points back through main_guid.
        val orderId = lastOrderGuid ?: StringUtils.generateUuid()
        val orderFH = JSONObject()
        val orderFHDT = JSONArray()
        var total = 0.0
        for (sku in skuList) {
            val price = getPrice(sku)
            val count = sku.fetchQuantity()
            val dt = JSONObject()
            dt["guid"] = StringUtils.generateUuid()
            dt["main_guid"] = orderId
            dt["item_id"] = sku.guid
            dt["item_name"] = sku.name
            dt["item_num"] = sku.code
            dt["item_uom"] = sku.single_uom
            dt["pack_contents"] = sku.pack_content
            dt["pack_quantity"] = sku.pack_quantity
            dt["single_quantity"] = sku.single_quantity
            dt["big_pack_quantity"] = sku.big_pack_quantity
            dt["sale_single_price"] = price
            dt["quantity"] = count
            // BigDecimal.valueOf uses the double's shortest text, so rounding in the product
            // stays: 0.1 x 3 gives 0.30000000000000004.
            dt["total_amount"] = BigDecimal.valueOf(price * count)
            // Taken from the cart's discount set by check key, not from the object's own flag.
            dt["use_discount"] = isUseDiscount(sku, true)
            dt["remark"] = sku.remark
            dt["preOrderGuid"] = sku.preOrderGuid
            dt["preOrderNo"] = sku.preOrderNo
            dt["preOrderName"] = sku.preOrderName
            dt["preOrderDtGuid"] = sku.preOrderDtGuid
            orderFHDT.add(dt)
            total += price * count
        }
        orderFH["guid"] = orderId
        if (lastOrderNum != null) {
            orderFH["order_num"] = lastOrderNum
        }
        orderFH["delivery_date"] = TimeUtil.getLocalDateTime()
        orderFH["dept_id"] = DbEditor.INSTANCE.getString("deptGuid", "")
        orderFH["customer_id"] = storeId
        orderFH["user_id"] = DbEditor.INSTANCE.getString("userGuid", "")
        orderFH["user_name"] = BaseApplication.getUserName()
        orderFH["in_store"] = inStore
        orderFH["total_amount"] = BigDecimal.valueOf(total)
        orderFH["delivery_address"] = disAddressLiveData.value ?: ""
        orderFH["remark"] = mainRemark
        orderFH["order_type"] = if (inStore == 0) "店外订单" else "拜访订单"

        // The request wraps one header and its lines: store_guid, then data as a one-element array
        // holding dms_order_fh and dms_order_fh_dt.
        val master = JSONObject()
        master["dms_order_fh"] = orderFH
        master["dms_order_fh_dt"] = orderFHDT
        val main = JSONArray()
        main.add(master)
        val reqData = JSONObject()
        reqData["store_guid"] = storeId
        reqData["data"] = main
        if (lastOrderNum != null) {
            // Only when changing an order with a known number: the request also names
            // beforeClearFHFunc and carries order_guid.
            reqData["before"] = JSONArray().apply { add("beforeClearFHFunc") }
            reqData["order_guid"] = orderId
        }

        // On success the local cache and the cached-order records for this store are removed
        // before send clears the session; on failure they stay.
        send(activity, ServiceNames.getServiceName() + "/v1/order/save", reqData, "提交订单中...", "订单成功") {
            DbEditor.INSTANCE.putPromptly(cacheKey(), null)
            OrderUtils.deleteCachingOrders(storeId)
        }
    }
}
