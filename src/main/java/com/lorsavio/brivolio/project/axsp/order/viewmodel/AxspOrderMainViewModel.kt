/*
 * Backs an order-entry screen that lists the locally stored products, grouped by category, with
 * text search, scan search, a brand filter and a pre-order-only toggle. refresh() starts the
 * pre-order, category and top-3 ranking requests together and, when a last order exists, also
 * loads that order's items. It then merges pre-order remaining quantities into the shared
 * AxspOrderMgr maps and builds categoryProductMap with ranked products placed first. Results go
 * out on two streams: productListLiveData for the selected category (applyFilter2) and
 * listLiveData for full-list search (filterItems). Scan and brand results arrive through
 * onActivityResult, which sets scanSearch or brandIds before the next filterItems pass; that pass
 * then clears scanSearch.
 */
package com.lorsavio.brivolio.project.axsp.order.viewmodel

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.ServiceNames
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lorsavio.base.bean.IdName
import com.lorsavio.base.util.CommonTools
import com.lorsavio.brivolio.activity_order.ProductFilterActivity
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.brivolio.project.axsp.order.util.AxspOrderMgr
import com.lorsavio.brivolio.project.axsp.order.view.AxspOrderProductSelectActivity
import com.lorsavio.brivolio.utils.SkuPriceUtils
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.net.utils.NetWorkMgr.Condition
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.lib.tool.bean.IdCode
import com.lorsavio.lib.tool.mvvm.viewmodel.PagingListViewModel
import com.lorsavio.utils.JsonUtils
import com.uuzuche.lib_zxing.activity.ScanCodeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import request.RequestStatusHandler

/**
 * The paging base receives the full local product list through onLoadSuccess at the end of
 * refresh; filterItems searches that list through getItems().
 */
class AxspOrderMainViewModel : PagingListViewModel<SkuInfo>() {
    /**
     * 扫码结果事件
     */
    val scanResult = MutableLiveData<String?>()

    /**
     * Used for the store price lookup, the pre-order request URL and the product filter screen, so
     * it must be set before refresh() or openProductFilter() run.
     */
    var customerId: String? = null

    /**
     * While true, matchesFilter only tests for exact equality with single_sn and skips the name,
     * code and brand checks. It is set by a scan result and cleared at the end of every
     * filterItems call, so it covers one filter pass only.
     */
    var scanSearch: Boolean = false
    /**
     * onActivityResult handles this code only together with result code 1212 from the scan screen.
     */
    private val SCAN_REQUESTCODE = 1419

    /**
     * 是否启用了品牌过滤
     */
    val brandFilterState = MutableLiveData<Boolean>()
    /**
     * Null or empty means no brand restriction; both matchesFilter and filterItems test for that
     * before using the list.
     */
    var brandIds: ArrayList<String>? = null
    private val BRAND_REQUESTCODE = 2340

    /**
     * Key into categoryProductMap. refresh() sets it to the first category's id, or to null when
     * no categories load.
     */
    var selectedCategoryId: String? = null
    val categoryLiveData = MutableLiveData<List<IdName>?>()

    /**
     * 当前分类对应的商品列表事件
     */
    val productListLiveData = MutableLiveData<List<SkuInfo>>()

    /**
     * 是否处于搜索状态
     */
    val searchActive = MutableLiveData<Boolean?>()

    /**
     * 预定商品
     */
    val preOrderOnly = MutableLiveData<Boolean?>()

    /**
     * Number of products in the local list at the last refresh(), counted before any filtering.
     */
    var productCount: Int = 0

    /**
     * 保存每个分类对应的商品列表，用于多个分类之间切换
     */
    val categoryProductMap: HashMap<String?, ArrayList<SkuInfo>> = HashMap()

    /**
     * Storing the id before applyFilter2 matters, because applyFilter2 reads the list for
     * selectedCategoryId and applies the current pre-order-only setting to it.
     */
    fun onCategorySelected(categoryId: String?) {
        this.selectedCategoryId = categoryId
        applyFilter2()
    }


    override fun matchFilter(filter: String, data: SkuInfo?): Boolean {
        val product = data as SkuInfo
        return matchesFilter(filter, product)
    }

