/*
 * Shows a searchable list of SKUs under one selected pre-order, with each item's pre-order price,
 * remaining quantity and total quantity. gotoAction starts it with a store id and a pre-order
 * IdName. onCreate reads both, builds the UI and list adapter, subscribes to the view model, and
 * then hands the selection to the view model and asks it to load items. The view model's list
 * LiveData feeds the adapter, and its selected pre-order LiveData sets the selector label. Search
 * text, selector taps and activity results are all passed on to the view model.
 */
package com.lorsavio.brivolio.project.axsp.preorder.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.OrderMainframeItemBinding
import app.ui.binding.PreorderScanBinding
import com.lorsavio.base.bean.IdName
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.brivolio.project.axsp.preorder.viewmodel.AxspPreOrderItemViewModel
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.lib.tool.util.ext.singleClick
import com.zhy.adapter.abslistview.BindingItemAdapter

class AxspPreOrderScanActivity :BaseStatusActivity<AxspPreOrderItemViewModel>(){

    /**
     * Inflated in onCreate before initUI runs; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: PreorderScanBinding
    /**
     * Set only at the end of initUI. refreshList depends on it, so observeViewModel must be called
     * after initUI, which is the order onCreate uses.
     */
    lateinit var adapter: BindingItemAdapter<SkuInfo,OrderMainframeItemBinding>

    override fun createViewModel(): AxspPreOrderItemViewModel {
        return ViewModelProvider(this).get(AxspPreOrderItemViewModel::class.java)
    }

    private fun observeViewModel() {
        // Each emission replaces the whole adapter contents through refreshData.
        viewModel.listLiveData.observe(this) {
            refreshList(it)
        }
        viewModel.selectedPreOrder.observe(this) {
            showSelectedName(it)
        }
    }

    private fun refreshList(list: List<SkuInfo>) {
        adapter.refreshData(list)
    }

    private fun showSelectedName(name: IdName) {
        binding.selectView.content = name.name
    }

    private fun onSearch(query: String) {
        viewModel.filterItems(query)
    }

    private fun initUI() {
        binding.panelTop.setTitle("预订单")
        binding.panelSearch.setHint("请输入产品名称或编码")
        binding.selectView.label = "预订单"

        binding.panelTop.setTopBarClickListener(object : TopBarClickListener{
            override fun leftBtnClick() {
                back()
            }
            override fun rightBtnClick() {

            }

        })
        binding.panelSearch.setOnSearchListener { query -> onSearch(query) }

        binding.selectView.singleClick {
            viewModel.openPreOrderList(this@AxspPreOrderScanActivity)
        }

        val adapter = object : BindingItemAdapter<SkuInfo,OrderMainframeItemBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): OrderMainframeItemBinding {
                return OrderMainframeItemBinding.inflate(layoutInflater,parent, false)
            }
            override fun convertView(binding: OrderMainframeItemBinding, item: SkuInfo, position: Int) {
                // boxName is only checked for emptiness; the quantity labels below use goodName
                // alone.
                val boxName: String? = item.pack_uom
                var goodName: String? = item.single_uom
                // fall back to default units when the item has none
                if (TextUtils.isEmpty(boxName)) {
                    // The default is written into the SkuInfo itself, so the list item keeps it on
                    // later binds.
                    item.pack_uom = "箱"
                }
                if (TextUtils.isEmpty(goodName)) {
                    goodName = "支"
                    // The item and the local are both updated, so the labels below always get a
                    // non-empty unit.
                    item.single_uom = goodName
                }
                binding.skuPanel.setShowPromotionIcon(false)
                binding.skuPanel.setData(item)
                binding.skuPanel.setPreOrderCountLayoutVisible(true)

                binding.skuPanel.setPricePreViewText("预定价格: ")
                binding.skuPanel.setPrice(item.preOrderPrice)
                binding.skuPanel.setRemainCountViewText("可用预定量: " + item.preOrderRemainCount + " " + goodName)
                binding.skuPanel.setTotalCountViewText("总预定量: " + item.preOrderTotalCount + " " + goodName)
            }

        }
        this@AxspPreOrderScanActivity.adapter = adapter

        binding.panelListView.setAdapter(adapter)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Called after super, so the base handling runs first and every result still reaches the
        // view model.
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PreorderScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The key matches gotoAction; the value may be null if the caller passed a null storeId.
        val organizationId = intent.getStringExtra("param")
        // The non-null cast throws if this extra is missing, so the activity must be started with
        // it, as gotoAction does.
        val selectedPreOrderName = intent.getSerializableExtra("EXTRA_DATA") as IdName
        initUI()
        observeViewModel()
        showWaitDialog("加载界面中...")
        // The selection is set before loadSkuItems so the load runs with this organization and
        // pre-order.
        viewModel.setSelection(organizationId, selectedPreOrderName)
        viewModel.loadSkuItems()
    }


    companion object {
        @JvmStatic
        fun gotoAction(activity: Activity, storeId: String?, preOrder: IdName) {
            val intent = Intent(activity, AxspPreOrderScanActivity::class.java)
            intent.putExtra("param", storeId)
            intent.putExtra("EXTRA_DATA", preOrder)
            activity.startActivity(intent)
        }
    }
}
