/*
 * Runs the order screen, which shows a category list, the products of the selected category, and a
 * search result list that replaces the category view while a search is active. Extras passed in by
 * gotoAction are read in onCreate and handed to AxspOrderMgr. That manager also keeps this
 * activity registered, supplies the cart count and stores the per-SKU discount flags. The view
 * model owns the lists and flags, and the activity observes its LiveData to refresh three
 * adapters. searchActive decides which list and which count text each update may touch.
 */
package com.lorsavio.brivolio.project.axsp.order.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.AxspActivityOrderMainBinding
import app.ui.binding.OrderMainframeItemBinding
import itembinding.IdNameItemBinding
import com.lorsavio.base.bean.IdName
import com.lorsavio.brivolio.R
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.brivolio.project.axsp.order.util.AxspOrderMgr
import com.lorsavio.brivolio.project.axsp.order.viewmodel.AxspOrderMainViewModel
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.lib.tool.util.ext.setGone
import com.lorsavio.lib.tool.util.ext.setInvisible
import com.lorsavio.lib.tool.util.ext.setVisible
import com.lorsavio.lib.tool.util.ext.singleClick
import com.zhy.adapter.abslistview.BindingItemAdapter

/**
 * AXSP 下单主页面
 */
class AxspOrderMainActivity : BaseStatusActivity<AxspOrderMainViewModel>() {

    companion object {

        /**
         * The extra keys written here must match the ones onCreate reads back. The value passed as
         * storeId is read there as customerId.
         */
        @JvmStatic
        fun gotoAction(
            activity: Activity,
            storeId: String?,
            in_store: Int,
            isCaching: Boolean,
            orderGuid: String?,
            orderNum: String?
        ) {
            // An in_store value or isCaching flag that is not passed is read back as 0 or false.
            val intent = Intent(activity, AxspOrderMainActivity::class.java)
            intent.putExtra("param", storeId)
            intent.putExtra("EXTRA_VALUE", in_store)
            intent.putExtra("EXTRA_TYPE", isCaching)
            intent.putExtra("EXTRA_CONTENT", orderGuid)
            intent.putExtra("EXTRA_DATA", orderNum)
            activity.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before initUI runs, so any access earlier than that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AxspActivityOrderMainBinding

    /**
     * Resolved on first use, when resources are available. It serves as the background of the
     * selected category row.
     */
    private val whiteColorLazy by lazy { resources.getColor(R.color.text_white) }

    private fun getWhiteColor(): Int = whiteColorLazy

    /**
     * 分类Adapter
     */
    private lateinit var adapter2: BindingItemAdapter<IdName, IdNameItemBinding>

    /**
     * 分类商品列表Adapter
     */
    private lateinit var adapter3: BindingItemAdapter<SkuInfo, OrderMainframeItemBinding>

    /**
     * 搜索商品列表Adapter
     */
    private lateinit var adapter: BindingItemAdapter<SkuInfo, OrderMainframeItemBinding>

    /**
     * Scoping the provider to this activity keeps one view model instance across configuration
     * changes.
     */
    override fun createViewModel(): AxspOrderMainViewModel {
        return ViewModelProvider(this).get(AxspOrderMainViewModel::class.java)
    }

    /**
     * Unregisters this activity from AxspOrderMgr before the base class handles going back.
     * onDestroy unregisters it as well.
     */
    override fun back() {
        AxspOrderMgr.removeActivityContext(this)
        super.back()
    }

    /**
     * Results of screens started from this activity are passed on, so the view model decides what
     * each request code means.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getViewModel().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The order matters here. initUI creates the adapters before observeViewModel subscribes,
     * because a LiveData that already holds a value delivers it at once and the refresh methods
     * use those adapters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AxspActivityOrderMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AxspOrderMgr.addActivityContext(this)

        // ======== 接收 Intent 参数 ========
        val customerId = getIntent().getStringExtra("param")
        // The string extras may be null here. The manager receives them as they are.
        AxspOrderMgr.setData(
            customerId,
            intent.getIntExtra("EXTRA_VALUE", 0),
            intent.getBooleanExtra("EXTRA_TYPE", false),
            intent.getStringExtra("EXTRA_CONTENT"),
            intent.getStringExtra("EXTRA_DATA")
        )

        // ======== 初始化View ========
        initUI()
        // 观察 ViewModel 数据变化并刷新 UI
        observeViewModel()

        // The wait dialog is shown before refresh starts loading.
        showWaitDialog("加载界面中...")
        // customerId is set before refresh, so the view model already has it when refreshing.
        getViewModel().customerId = customerId
        getViewModel().refresh()
    }

    override fun onDestroy() {
        AxspOrderMgr.removeActivityContext(this)
        super.onDestroy()
    }

    /**
     * This runs on every resume, including the first one right after onCreate, so the product list
     * is restored after returning from other screens.
     */
    override fun onResume() {
        super.onResume()
        getViewModel().restoreProductList()
    }

    /**
     * Returning true consumes the back key, so the default finish never runs.
     * AxspOrderMgr.checkBack alone decides what back does.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 初始化View
     */
    private fun initUI() {
        // 标题栏
        binding.panelTop.setTitle("下单")
        // 搜索框
        binding.panelSearch.setHint("请输入产品名称或编码")
        binding.panelSearch.setIconVisible(true)
        // 预订单勾选区域
        binding.checkPreOrderLayout.setVisible()
        // The left button shares handleBack with the hardware back key, so both paths behave the
        // same.
        binding.panelTop.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                handleBack()
            }

            override fun rightBtnClick() {
                // 跳转到购物车界面
                AxspOrderShoppingCartActivity.gotoAction(this@AxspOrderMainActivity)
            }
        })

