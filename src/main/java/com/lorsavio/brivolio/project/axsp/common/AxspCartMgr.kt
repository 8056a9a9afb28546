/*
 * Keeps the cart as an insertion-ordered map from keyOf keys to products, with the selection as a
 * separate set of those keys. List, count, all-select and delete-mode state reach the screens
 * through LiveData. Subclasses supply submit and may change keyOf, clear and refreshToCul;
 * refreshShoppingCartList is the usual path that republishes everything. Screens register
 * themselves so that giving up, or a successful send, closes all of them at once.
 */
package com.lorsavio.brivolio.project.axsp.common

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import callback.FailCallback
import callback.SuccessCallback
import com.alibaba.fastjson.JSONObject
import com.lorsavio.base.AbstractBasicActivity
import com.lorsavio.base.util.CommonTools
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.lib.net.utils.NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.net.handle.NetResultParser

/**
 * AXSP 购物车管理的共用部分：打开的界面栈、购物车、选中项、全选和删除模式、退出确认和提交，
 * 下单(AxspOrderMgr)和预订单(AxspPreOrderMgr)只在用词、购物车的键和提交内容上不同
 *
 * @param action 界面用词：下单 / 预订
 */
abstract class AxspCartMgr(private val action: String, private val giveUpMsg: String, private val submitMsg: String) {
    private val activityContexts = ArrayList<Activity>()

    /** 购物车：keyOf(商品) -> 商品 */
    protected val shoppingCart = LinkedHashMap<String, SkuInfo>()
    /**
     * Can hold keys absent from the cart, since setSkuSelect adds any key; onConfirmBtnClick and
     * refreshToCul only count keys that are in the cart.
     */
    protected val selectedKeys = HashSet<String>()

    protected val totalSkuCountLiveData = MutableLiveData<Int>()
    val dataListLiveData = MutableLiveData<List<SkuInfo>>()
    val allSelectLiveData = MutableLiveData<Boolean>()
    val deleteModeLiveData = MutableLiveData<Boolean>()

    /** 购物车里区分商品的键 */
    protected open fun keyOf(sku: SkuInfo): String = sku.guid

    /**
     * Sets LiveData values directly, so it must run on the main thread.
     */
    protected open fun clear() {
        shoppingCart.clear()
        selectedKeys.clear()
        deleteModeLiveData.value = false
        allSelectLiveData.value = false
        totalSkuCountLiveData.value = 0
    }

    protected abstract fun submit(activity: BaseActivity, skuList: Collection<SkuInfo>)

    fun addActivityContext(activity: Activity) {
        activityContexts.add(activity)
    }

    fun removeActivityContext(activity: Activity) {
        activityContexts.remove(activity)
    }

    protected fun finishAll() {
        // Copies and empties the list first, so removeActivityContext calls made while screens
        // finish cannot disturb the loop.
        val list = ArrayList(activityContexts)
        activityContexts.clear()
        for (activity in list) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    /**
     * 退出：购物车有商品时确认放弃
     */
    fun checkBack(activity: BaseActivity) {
        if (shoppingCart.isEmpty()) {
            finishAll()
            return
        }
        // The first callback empties the cart and closes every registered screen; the other button
        // is given no action and keeps the cart.
        CommonTools.showDualButtonDialog(activity, "提示", giveUpMsg, "放弃$action", "继续$action", false, {
            clear()
            finishAll()
        }, null)
    }

    fun getTotalSkuCountLiveData(): LiveData<Int> = totalSkuCountLiveData

    fun isSkuSelect(sku: SkuInfo): Boolean = selectedKeys.contains(keyOf(sku))

    fun setSkuSelect(sku: SkuInfo, select: Boolean) {
        if (select) selectedKeys.add(keyOf(sku)) else selectedKeys.remove(keyOf(sku))
        refreshToCul()
    }

    fun toggleAllSelectBtn() {
        // A null state counts as not selected. Selecting copies every cart key; with an empty cart
        // the selection stays empty and refreshToCul sets all-select back to false.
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
        refreshToCul()
    }

    /**
     * 重新计算全选状态
     */
    open fun refreshToCul() {
        // An empty cart never counts as all selected. Extra keys do not matter: cart {a, b} with
        // selection {a, b, x} gives true.
        allSelectLiveData.value = shoppingCart.isNotEmpty() && selectedKeys.containsAll(shoppingCart.keys)
    }

    /**
     * 删除模式下删除选中商品，否则提交选中商品
     */
    fun onConfirmBtnClick(activity: BaseActivity) {
        // A snapshot of the selected lines in cart order, taken now; the dialog callbacks below
        // act on this snapshot even if the selection changes before the tap.
        val selected = shoppingCart.filterKeys { selectedKeys.contains(it) }
        if (selected.isEmpty()) {
            activity.alertError("请选择产品")
            return
        }
        // Only an explicit true is delete mode; null counts as off.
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
        AbstractBasicActivity.showMultiAlertDialog(activity, "提示", submitMsg) {
            submit(activity, selected.values)
        }
    }

    /**
     * 提交到服务器：成功后提示、清空购物车并关闭界面，失败时提示原因
     */
    protected fun send(activity: BaseActivity, url: String, params: JSONObject, waitMsg: String, okMsg: String, onOk: () -> Unit) {
        activity.showWaitDialog(waitMsg)
        val parser = NetResultParser(activity)
        // On success onOk runs before clear and finishAll, while the cart and the subclass state
        // are still in place.
        parser.setSuccHandler(SuccessCallback {
            activity.closeWaitDialog()
            CommonTools.showLongToast(activity, okMsg)
            onOk()
            clear()
            finishAll()
        })
        parser.setFailHandler(FailCallback { _, msg ->
            activity.closeWaitDialog()
            // A null or empty reason from the server is replaced by a fixed message; the wait
            // dialog is closed in both outcomes.
            AbstractBasicActivity.showAlertDialog(activity, null, if (msg.isNullOrEmpty()) "系统异常，请重新登录后再尝试操作！" else msg, false)
        })
        NetWorkMgr.INSTANCE.execCloudInterface(url, params, parser)
    }
}
