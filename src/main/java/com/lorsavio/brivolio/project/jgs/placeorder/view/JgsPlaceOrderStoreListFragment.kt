/*
 * Shows a searchable list of stores for one type, read from the fragment arguments, and starts an
 * order for the store a user taps. The type is supplied through newFragment and selects both the
 * view model's store type and, for each row, which set of labels is shown. Data flows from
 * viewModel.refresh to storeLiveData, whose observer hands each list to the adapter, while search
 * text goes to filterItems. Tapping a row resets the shared OrderMgr and records that store before
 * the order screen opens.
 */
package com.lorsavio.brivolio.project.jgs.placeorder.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.databinding.QueryListFragment5Binding
import app.ui.binding.PlaceOrderItemBinding
import com.lorsavio.brivolio.utils.OrderMgr.INSTANCE as OrderMgr
import com.lorsavio.brivolio.utils.OrderUtils
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.tool.mvvm.view.BaseStatusFragment
import com.zhy.adapter.abslistview.BindingItemAdapter
import viewmodel.StoreListViewModel
import com.lorsavio.base.listener.NoDoubleClickListener

class JgsPlaceOrderStoreListFragment :
    BaseStatusFragment<StoreListViewModel, QueryListFragment5Binding>() {

    companion object {

        val BUNDLE_KEY_TYPE: String = "BUNDLE_KEY_TYPE"

        fun newFragment(type: Int): JgsPlaceOrderStoreListFragment {
            val fragment = JgsPlaceOrderStoreListFragment()
            val bundle = Bundle()
            bundle.putInt(BUNDLE_KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var adapter: BindingItemAdapter<StoreInfo, PlaceOrderItemBinding>

    private fun initUI() {
        binding.searchLayout.visibility = View.VISIBLE
        binding.searchLayout.setHint("请输入名称或编码")
        binding.searchLayout.setOnSearchListener { s -> viewModel.filterItems(s) }

        binding.panelListView.setEmptyView(binding.panelEmptyView)

        adapter = object : BindingItemAdapter<StoreInfo, PlaceOrderItemBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): PlaceOrderItemBinding {
                return PlaceOrderItemBinding.inflate(layoutInflater, parent, false)
            }

            override fun convertView(
                binding: PlaceOrderItemBinding,
                item: StoreInfo,
                position: Int
            ) {
                // This is read again for each row rather than cached; a missing argument bundle or
                // key falls back to type 1, which matches createViewModel.
                val type = arguments?.getInt(BUNDLE_KEY_TYPE, 1) ?: 1
                // Null fields become empty strings, so each label shows only its prefix instead of
                // the word null.
                val name = item.name ?: ""
                val addr = item.address ?: ""
                val code = item.code ?: ""
                val master = item.master ?: ""
                val contact = item.contact ?: ""
                val amount = item.payment_remain ?: ""

                binding.nameView.text = name
                binding.addrView.text = "地址: $addr"
                binding.amountView.text = amount

                // type 1 lists stores, any other type lists dealers
                if (type == 1) {
                    binding.codeView.text = "门店编码: $code"
                    binding.masterView.text = "店主: $master"
                    binding.contactView.text = "店主联系方式: $contact"
                } else {
                    binding.codeView.text = "经销商编码: $code"
                    binding.masterView.text = "经销商负责人: $master"
                    binding.contactView.text = "经销商联系方式: $contact"
                }
                binding.root.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        // Clearing comes first, so state from an earlier order is reset and the
                        // tapped item is the store recorded before the order screen opens.
                        OrderMgr.clear()
                        OrderMgr.setStoreInfo(item)
                        OrderUtils.startOrderMainForStore(baseActivity, item)
                    }
                })
            }
        }
        binding.panelListView.setAdapter(adapter)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): QueryListFragment5Binding {
        return QueryListFragment5Binding.inflate(inflater, container, false)
    }

    override fun createViewModel(): StoreListViewModel {
        // The type defaults to 1 when no arguments were set, for example when the fragment is
        // built without newFragment.
        val type = arguments?.getInt(BUNDLE_KEY_TYPE, 1) ?: 1
        val viewModel = ViewModelProvider(this)[StoreListViewModel::class.java]
        viewModel.setStoreType(type)
        return viewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // initUI must run before observe, because the observer writes to the lateinit adapter that
        // initUI creates.
        initUI()

        viewModel.storeLiveData.observe(this) { data ->
            adapter.refreshData(data as MutableList<StoreInfo>)
        }

        baseActivity?.showWaitDialog("界面加载中...")

        // The wait dialog is shown first so that it covers this initial load.
        viewModel.refresh(true)
    }
}