        // Typed text goes to filterItems. The icon starts scanning, and the scanned result comes
        // back through scanResult into the search box.
        binding.panelSearch.setOnSearchListener { content -> onSearch(content) }
        binding.panelSearch.setOnIconClickListener { onSearchIconClick() }

        // 预订单勾选
        binding.checkPreOrderLayout.singleClick {
            // Only the view model state is toggled here. The checkbox follows through the
            // preOrderOnly observer.
            getViewModel().togglePreOrderOnly()
        }

        // 品牌筛选
        binding.filterBrandIcon.singleClick {
            getViewModel().openProductFilter(this@AxspOrderMainActivity)
        }

        // 清空品牌筛选
        binding.filterClear.singleClick {
            getViewModel().resetFilter()
        }

        // Adapters must exist before observeViewModel runs.
        initAdapters()
    }

    /**
     * 订阅数据
     */
    private fun observeViewModel() {
        // 购物车商品总数
        totalSkuCountLiveData().observe(this) { count ->
            updateUnreadCount(count)
        }
        // 预订单勾选状态
        getViewModel().preOrderOnly.observe(this) { isChecked ->
            updateCheckState(isChecked)
        }
        // 查询商品匹配的商品列表
        getViewModel().listLiveData.observe(this) { filteredList ->
            updateFilterList(filteredList)
        }
        // 扫码搜索结果
        getViewModel().scanResult.observe(this) { s ->
            setSearchContent(s)
        }
        // 品牌筛选
        getViewModel().brandFilterState.observe(this) { hasFilter ->
            updateFilterClearVisibility(hasFilter)
        }
        // 产品分类列表
        getViewModel().categoryLiveData.observe(this) { categoryList ->
            refreshAdapter2(categoryList)
        }
        // 分类商品列表
        getViewModel().productListLiveData.observe(this) { productList ->
            refreshAdapter3(productList)
        }
        // 判断搜索面板是否可见
        getViewModel().searchActive.observe(this) { isActive ->
            updatePanelVisibility(isActive == true)
        }
    }

    /**
     * The cart total comes from the shared manager rather than the view model, so every registered
     * order screen sees the same count.
     */
    private fun totalSkuCountLiveData(): LiveData<Int> {
        return AxspOrderMgr.getTotalSkuCountLiveData()
    }

    /**
     * This updates only while search is active. The count text reads matches over the total, so 3
     * matches out of 120 products shows "3/120". A null list counts as 0.
     */
    private fun updateFilterList(filteredList: List<SkuInfo?>?) {
        if (getViewModel().searchActive.getValue() == true) {
            binding.filterCountView.text = "${filteredList?.size ?: 0}/${getViewModel().productCount}"
            adapter.refreshData(filteredList)
        }
    }

    private fun setSearchContent(s: String?) {
        binding.panelSearch.setContent(s)
    }

    private fun updateFilterClearVisibility(hasFilter: Boolean?) {
        if (hasFilter == true) {
            binding.filterClear.setVisible()
        } else {
            binding.filterClear.setInvisible()
        }
    }

    private fun refreshAdapter2(categoryList: List<IdName?>?) {
        adapter2.refreshData(categoryList)
    }

    /**
     * This mirrors updateFilterList. It updates only while search is inactive, so search results
     * keep both the list view and the count text until search ends.
     */
    private fun refreshAdapter3(productList: List<SkuInfo?>?) {
        if (getViewModel().searchActive.getValue() != true) {
            binding.filterCountView.text = "${productList?.size ?: 0}/${getViewModel().productCount}"
            adapter3.refreshData(productList)
        }
    }

    /**
     * 搜索面板是否可见
     */
    @SuppressLint("SetTextI18n")
    private fun updatePanelVisibility(isActive: Boolean) {
        // Only one of the two areas is visible at a time. The search list and the category content
        // swap between VISIBLE and GONE.
        if (isActive) {
            binding.panelListview.setVisible()
            binding.contentLayout.setGone()
        } else {
            binding.panelListview.setGone()
            binding.contentLayout.setVisible()

            // The count text was last written from the search results, so it is recomputed from
            // the category list's current value. For example, 20 products out of 120 gives
            // "20/120".
            binding.filterCountView.text =
                "${getViewModel().productListLiveData.getValue()?.size ?: 0}/${getViewModel().productCount}"
        }
    }

    // 购物车商品总数
    private fun updateUnreadCount(count: Int) {
        binding.panelTop.setRightTextUnread(count)
    }

    // 预订单勾选状态
    private fun updateCheckState(isChecked: Boolean?) {
        // A null state shows as unchecked.
        binding.checkPreOrderBtn.isChecked = isChecked ?: false
    }

    private fun onSearch(content: String) {
        getViewModel().filterItems(content)
    }

    private fun onSearchIconClick() {
        getViewModel().scanCode(this)
    }

    /**
     * 初始化 Adapter
     */
    private fun initAdapters() {
        // 搜索列表 adapter
        adapter = object : BindingItemAdapter<SkuInfo, OrderMainframeItemBinding>() {
            // Passing true hides the TOP rank badge in search results.
            override fun convertView(binding: OrderMainframeItemBinding, sku: SkuInfo, position: Int) {
                convertProductView(binding, sku, position, true)
            }

            override fun createItemViewBinding(parent: ViewGroup): OrderMainframeItemBinding {
                return OrderMainframeItemBinding.inflate(getLayoutInflater(), parent, false)
            }
        }
        binding.panelListview.setAdapter(adapter)

        // 分类adapter
        adapter2 = object : BindingItemAdapter<IdName, IdNameItemBinding>() {
            // Rows are recycled, so the background and click handler are set again on every bind.
            override fun convertView(binding: IdNameItemBinding, data: IdName, position: Int) {
                binding.nameView.text = data.name
                // 选中分类样式
                if (getViewModel().selectedCategoryId == data.id) {
                    binding.nameView.setBackgroundColor(getWhiteColor())
                } else {
                    binding.nameView.background = null
                }
                binding.getRoot().singleClick {
                    // 只有和当前分类不同才处理点击事件
                    if (getViewModel().selectedCategoryId != data.id) {
                        getViewModel().onCategorySelected(data.id)
                        adapter2.notifyDataSetChanged()
                    }
                }
            }

            override fun createItemViewBinding(parent: ViewGroup): IdNameItemBinding {
                return IdNameItemBinding.inflate(getLayoutInflater(), parent, false)
            }
        }
        binding.panelListview2.setAdapter(adapter2)

        // 分类商品adapter
        adapter3 = object : BindingItemAdapter<SkuInfo, OrderMainframeItemBinding>() {
            override fun convertView(binding: OrderMainframeItemBinding, sku: SkuInfo, position: Int) {
                convertProductView(binding, sku, position, false)
            }

            override fun createItemViewBinding(parent: ViewGroup): OrderMainframeItemBinding {
                return OrderMainframeItemBinding.inflate(getLayoutInflater(), parent, false)
            }
        }
        // The empty view appears whenever the category product list has no items.
        binding.panelListview3.setEmptyView(binding.panelEmptyview)
        binding.panelListview3.setAdapter(adapter3)
    }

    private fun onSkuSelected(clickedSku: SkuInfo) {
        // Opens product selection for the clicked SKU, using this activity as the context.
        getViewModel().openProductSelect(this, clickedSku)
    }

    private fun handleBack() {
        AxspOrderMgr.checkBack(this)
    }

    // 抽取重复 UI 逻辑方法
    private fun convertProductView(
        binding: OrderMainframeItemBinding,
        sku: SkuInfo,
        position: Int,
        isFilterList: Boolean
    ) {
        // This method is shared by the search and category adapters. The flag only controls the
        // rank badge.
        binding.skuPanel.setCanClick(true)
        binding.skuPanel.setShowPromotionIcon(false)
        binding.skuPanel.setDiscountLayoutVisible(true)
        binding.skuPanel.setData(sku)

        // When single_uom is null or empty, the unit falls back to "支". For example,
        // preOrderRemainCount 5 shows "可用预定量: 5 支".
        var unit = sku.single_uom
        if (TextUtils.isEmpty(unit)) {
            unit = "支"
        }
        if (sku.isHasPreOrder) {
            binding.skuPanel.setRemainCountView2Text("可用预定量: " + sku.preOrderRemainCount + " " + unit)
        } else {
            binding.skuPanel.setRemainCountView2Visible(false)
        }

        // The badge shows only in the category list and only for rn > 0, so rn 3 shows "TOP3" and
        // rn 0 hides it.
        if (!isFilterList && sku.rn > 0) {
            binding.skuPanel.setSkuSortViewVisible(true)
            binding.skuPanel.setSkuSortViewText("TOP" + sku.rn)
        } else {
            binding.skuPanel.setSkuSortViewVisible(false)
        }

        // The checked state is read from AxspOrderMgr with false as the second argument. The click
        // flips the manager's current value rather than the view's state, then writes it back,
        // keeping the manager as the source of truth.
        binding.skuPanel.setDiscountBtnChecked(AxspOrderMgr.isUseDiscount(sku, false))
        // The !! throws if getDiscountLayout returns null.
        binding.skuPanel.getDiscountLayout()!!.singleClick {
            val newChecked = !AxspOrderMgr.isUseDiscount(sku, false)
            binding.skuPanel.setDiscountBtnChecked(newChecked)
            AxspOrderMgr.setSkuDiscountChecked(sku, false, newChecked)
        }

        // 点击行为处理
        binding.skuPanel.setItemClickListener { info -> onSkuSelected(info!!) }
    }
}