    /**
     * Brand is checked before text, so a product outside brandIds is rejected even when its name
     * matches. For example, with filter "ab", brandIds ["b1"] and brand_id "b2", the result is
     * false. Name and code tests are case-sensitive substring matches.
     */
    fun matchesFilter(filter: String, product: SkuInfo): Boolean {
        if (scanSearch) {
            return filter == product.single_sn
        }
        if (brandIds != null && !brandIds!!.isEmpty()) {
            if (product.brand_id == null) {
                return false
            } else if (!brandIds!!.contains(product.brand_id)) {
                return false
            }
        }
        if (product.name != null && product.name.contains(filter)) {
            return true
        }
        if (product.code != null && product.code.contains(filter)) {
            return true
        }
        return false
    }

    /**
     * 清除品牌过滤并退出搜索状态，然后重新过滤
     */
    fun resetFilter() {
        // searchActive is set synchronously, while brandFilterState is posted. filterItems then
        // reruns the current filter text with no brand restriction and sets searchActive again
        // from that text.
        searchActive.setValue(false)
        brandIds?.clear()
        brandIds = null
        brandFilterState.postValue(false)
        filterItems(filter)
    }


    /**
     * 判断一个产品是不是在top3列表中，如果在，则返回名次
     * @return 名次，如果不在则返回0
     */
    private fun findRankInList(product: SkuInfo, list: List<JSONObject>): Int {
        // Linear scan in which the first entry whose item_id equals the product guid wins. rn is
        // read with getIntValue, which gives 0 when the field is missing, so that entry counts as
        // unranked.
        for (obj in list) {
            if (obj.getString("item_id") == product.guid) {
                return obj.getIntValue("rn")
            }
        }
        return 0
    }

    fun openProductFilter(activity: Activity) {
        val customerId = this.customerId

        // Passes the current brandIds to the filter screen. Its result comes back to
        // onActivityResult under BRAND_REQUESTCODE and replaces brandIds.
        ProductFilterActivity.launchForResult(activity, customerId, this.brandIds, null, BRAND_REQUESTCODE)
    }

    fun scanCode(activity: Activity) {
        // Without a camera, the screen shows a confirm dialog whose confirm action opens the
        // system settings instead of the scanner.
        if (CommonTools.hasCamera()) {
            ScanCodeActivity.start(activity, true, true, SCAN_REQUESTCODE)
        } else {
            CommonTools.showConfirmDialog(
                activity, "权限设置",
                "当前没有相机权限，请在设置页面开启权限", false
            ) { openSettings(activity) }
        }
    }

    private fun openSettings(activity: Activity) {
        val intent = Intent()
        intent.action = Settings.ACTION_SETTINGS
        // Request code 0 is not handled in onActivityResult, so returning from settings triggers
        // nothing here.
        activity.startActivityForResult(intent, 0)
    }

    fun openProductSelect(activity: Activity, skuInfo: SkuInfo) {
        AxspOrderProductSelectActivity.gotoAction(activity, skuInfo)
    }

    /**
     * Turns the callback-based request into a suspend call. The code field maps to id and name to
     * name. A failed request resumes with an empty list, so refresh() continues with no categories
     * instead of failing.
     */
    suspend fun loadCategoryList(): List<IdName> {
        return suspendCoroutine { cont ->
            val handler = RequestStatusHandler(statusLiveData)
            handler.setLoading(true)
            handler.setSuccListener { result ->
                val list = ArrayList<IdName>()
                val jsonArray = JsonUtils.parseJsonObjectList(result)
                for (obj in jsonArray) {
                    val idName = IdName()
                    idName.id = obj.getString("code")
                    idName.name = obj.getString("name")
                    list.add(idName)
                }
                cont.resume(list)
            }
            handler.setUnSuccListener({ cont.resume(ArrayList<IdName>()) })
            NetWorkMgr.execCloudInterface("monitor-service/order/get-category", true, handler)

        }
    }



    /**
     * Returns the raw ranking rows. refresh() groups them by item_category and findRankInList
     * reads item_id and rn from them; a failure yields an empty list, meaning no product is
     * ranked.
     */
    suspend fun loadTop3CategoryList(): List<JSONObject> {
        return suspendCoroutine { cont ->
            val handler = RequestStatusHandler(statusLiveData)
            handler.setLoading(true)
            handler.setSuccListener { result ->
                cont.resume(JsonUtils.parseJsonObjectList(result))
            }
            handler.setUnSuccListener({ cont.resume(ArrayList<JSONObject>()) })
            NetWorkMgr.execCloudInterface("monitor-service/order/get-category-top3", true, handler)
        }
    }

