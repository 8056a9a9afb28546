/*
 * Holds one customer's pre-order cart and remark as a singleton and submits it as one pre-order.
 * setData records the customer and then clears, so it has to come before adding items. Items are
 * keyed by product guid alone, so adding a product again replaces its line. The remark comes from
 * a remark screen and returns through onActivityResult under request code 1341.
 */
package com.lorsavio.brivolio.project.axsp.preorder.util

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lorsavio.brivolio.activity.ShopBusRemarkActivity
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.brivolio.project.axsp.common.AxspCartMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.utils.StringUtils

/**
 * AXSP 预订单购物车管理对象：一个客户的预订商品、选中项和备注，供预订单主页面和预订单购物车共用
 */
object AxspPreOrderMgr : AxspCartMgr("预订", "是否放弃本次预订？", "确认提交预订单？") {
    /**
     * Differs from the order manager's codes 1338 to 1340.
     */
    private const val REQUEST_REMARK = 1341

    private var storeId: String? = null
    private var storeCode: String? = null
    /**
     * Free-text remark of the whole pre-order, sent as remark; cleared by clear.
     */
    private var remark: String? = null

    fun setData(storeId: String?, storeCode: String?) {
        this.storeId = storeId
        this.storeCode = storeCode
        // clear resets the remark and the inherited cart but keeps storeId and storeCode just set.
        clear()
    }

    override fun clear() {
        remark = null
        super.clear()
    }

    /**
     * 加入购物车，同一商品的数量被替换，新加入的商品为选中状态
     */
    fun addToShoppingCart(sku: SkuInfo) {
        // Same guid replaces the earlier line; the new line starts selected.
        shoppingCart[sku.guid] = sku
        selectedKeys.add(sku.guid)
        totalSkuCountLiveData.value = shoppingCart.size
    }

    fun gotoEditRemark(activity: Activity) {
        ShopBusRemarkActivity.start(activity, remark, true, null, storeId, REQUEST_REMARK)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled screen or missing data leaves the old remark.
        if (requestCode == REQUEST_REMARK && resultCode == Activity.RESULT_OK && data != null) {
            remark = data.getStringExtra("RESULT_DATA")
        }
    }

    override fun submit(activity: BaseActivity, skuList: Collection<SkuInfo>) {
        val items = JSONArray()
        for (sku in skuList) {
            val item = JSONObject()
            // Each item and each submit get a fresh uuid, so submitting twice sends two distinct
            // pre-orders.
            item["guid"] = StringUtils.generateUuid()
            item["itemId"] = sku.guid
            item["name"] = sku.name
            item["code"] = sku.code
            item["singleUom"] = sku.single_uom
            item["packUom"] = sku.pack_uom
            item["packContent"] = sku.pack_content
            item["barCode"] = sku.single_sn
            item["itemSpec"] = sku.item_speci
            // Price is always the reference price with tax; pre-order prices play no part here.
            item["price"] = sku.sale_ref_price_tax
            item["totalNum"] = sku.fetchQuantity()
            items.add(item)
        }
        val params = JSONObject()
        params["guid"] = StringUtils.generateUuid()
        params["storeGuid"] = storeId
        params["storeCode"] = storeCode
        params["userId"] = BaseApplication.getUserGuid()
        params["remark"] = remark
        params["items"] = items

        // The empty block means nothing extra is done locally for this request.
        send(activity, "monitor-service/pre-order/save", params, "提交预订单中...", "预订成功") {}
    }
}
