/*
 * Lists stores near the given coordinates with search, pull-to-refresh and manual load-more, while
 * the ViewModel keeps which stores are selected. The coordinates arrive as arguments, are read in
 * onAttach, and are pushed to the ViewModel before the first refresh. Each list update from the
 * ViewModel's listLiveData goes through onStoreChanged. That method rebinds the adapter, switches
 * the empty view and stops any running refresh or load-more animation. Row clicks and the host
 * activity's confirm button only forward to the ViewModel, which owns all selection logic.
 */
package com.lorsavio.lib.core.visitplan2.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.databinding.RecyclerListFragmentBinding
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.component.util.RefreshUtils
import com.lorsavio.lib.core.visitplan2.viewmodel.VisitPlanAreaStoreSelectViewModel
import com.lorsavio.lib.tool.mvvm.view.BaseStatusFragment
import com.lorsavio.lib.tool.util.ext.singleClick
import com.zhy.adapter.recyclerview.ItemBindingAdapter
import databinding.ItemStoreBinding

class VisitPlanAreaStoreSelectFragment : BaseStatusFragment<VisitPlanAreaStoreSelectViewModel, RecyclerListFragmentBinding>() {
    /**
     * Created in initUI; initUI must run before observeStores because onStoreChanged uses it.
     */
    private lateinit var adapter: ItemBindingAdapter<JSONObject, ItemStoreBinding>

    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    override fun createViewModel(): VisitPlanAreaStoreSelectViewModel {
        return ViewModelProvider(this).get(VisitPlanAreaStoreSelectViewModel::class.java)
    }

    /**
     * Location is set before refresh so the first request is made with the coordinates from the
     * arguments, and the previous selection is restored before rows are bound.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initUI()

        observeStores()

        viewModel.updateLocation(latitude, longitude)
        viewModel.restoreSelection()
        viewModel.refresh()
    }

    private fun observeStores(){
        viewModel.listLiveData.observe(this
        ) {
            // The LiveData value is cast unchecked; a null value is handled downstream like an
            // empty list.
            onStoreChanged(it as List<JSONObject>?)
        }
    }


    private fun onStoreChanged(storeList:List<JSONObject>?){
        adapter.refreshData(storeList)

        // A null list and an empty list both show the empty panel.
        if(storeList != null && storeList.isNotEmpty()){
            binding.panelEmptyView.visibility = View.GONE
        }else{
            binding.panelEmptyView.visibility = View.VISIBLE
        }

        // 结束下拉刷新
        if(binding.panelRefresh.isRefreshing){
            binding.panelRefresh.finishRefresh()
        }

        // Load-more is also finished by the listener passed to loadNextPage; the isLoading check
        // keeps a second finish from running.
        if(binding.panelRefresh.isLoading){
            binding.panelRefresh.finishLoadMore()
        }
    }

    private fun initUI(){
        binding.searchLayout.visibility = View.VISIBLE
        binding.searchLayout.setHint("请输入门店属性查询")
        binding.searchLayout.setDoneListener{
            doSearch()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(baseActivity, DividerItemDecoration.VERTICAL))

        binding.panelRefresh.setRefreshEnabled(true)
        binding.panelRefresh.setLoadMoreEnabled(true)
        // Auto load-more is off, so the next page loads only when the user pulls up.
        binding.panelRefresh.setAutoLoadMoreEnabled(false)

        RefreshUtils.initRefreshLayout(context, binding.panelRefresh)

        binding.panelRefresh.setOnRefreshListener{
            viewModel.reload()
        }

        binding.panelRefresh.setOnLoadMoreListener{ layout ->
            viewModel.loadNextPage(listener = { layout.finishLoadMore() })
        }

        // 初始化adapter
        adapter = object : ItemBindingAdapter<JSONObject, ItemStoreBinding>() {

            override fun convertView(
                binding: ItemStoreBinding,
                data: JSONObject,
                position: Int,
            ) {
                val address: String? = data.getString("address")
                // Checked state is read from the ViewModel on every bind because recycled rows
                // would otherwise keep a previous store's state.
                binding.checkbox.isChecked = viewModel.isSelected(data)
                binding.nameText.text = data.getString("name")
                binding.storeTypeText.text = data.getString("storeType")
                binding.addressText.text = "地址: ${address ?: ""}"
                binding.distanceText.text = data.getString("distance_select")
                binding.arrow.visibility = View.GONE

                val root: View = binding.root
                // The whole row toggles selection; the checkbox view is handed over so the
                // ViewModel can update it directly.
                root.singleClick {
                    viewModel.toggleSelection(binding.checkbox, data)
                }
            }

            override fun createItemViewBinding(parent: ViewGroup): ItemStoreBinding {
                return ItemStoreBinding.inflate(layoutInflater, parent, false)
            }
        }
        binding.recyclerView.setAdapter(adapter)
    }

    /**
     * Called from the host activity's "完成" button.
     */
    fun confirmSelection(){
        viewModel.confirmSelection()
    }

    private fun doSearch() {
        // The raw search text goes to the ViewModel as is, empty text included.
        val key: String = binding.searchLayout.getContent()
        viewModel.onSearch(key)
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RecyclerListFragmentBinding {
        return RecyclerListFragmentBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Null arguments give 0.0, the same as missing keys.
        this.latitude = arguments?.getDouble("EXTRA_LAT", 0.0) ?: 0.0
        this.longitude = arguments?.getDouble("EXTRA_LNG", 0.0) ?: 0.0
    }

    companion object {
        /**
         * The argument keys here must match the ones onAttach reads.
         */
        fun newFragment(selectLat: Double, selectLng: Double): VisitPlanAreaStoreSelectFragment {
            val frag = VisitPlanAreaStoreSelectFragment()
            val data = Bundle()
            data.putDouble("EXTRA_LAT", selectLat)
            data.putDouble("EXTRA_LNG", selectLng)
            frag.arguments = data
            return frag
        }
    }
}