    /**
     * 读取最近一个有效订单的商品列表
     */
    private suspend fun loadOrderItems(): List<SkuInfo> {
        // Queries the order whose guid equals AxspOrderMgr.getLastOrderGuid() and parses its
        // records into SkuInfo. A null JSON body resumes with an empty list.
        return suspendCoroutine { cont ->
            val skulineHandler = RequestStatusHandler(statusLiveData)
            skulineHandler.setLoading(true)
            skulineHandler.setSuccListener { result ->
                val json = JSON.parseObject(result)
                if (json == null) {
                    cont.resume(ArrayList<SkuInfo>())
                    return@setSuccListener
                }
                val list = JSON.parseArray(json.getString("records"), SkuInfo::class.java)

                for (skuInfo in list) {
                    // Copying item_id into guid makes these rows usable as keys in the guid-based
                    // maps and getCheckKey, alongside the local products. The unit price is copied
                    // into sale_ref_price_tax.
                    skuInfo.guid = skuInfo.item_id
                    skuInfo.sale_ref_price_tax = skuInfo.sale_single_price
                }
                cont.resume(list)
            }
            skulineHandler.setUnSuccListener { cont.resume(ArrayList<SkuInfo>()) }
            val conditions: MutableList<Condition> = ArrayList()
            val condition = Condition()
            condition.code = "guid"
            condition.op = "="
            condition.value = AxspOrderMgr.getLastOrderGuid()
            conditions.add(condition)
            val url: String = ServiceNames.getServiceName() + "/v1/order/query?user_type=DSR"
            NetWorkMgr.execCloudInterface(
                url, "get_order_items", null,
                null, conditions, skulineHandler
            )
        }
    }

    /**
     * 读取预订单商品列表
     */
    private suspend fun loadPreOrderSkuList(): List<SkuInfo> {
        // Each row is one pre-order line for one product, so the same guid can appear under
        // several pre-orders. availableNum becomes preOrderRemainCount and price becomes
        // preOrderPrice.
        return suspendCoroutine { cont ->
            val handler = RequestStatusHandler(statusLiveData)
            handler.setLoading(true)
            handler.setSuccListener { result ->
                val list = ArrayList<SkuInfo>()
                val skuArray = JsonUtils.parseJsonObjectList(result)
                for (skuObj in skuArray) {
                    val sku = SkuInfo()
                    sku.guid = skuObj.getString("guid")
                    sku.preOrderGuid = skuObj.getString("preOrderGuid")
                    sku.preOrderNo = skuObj.getString("preOrderNo")
                    sku.preOrderName = skuObj.getString("preOrderName")
                    sku.preOrderDtGuid = skuObj.getString("preOrderDtGuid")
                    sku.preOrderPrice = skuObj.getDoubleValue("price")
                    sku.preOrderRemainCount = skuObj.getIntValue("availableNum")
                    list.add(sku)
                }
                cont.resume(list)
            }
            handler.setUnSuccListener({ cont.resume(ArrayList<SkuInfo>()) })
            val url = "monitor-service/pre-order/all_available_item?customerId=" + customerId + "&userId=" + BaseApplication.getUserGuid()
            NetWorkMgr.execCloudInterface(url, true, handler)
        }
    }

