/*
 * Backs a pre-order product list screen: it loads products off the main thread, stores them in the
 * paging list, and narrows the shown list by a text filter combined with an optional brand filter.
 * Results from the product, scanner and brand screens arrive through onResultReceived and are
 * routed by request code. A product pick is added to the shopping cart. A scan switches matching
 * to exact serial number for one filter pass and posts the scanned text. A brand pick replaces the
 * brand list and re-filters. searchBySingleSn and brandFilter are shared state that filterItems
 * reads on every pass.
 */
package com.lorsavio.brivolio.project.axsp.preorder.viewmodel

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorsavio.base.util.CommonTools
import com.lorsavio.brivolio.activity_order.ProductFilterActivity
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.brivolio.project.axsp.common.view.AxspProductSelectActivity
import com.lorsavio.brivolio.project.axsp.preorder.util.AxspPreOrderMgr
import com.lorsavio.brivolio.utils.SkuPriceUtils
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.tool.mvvm.viewmodel.PagingListViewModel
import com.uuzuche.lib_zxing.activity.ScanCodeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AxspPreOrderMainViewModel : PagingListViewModel<SkuInfo>() {

    /**
     * These codes tell onResultReceived which launched screen a result belongs to, so they must
     * stay distinct from each other.
     */
    private val scanRequestCode = 0x058b
    private val productRequestCode = 0x0925
    private val brandRequestCode = 0x0924

    /**
     * Carries scanned text to observers, while hasBrandFilter reports whether a non-empty brand
     * list is active.
     */
    private val scanResult = MutableLiveData<String>()
    private val hasBrandFilter = MutableLiveData<Boolean>()
    private var productCount = 0
    private var storeId: String? = null
    /**
     * Set only by a successful scan and cleared at the end of every filterItems call, so exact
     * serial matching applies to a single filter pass.
     */
    private var searchBySingleSn = false
    private var brandFilter: java.util.ArrayList<String>? = null

    override fun matchFilter(filter: String, item: SkuInfo): Boolean {
        return matchesSku(filter, item as SkuInfo)
    }

    // A scanned code must equal the single serial number; typed text matches name or code.
    fun matchesSku(filter: String, item: SkuInfo): Boolean = if (searchBySingleSn) {
        filter == item.single_sn
    } else if (item.name?.contains(filter, ignoreCase = false) == true) {
        true
    } else if (item.code?.contains(filter) == true) {
        true
    } else {
        false
    }

    /**
     * Drops the brand list and reapplies the current text filter, leaving only text matching in
     * effect.
     */
    fun clearBrandFilter() {
        brandFilter?.clear()
        brandFilter = null
        hasBrandFilter.postValue(false)
        filterItems(getFilter())
    }

    override fun isFilterEnabled(): Boolean = true

    /**
     * Rebuilds the shown list from all loaded items. An item is kept when it passes the text
     * filter, where a null or empty filter passes everything. If a non-empty brand list is set,
     * the item's brand_id must also be in that list. For example, with brands [a, b] and an empty
     * text filter, an item whose brand_id is null is dropped.
     */
    override fun filterItems(filter: String?) {
        setFilter(filter)
        val filteredItems = arrayListOf<SkuInfo>()
        val items: List<Any> = getItems()
        for (item in items) {
            val skuInfo = item as SkuInfo
            val matchFilter = if (filter == null || filter.isEmpty()) {
                true
            } else {
                matchesSku(filter, skuInfo)
            }
            val matchBrand: Boolean
            if (brandFilter == null || brandFilter!!.isEmpty()) {
                matchBrand = true
            } else {
                val brandId = skuInfo.brand_id
                matchBrand = !brandId.isNullOrEmpty() && brandFilter!!.contains(brandId)
            }
            if (matchFilter && matchBrand) {
                filteredItems.add(skuInfo)
            }
        }
        listLiveData.postValue(filteredItems)
        // Reset after the pass so that later typed text again matches by name or code.
        searchBySingleSn = false
    }

    fun getScanResult(): MutableLiveData<String> {
        return scanResult
    }

    fun getHasBrandFilter(): MutableLiveData<Boolean> {
        return hasBrandFilter
    }

    fun getProductCount(): Int {
        return productCount
    }

    fun gotoProductFilter(activity: Activity) {
        ProductFilterActivity.launchForResult(activity, storeId, brandFilter, null, brandRequestCode)
    }

    private fun openSettings(activity: Activity) {
        val intent = Intent()
        intent.action = "android.settings.SETTINGS"
        activity.startActivityForResult(intent, 0)
    }

    /**
     * Without camera access, a confirm dialog offers to open system settings. Otherwise the
     * scanner opens with scanRequestCode, so its result comes back here.
     */
    fun scanCode(activity: Activity) {
        if (!CommonTools.hasCamera()) {
            CommonTools.showConfirmDialog(
                activity,
                "权限设置",
                "当前没有相机权限，请在设置页面开启权限",
                false
            ) {
                openSettings(activity)
            }
        } else {
            ScanCodeActivity.start(activity, true, true, scanRequestCode)
        }
    }

    fun gotoProductSelect(activity: Activity, skuInfo: SkuInfo) {
        AxspProductSelectActivity.gotoAction(
            activity,
            storeId,
            skuInfo,
            false,
            false,
            productRequestCode
        )
    }

    /**
     * Must be called from the host activity's result callback. Results carrying any other request
     * code are ignored.
     */
    fun onResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == productRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val skuInfo = data.getSerializableExtra("RESULT_DATA") as SkuInfo
                AxspPreOrderMgr.addToShoppingCart(skuInfo)
            }
        } else if (requestCode == scanRequestCode) {
            // The scanner reports success with its own result code rather than RESULT_OK. Only
            // result_type 1 with non-empty text is used.
            if (resultCode == 1212 && data != null) {
                val resultType = data.getIntExtra("result_type", 0)
                if (resultType == 1) {
                    val str = data.getStringExtra("result_string")
                    if (!TextUtils.isEmpty(str)) {
                        searchBySingleSn = true
                        scanResult.postValue(str)
                    }
                }
            }
        } else if (requestCode == brandRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A null or empty list from the brand screen turns brand filtering off in
                // filterItems.
                brandFilter = data.getStringArrayListExtra("RESULT_BRANDLIST")
                val brandList = brandFilter
                if (brandList != null && !brandList.isEmpty()) {
                    hasBrandFilter.postValue(true)
                } else {
                    hasBrandFilter.postValue(false)
                }
                filterItems(getFilter())
            }
        }
    }

    fun refresh() {
        // Prices are linked for each product on the IO dispatcher before the count and items are
        // published. The store lookup uses whatever storeId holds when the coroutine runs, so
        // setStoreId needs to be called first.
        viewModelScope.launch(Dispatchers.IO) {
            val storeInfo = StoreInfo.getStoreMg(storeId)
            val products = SkuInfo.getProducts()
            products.forEach {
                SkuPriceUtils.initLinkPrice(storeInfo, it)
            }
            this@AxspPreOrderMainViewModel.setProductCount(products.size)
            this@AxspPreOrderMainViewModel.setItems(products)
        }
    }

    fun setProductCount(i: Int) {
        productCount = i
    }

    fun setStoreId(str: String?) {
        storeId = str
    }
}
