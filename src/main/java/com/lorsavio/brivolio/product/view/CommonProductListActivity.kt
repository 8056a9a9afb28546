/*
 * Shows a searchable list of SkuInfo and returns the tapped one to the caller. gotoAction starts
 * it for a result. onCreate builds the adapter in initUI, subscribes to the view model's list
 * LiveData, then asks the view model to refresh. Each list the LiveData emits replaces the
 * adapter's data, and search text goes to the view model's filterItems. Tapping a row puts that
 * SkuInfo into the result intent under "EXTRA_DATA" with RESULT_OK and leaves the screen.
 */
package com.lorsavio.brivolio.product.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel
import com.zhy.adapter.abslistview.BindingItemAdapter
import app.databinding.QueryListLayout2Binding
import app.ui.binding.OrderMainframeItemBinding
import app.brivolio.sku.SkuSearchViewModel

class CommonProductListActivity : BaseStatusActivity<SkuSearchViewModel>() {
    private lateinit var adapter: BindingItemAdapter<SkuInfo, OrderMainframeItemBinding>
    private lateinit var binding: QueryListLayout2Binding
    public override fun createViewModel(): SkuSearchViewModel {
        return ViewModelProvider(this).get(SkuSearchViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QueryListLayout2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // initUI must run before observeProducts. The observer's refreshAdapter reads the lateinit
        // adapter, and if the LiveData already holds a value it may fire at once, before the
        // adapter exists.
        initUI()
        observeProducts()
        showWaitDialog("加载界面中...")
        (viewModel as ListQueryViewModel).refresh(true)
    }

    private fun observeProducts() {
        // The view model's list LiveData is viewed as holding SkuInfo lists so it can feed the
        // SkuInfo-typed adapter. Observing with the activity as owner stops delivery once the
        // activity is destroyed.
        val liveData = (viewModel as SkuSearchViewModel).listLiveData as LiveData<MutableList<SkuInfo>?>
        liveData.observe(this) { productList: MutableList<SkuInfo>? ->
            refreshAdapter(this@CommonProductListActivity, productList)
        }
    }

    private fun initUI() {
        binding.panelTop.setTitle("商品选择")
        binding.panelSearch.setHint("请输入商品名称或编码")
        binding.panelListView.setEmptyView(binding.panelEmptyView)
        binding.panelTop.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {}
        })
        // The key may be null and is passed on unchanged.
        binding.panelSearch.setOnSearchListener { key: String? ->
            search(
                this@CommonProductListActivity,
                key
            )
        }
        adapter = object : BindingItemAdapter<SkuInfo, OrderMainframeItemBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): OrderMainframeItemBinding {
                return OrderMainframeItemBinding.inflate(
                    this@CommonProductListActivity.layoutInflater,
                    parent,
                    false
                )
            }

            override fun convertView(
                binding: OrderMainframeItemBinding,
                item: SkuInfo,
                position: Int
            ) {
                // Price, promotion icon and stock are hidden because this list is only for picking
                // a product.
                binding.skuPanel.setShowPrice(false)
                binding.skuPanel.setPriceViewVisible(false)
                binding.skuPanel.setShowPromotionIcon(false)
                binding.skuPanel.setData(item)
                binding.skuPanel.setStockViewVisible(false)
                binding.skuPanel.setCanClick(true)
                // The SkuInfo handed to the click callback is returned as is, even if null. The
                // caller reads it from "EXTRA_DATA" together with its request code.
                binding.skuPanel.setItemClickListener { productInfo: SkuInfo? ->
                    val data = Intent()
                    data.putExtra("EXTRA_DATA", productInfo)
                    setResult(RESULT_OK, data)
                    back()
                }
            }
        }
        binding.panelListView.setAdapter(adapter)
    }

    companion object {
        @JvmStatic
        fun gotoAction(context: Activity, requestCode: Int) {
            val intent = Intent(context, CommonProductListActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * The companion helpers take the activity as a parameter because the companion object has
         * no instance of its own.
         */
        private fun refreshAdapter(
            activity: CommonProductListActivity,
            productList: MutableList<SkuInfo>?
        ) {
            activity.adapter.refreshData(productList)
        }

        private fun search(activity: CommonProductListActivity, key: String?) {
            (activity.viewModel as SkuSearchViewModel).filterItems(key)
        }
    }
}