    /**
     * A scan is accepted only with result code 1212, result_type 1 and a non-empty string. It sets
     * scanSearch and posts scanResult, but it does not filter here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == SCAN_REQUESTCODE && resultCode == 1212) {
            if (intent != null) {
                val type = intent.getIntExtra("result_type", 0)
                when (type) {
                    1 -> {
                        val result = intent.getStringExtra("result_string")
                        if (!TextUtils.isEmpty(result)) {
                            scanSearch = true
                            scanResult.postValue(result)
                        }
                    }
                }
            }
        } else if (requestCode == BRAND_REQUESTCODE && resultCode == Activity.RESULT_OK && intent != null) {
            // The brand list is replaced outright. An empty list from the filter screen turns the
            // brand filter state off, the same as null.
            brandIds = intent.getStringArrayListExtra("RESULT_BRANDLIST")
            if (brandIds != null && !brandIds!!.isEmpty()) {
                brandFilterState.postValue(true)
            } else {
                brandFilterState.postValue(false)
            }
            //品牌还要再做一次本地过滤
            filterItems(filter)
        }
    }


    fun refresh() {

        // The three async blocks suspend on network callbacks, so they run concurrently even on
        // the main dispatcher. The last-order items are awaited before the pre-order list because
        // the remaining counts below need the last order's quantities.
        viewModelScope.launch(Dispatchers.Main) {
            val preOrderSkuListDeferred = async { loadPreOrderSkuList() }
            val categoryListDeferred = async { loadCategoryList() }
            val categoryTop3ListDeferred = async { loadTop3CategoryList() }

            val storeInfo = StoreInfo.getStoreMg(customerId)

            //首先读取本地库里用户加入到购物车的商品列表
            val productList = SkuInfo.getProducts()
            productCount = productList.size
            val lastOrderKeyItemMap = HashMap<String, Int>()
            // When a last order exists, only its items that carry a preOrderGuid add their
            // quantity to lastOrderKeyItemMap, keyed by check key. The full item list is kept for
            // the pass further down.
            val lastOrderPreOrderList: List<SkuInfo> = if (AxspOrderMgr.getLastOrderGuid() == null) {
                emptyList()
            } else {
                val lastOrderItemsDeferred = async { loadOrderItems() }
                val lastOrderItems = lastOrderItemsDeferred.await()
                lastOrderItems.forEach {
                    if (it.preOrderGuid != null) {
                        lastOrderKeyItemMap[AxspOrderMgr.getCheckKey(it)] = it.fetchQuantity()
                    }
                }
                lastOrderItems
            }


            //预订单及剩余可购买量
            val remainPreOrderQuantityMap = HashMap<String, Int>()
            //先保存预订单商品列表
            AxspOrderMgr.getPreOrderSkuMap().clear()
            // Both shared maps are cleared before refilling so entries from an earlier refresh
            // don't remain.
            AxspOrderMgr.getSkuPreOrderMap().clear()
            val preOrderSkuList = preOrderSkuListDeferred.await()
            preOrderSkuList.forEach {
                val checkKey = AxspOrderMgr.getCheckKey(it)

                val lastOrderQuantity = lastOrderKeyItemMap[checkKey] ?: 0
                // Adds back what the last order took from this pre-order line. For example,
                // availableNum 5 plus 2 in the last order under the same check key gives 7.
                it.preOrderRemainCount = it.preOrderRemainCount + lastOrderQuantity

                // The total per product guid spans all of its pre-orders. For example, pre-order A
                // with 7 left and B with 3 left gives 10, which later becomes the product's
                // preOrderRemainCount.
                var remainCount = remainPreOrderQuantityMap[it.guid]
                if (remainCount == null) {
                    remainCount = it.preOrderRemainCount
                } else {
                    remainCount += it.preOrderRemainCount
                }
                remainPreOrderQuantityMap[it.guid] = remainCount
                AxspOrderMgr.getPreOrderSkuMap()[checkKey] = it

                // Maps a product guid to the list of pre-orders (id, number, name) it can be
                // ordered against.
                var preOrderList = AxspOrderMgr.getSkuPreOrderMap()[it.guid]
                if (preOrderList == null) {
                    preOrderList = ArrayList()
                    AxspOrderMgr.getSkuPreOrderMap()[it.guid] = preOrderList
                }
                val idCode = IdCode()
                idCode.id = it.preOrderGuid
                idCode.code = it.preOrderNo
                idCode.name = it.preOrderName
                preOrderList.add(idCode)
            }

            val category = categoryListDeferred.await()
            val top3List = categoryTop3ListDeferred.await()
            // The first category is selected by default. With no categories, an empty product list
            // is posted further down.
            this@AxspOrderMainViewModel.selectedCategoryId = if (!category.isEmpty()) category.get(0).id else null
            categoryLiveData.postValue(category)

            val categoryTop3Map = HashMap<String, ArrayList<JSONObject>>()
            // Rows without item_category are dropped, so they never rank a product.
            top3List.forEach {
                val itemCategory = it.getString("item_category")
                if (!TextUtils.isEmpty(itemCategory)) {
                    var itemList = categoryTop3Map[itemCategory]
                    if (itemList == null) {
                        itemList = ArrayList()
                        categoryTop3Map[itemCategory] = itemList
                    }
                    itemList.add(it)
                }
            }

            // Prices each last-order item for the store. If the item's pre-order line is absent
            // from the current pre-order list, its own quantity becomes its remaining count and it
            // is registered in the same maps as above. Otherwise its number, price and remaining
            // count are taken from the current entry, which already includes the added-back
            // quantity.
            lastOrderPreOrderList.forEach {
                SkuPriceUtils.initLinkPrice(storeInfo, it)

                val checkKey = AxspOrderMgr.getCheckKey(it)

                //加入预订单剩余可数量
                if (it.preOrderGuid != null) {
                    val preOrderSku = AxspOrderMgr.getPreOrderSkuMap()[checkKey]
                    //如果在预订单里没有，则使用上次订单里的预订
                    if (preOrderSku == null) {
                        it.preOrderRemainCount = it.fetchQuantity()


                        var remainCount = remainPreOrderQuantityMap[it.guid]
                        if (remainCount == null) {
                            remainCount = it.preOrderRemainCount
                        } else {
                            remainCount += it.preOrderRemainCount
                        }
                        remainPreOrderQuantityMap[it.guid] = remainCount
                        AxspOrderMgr.getPreOrderSkuMap()[checkKey] = it

                        var preOrderList = AxspOrderMgr.getSkuPreOrderMap()[it.guid]
                        if (preOrderList == null) {
                            preOrderList = ArrayList()
                            AxspOrderMgr.getSkuPreOrderMap()[it.guid] = preOrderList
                        }
                        val idCode = IdCode()
                        idCode.id = it.preOrderGuid
                        idCode.code = it.preOrderNo
                        idCode.name = it.preOrderName
                        preOrderList.add(idCode)
                    } else {
                        it.preOrderNo = preOrderSku.preOrderNo
                        it.preOrderPrice = preOrderSku.preOrderPrice
                        it.preOrderRemainCount = preOrderSku.preOrderRemainCount
                    }
                }

                // Discounted items are recorded in both AxspOrderMgr discount sets, once by
                // product guid and once by check key.
                if (it.isUse_discount) {
                    AxspOrderMgr.getSkuDiscountSet().add(it.guid)
                    AxspOrderMgr.getSkuDiscountSet2().add(checkKey)
                }
            }

            // revertPreOrder receives every item of the last order, not only the pre-order ones,
            // and is called only when that list is non-empty.
            if (lastOrderPreOrderList.isNotEmpty()) {
                AxspOrderMgr.revertPreOrder(lastOrderPreOrderList)
            }


            //客户产品
            val categoryFirstProductMap = HashMap<String?, MutableList<SkuInfo?>?>()
            categoryProductMap.clear()

            for (skuInfo in productList) {
                SkuPriceUtils.initLinkPrice(storeInfo, skuInfo)

                //如果客户已经有预订单，则修改草稿中对应商品的参数
                if (AxspOrderMgr.getSkuPreOrderMap().containsKey(skuInfo.guid)) {
                    skuInfo.isHasPreOrder = true
                    val l = remainPreOrderQuantityMap[skuInfo.guid]
                    skuInfo.preOrderRemainCount = if (l != null) l else 0
                }

                val productCategory = skuInfo.item_category
                // Products with an empty category stay out of categoryProductMap. They still reach
                // the full list through onLoadSuccess, so search can find them.
                if (!TextUtils.isEmpty(productCategory)) {
                    var top3List = categoryTop3Map[productCategory]
                    if (top3List != null) {
                        val ranking = findRankInList(skuInfo, top3List)
                        if (ranking > 0) {
                            skuInfo.rn = ranking
                        }
                    }

                    var subProductList = categoryProductMap[productCategory]
                    if (subProductList == null) {
                        subProductList = ArrayList()
                        categoryProductMap[productCategory] = subProductList
                    }

                    // Ranks above 3 are clamped to 3. A later product landing in an occupied slot
                    // replaces the earlier one, and ranked products are kept out of subProductList
                    // here so they appear only once.
                    if (skuInfo.rn > 0) {
                        var topProductList = categoryFirstProductMap[productCategory]
                        if (topProductList == null) {
                            topProductList = mutableListOf<SkuInfo?>(null, null, null)
                            categoryFirstProductMap[productCategory] = topProductList
                        }
                        if (skuInfo.rn > 3) {
                            skuInfo.rn = 3
                        }
                        topProductList[skuInfo.rn - 1] = skuInfo
                    } else {
                        subProductList.add(skuInfo)
                    }
                }
            }

            for (productCategory in categoryProductMap.keys) {
                val subProductList = categoryProductMap[productCategory]
                val topProductList = categoryFirstProductMap[productCategory]
                if (subProductList != null && topProductList != null) {
                    //只取前3个
                    for (i in 2 downTo 0) {
                        val skuInfo = topProductList[i]
                        if (skuInfo != null) {
                            subProductList.add(0, skuInfo)
                        }
                    }
                }
            }
            if (this@AxspOrderMainViewModel.selectedCategoryId != null) {
                productListLiveData.postValue(categoryProductMap[this@AxspOrderMainViewModel.selectedCategoryId])
            } else {
                productListLiveData.postValue(ArrayList<SkuInfo>())
            }
            // Hands the full, unfiltered product list to the paging base; this is the list
            // filterItems searches.
            onLoadSuccess(productList)
        }
    }


    /**
     * Applies only the pre-order-only toggle to the selected category's list, not the text or
     * brand filters. A category missing from the map posts an empty list.
     */
    private fun applyFilter2() {
        val currentProductList = categoryProductMap[this.selectedCategoryId]
        val filterList = ArrayList<SkuInfo>()
        currentProductList?.forEach({
            val preOrderFlag = if ((preOrderOnly.getValue() ?: false)) it.isHasPreOrder else true
            if (preOrderFlag) {
                filterList.add(it)
            }
        })
        productListLiveData.postValue(filterList)
    }

