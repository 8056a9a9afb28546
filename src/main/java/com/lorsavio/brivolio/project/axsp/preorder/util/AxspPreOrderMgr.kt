package com.lorsavio.brivolio.project.axsp.preorder.util

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import callback.FailCallback
import callback.SuccessCallback
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lorsavio.base.AbstractBasicActivity
import com.lorsavio.base.util.CommonTools
import com.lorsavio.brivolio.activity.ShopBusRemarkActivity
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.lib.net.utils.NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.StringUtils

/**
 * AXSP 预订单购物车管理对象：一个客户的预订商品、选中项和备注，供预订单主页面和预订单购物车共用
 */
object AxspPreOrderMgr {
    private const val REQUEST_REMARK = 1341

    private var storeId: String? = null
    private var storeCode: String? = null
    private var remark: String? = null

    private val activityContexts = ArrayList<Activity>()

    /** 购物车：商品guid -> 商品 */
    private val shoppingCart = LinkedHashMap<String, SkuInfo>()
    private val selectedKeys = HashSet<String>()

    private val totalSkuCountLiveData = MutableLiveData<Int>()
    val dataListLiveData = MutableLiveData<List<SkuInfo>>()
    val allSelectLiveData = MutableLiveData<Boolean>()
    val deleteModeLiveData = MutableLiveData<Boolean>()

    fun setData(storeId: String?, storeCode: String?) {
        this.storeId = storeId
        this.storeCode = storeCode
        clear()
    }

    private fun clear() {
        shoppingCart.clear()
        selectedKeys.clear()
        remark = null
        deleteModeLiveData.value = false
        allSelectLiveData.value = false
        totalSkuCountLiveData.value = 0
    }

    fun addActivityContext(activity: Activity) {
        activityContexts.add(activity)
    }

    fun removeActivityContext(activity: Activity) {
        activityContexts.remove(activity)
    }

    private fun finishAll() {
        val list = ArrayList(activityContexts)
        activityContexts.clear()
        for (activity in list) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    /**
     * 退出预订：购物车有商品时确认放弃
     */
    fun checkBack(activity: BaseActivity) {
        if (shoppingCart.isEmpty()) {
            finishAll()
            return
        }
        CommonTools.showDualButtonDialog(activity, "提示", "是否放弃本次预订？", "放弃预订", "继续预订", false, {
            clear()
            finishAll()
        }, null)
    }

    fun getTotalSkuCountLiveData(): LiveData<Int> = totalSkuCountLiveData

    /**
     * 加入购物车，同一商品的数量被替换，新加入的商品为选中状态
     */
    fun addToShoppingCart(sku: SkuInfo) {
        shoppingCart[sku.guid] = sku
        selectedKeys.add(sku.guid)
        totalSkuCountLiveData.value = shoppingCart.size
    }

    fun isSkuSelect(sku: SkuInfo): Boolean = selectedKeys.contains(sku.guid)

    fun setSkuSelect(sku: SkuInfo, select: Boolean) {
        if (select) selectedKeys.add(sku.guid) else selectedKeys.remove(sku.guid)
        allSelectLiveData.value = shoppingCart.isNotEmpty() && selectedKeys.containsAll(shoppingCart.keys)
    }

    fun toggleAllSelectBtn() {
        val select = !(allSelectLiveData.value ?: false)
        selectedKeys.clear()
        if (select) selectedKeys.addAll(shoppingCart.keys)
        refreshShoppingCartList()
    }

    fun toggleDeleteMode() {
        deleteModeLiveData.value = !(deleteModeLiveData.value ?: false)
    }

    fun refreshShoppingCartList() {
        dataListLiveData.value = ArrayList(shoppingCart.values)
        totalSkuCountLiveData.value = shoppingCart.size
        allSelectLiveData.value = shoppingCart.isNotEmpty() && selectedKeys.containsAll(shoppingCart.keys)
    }

    fun gotoEditRemark(activity: Activity) {
        ShopBusRemarkActivity.start(activity, remark, true, null, storeId, REQUEST_REMARK)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_REMARK && resultCode == Activity.RESULT_OK && data != null) {
            remark = data.getStringExtra("RESULT_DATA")
        }
    }

    /**
     * 删除模式下删除选中商品，否则提交选中商品为预订单
     */
    fun onConfirmBtnClick(activity: BaseActivity) {
        val selected = shoppingCart.filterKeys { selectedKeys.contains(it) }
        if (selected.isEmpty()) {
            activity.alertError("请选择产品")
            return
        }
        if (deleteModeLiveData.value == true) {
            AbstractBasicActivity.showMultiAlertDialog(activity, "提示", "确认删除选中的产品？") {
                for (key in selected.keys) {
                    shoppingCart.remove(key)
                    selectedKeys.remove(key)
                }
                refreshShoppingCartList()
            }
            return
        }
        AbstractBasicActivity.showMultiAlertDialog(activity, "提示", "确认提交预订单？") {
            submitPreOrder(activity, selected.values)
        }
    }

    private fun submitPreOrder(activity: BaseActivity, skuList: Collection<SkuInfo>) {
        val items = JSONArray()
        for (sku in skuList) {
            val item = JSONObject()
            item["guid"] = StringUtils.generateUuid()
            item["itemId"] = sku.guid
            item["name"] = sku.name
            item["code"] = sku.code
            item["singleUom"] = sku.single_uom
            item["packUom"] = sku.pack_uom
            item["packContent"] = sku.pack_content
            item["barCode"] = sku.single_sn
            item["itemSpec"] = sku.item_speci
            item["price"] = sku.sale_ref_price_tax
            item["totalNum"] = sku.fetchQuantity()
            items.add(item)
        }
        val params = JSONObject()
        params["guid"] = StringUtils.generateUuid()
        params["storeGuid"] = storeId
        params["storeCode"] = storeCode
        params["userId"] = BaseApplication.getUserId_2()
        params["remark"] = remark
        params["items"] = items

        activity.showWaitDialog("提交预订单中...")
        val parser = NetResultParser(activity)
        parser.setSuccHandler(SuccessCallback {
            activity.closeWaitDialog()
            CommonTools.showLongToast(activity, "预订成功")
            clear()
            finishAll()
        })
        parser.setFailHandler(FailCallback { _, msg ->
            activity.closeWaitDialog()
            AbstractBasicActivity.showAlertDialog(activity, null, if (msg.isNullOrEmpty()) "系统异常，请重新登录后再尝试操作！" else msg, false)
        })
        NetWorkMgr.INSTANCE.execCloudInterface("monitor-service/pre-order/save", params, parser)
    }
}
