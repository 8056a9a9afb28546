/*
 * Shows a searchable list of either stores or dealers, chosen by an integer type passed in the
 * fragment arguments, and lets each row open a detail screen or start a receipt-registration
 * workflow form. newFragment stores the type in a Bundle, onAttach copies it into the type field,
 * and createViewModel hands the same value to StoreListViewModel. Once the activity is created,
 * the list adapter is built, the view model's store LiveData is observed into it, and a forced
 * refresh loads the data behind a wait dialog. Search text goes to the view model's filter, and
 * the filtered results reach the adapter through the same LiveData.
 */
package com.lorsavio.brivolio.project.jgs.advance.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.tool.mvvm.view.BaseStatusFragment
import com.lorsavio.lib.tool.util.FileOpenUtil
import com.zhy.adapter.abslistview.BindingItemAdapter
import app.ui.binding.PlaceOrderItemBinding
import com.lorsavio.base.listener.NoDoubleClickListener
import app.databinding.QueryListFragment5Binding
import viewmodel.StoreListViewModel
import workflow.navigation.WorkflowH5FormNavigator

class JgsAdvanceStoreListFragment :
    BaseStatusFragment<StoreListViewModel, QueryListFragment5Binding>() {
    /**
     * Value 1 selects the store layout and actions. Every other value takes the dealer branches in
     * convertView and in the click handlers.
     */
    private var type = 1 //1：门店 2：经销商
    /**
     * Assigned only in initUI, so any code that touches it, including the LiveData observer, must
     * run after initUI.
     */
    private lateinit var adapter: BindingItemAdapter<StoreInfo, PlaceOrderItemBinding>

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): QueryListFragment5Binding {
        return QueryListFragment5Binding.inflate(inflater, container, false)
    }

    /**
     * Reads type, so the field must already hold the argument value from onAttach when this is
     * called. Otherwise the view model receives the default 1.
     */
    override fun createViewModel(): StoreListViewModel {
        return ViewModelProvider(this)[StoreListViewModel::class.java].apply {
            setStoreType(type)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initUI must run before observeStores: the observer calls adapter.refreshData, and
        // reading the lateinit adapter before it is assigned would throw.
        initUI()
        observeStores()
        baseActivity?.showWaitDialog("界面加载中...")
        viewModel.refresh(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing arguments Bundle and a missing key both fall back to 1, the store list.
        type = arguments?.getInt(BUNDLE_KEY_TYPE, 1) ?: 1
    }

    private fun observeStores() {
        viewModel.storeLiveData.observe(this) { items ->
            adapter.refreshData(items)
        }
    }

    private fun initUI() {
        binding.searchLayout.visibility = View.VISIBLE
        binding.searchLayout.setHint("请输入查询信息")
        binding.searchLayout.setOnSearchListener {
            viewModel.filterItems(it)
        }
        // When the adapter has no items, the list shows panelEmptyView instead.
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
                // Null fields become empty strings, so the labels never show the text null.
                val name = item.name ?: ""
                val addr = item.address ?: ""
                val code = item.code ?: ""
                val master = item.master ?: ""
                val contact = item.contact ?: ""
                val paymentRemain = item.payment_remain ?: ""
                val customerGuid = item.customer_guid ?: ""
                binding.run {
                    nameView.text = name
                    addrView.text = "地址: $addr"
                    // Row views are reused, so the store branch sets the visibility of both
                    // contact layouts on every bind instead of relying on the previous state.
                    if(type == 1){
                        contactLayout.visibility = View.GONE
                        contactLayout2.visibility = View.VISIBLE
                        val customerName = item.customer_name ?: ""
                        codeView.text = "门店编码: $code"
                        masterView.text = "所属经销商: $customerName"
                        masterView2.text = "店主: $master"
                        // An empty contact hides the dial view. Otherwise, tapping it dials that
                        // number through FileOpenUtil.
                        if(contact.isEmpty()) {
                            contactView2.visibility = View.GONE
                        }
                        else{
                            contactView2.visibility = View.VISIBLE
                            contactView2.setContent(contact)
                            contactView2.setOnClickListener(object : NoDoubleClickListener() {
                                override fun onNoDoubleClick(v: View?) {
                                    FileOpenUtil.callPhone(baseActivity, contact)
                                }
                            })
                        }
                        amountView2.text = paymentRemain
                    }
                    else{
                        codeView.text = "经销商编码: $code"
                        masterView.text = "经销商负责人: $master"
                        contactView.text = "经销商联系方式: $contact"
                        amountView.text = paymentRemain
                    }
                    btn.visibility = View.VISIBLE
                    btn2.visibility = View.VISIBLE
                    // Listeners are replaced on every bind and capture this row's item, so a
                    // recycled view always acts on the item it currently shows.
                    btn.setOnClickListener(object : NoDoubleClickListener() {
                        override fun onNoDoubleClick(v: View?) {
                            if(type == 1){
                                JgsStoreAdvanceDetailActivity.gotoAction(
                                    baseActivity,
                                    item.guid,
                                    item.name
                                )
                            }
                            else{
                                JgsDealerAdvanceDetailActivity.gotoAction(
                                    baseActivity,
                                    item.guid,
                                    item.name
                                )
                            }
                        }
                    })
                    btn2.setOnClickListener(object :  NoDoubleClickListener(){
                        override fun onNoDoubleClick(v: View?) {
                            // A store without a customer_guid cannot start the form: the user sees
                            // an error and nothing else happens. Dealers skip this check.
                            if(type == 1 && customerGuid.isEmpty()){
                                baseActivity?.alertError("请维护门店所属经销商后再次提交")
                                return
                            }
                            // dataJson carries the initial target values for the workflow form.
                            // target_type names store or dealer, and target_guid and target_name
                            // identify the clicked row.
                            val dataJson = JSONObject()
                            if(type == 1) dataJson["target_type"] = "门店"
                            else dataJson["target_type"] = "经销商"
                            dataJson["target_guid"] = item.guid
                            dataJson["target_name"] =item.name
                            dataJson["{VALUEKEY_BIZCAPTION}"] = "收款登记申请"
                            val templateGuid = "C0EA2C0B1BCBCE60E050A8C0DA007150"
                            val templateName = "收款登记"
                            val jsonName = "form/jgs/jgs_advanceinput_apply.json"
                            // Opens the form described by jsonName under the given template,
                            // passing dataJson and null for the remaining optional arguments.
                            WorkflowH5FormNavigator.startH5FormCustomWf(
                                baseActivity,
                                templateName,
                                null,
                                templateGuid,
                                jsonName,
                                dataJson,
                                null,
                                null
                            )
                        }

                    })
                }
            }
        }
        binding.panelListView.adapter = adapter
    }

    companion object{
        /**
         * newFragment writes the type under this key and onAttach reads it back.
         */
        val BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE"

        fun newFragment(type: Int): JgsAdvanceStoreListFragment {
            val fragment = JgsAdvanceStoreListFragment()
            val bundle = Bundle()
            bundle.putInt(BUNDLE_KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