    fun restoreProductList() {
        // Reposts the current value of whichever stream is active so observers redraw it without
        // refiltering.
        if (searchActive.getValue()?: false){
            //全列表查询
            listLiveData.postValue(listLiveData.value)
        } else{
            productListLiveData.postValue(productListLiveData.value)
        }
    }

    fun togglePreOrderOnly(){
        // setValue, not postValue, so the new toggle value is visible to the filter call right
        // below. This requires the main thread.
        preOrderOnly.setValue(!(preOrderOnly.getValue() ?: false))

        //如果在搜索状态，要在搜索结果中再做过滤，否则在当前分类下再进行过滤
        if (searchActive.getValue() ?: false){
            filterItems(filter)
        } else{
            applyFilter2()
        }
    }

    override fun isFilterEnabled(): Boolean {
        return true
    }


    /**
     * Filters the full item list from the paging base, not the current category. A product must
     * pass the text, pre-order and brand tests together. A null or empty filter passes everyone on
     * text, so only the toggle and brand filters apply.
     */
    override fun filterItems(filter: String?) {
        setFilter(filter)
        val filterList = ArrayList<SkuInfo>()
        getItems().forEach({
            val filterFlag: Boolean
            //除了全文搜索外，所有的过滤都只在当前列表范围内过滤
            if (filter.isNullOrEmpty()) {
                filterFlag = true
            } else {
                filterFlag = matchesFilter(filter, it)
            }

            val preOrderFlag = if ((preOrderOnly.getValue() ?: false)) it.isHasPreOrder else true

            //有全文搜索的时候，不再进行分类过滤
            var brandFlag = true
            // In scan mode matchesFilter skips brands, so this check still restricts scan results.
            // A product with an empty brand_id is excluded whenever a brand filter is active.
            if (brandIds != null && brandIds!!.isNotEmpty()) {
                brandFlag = if (it.brand_id != null && it.brand_id.isNotEmpty()) brandIds!!.contains(
                    it.brand_id
                ) else false
            }

            if (filterFlag && preOrderFlag && brandFlag) {
                filterList.add(it)
            }
        })
        // Search counts as active only for a non-empty filter; null and "" both leave it false.
        searchActive.setValue(
            !(filter?.isEmpty() ?: true)
        )
        listLiveData.postValue(filterList)
        // Cleared after the pass, so the next typed filter uses name and code matching again.
        scanSearch = false
    }
}
