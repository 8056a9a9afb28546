/*
 * Shows the visit lines from VisitLineListViewModel in a searchable list with a count banner, and
 * opens a line's store list when a row is tapped. onActivityCreated builds the adapter in initUI
 * before observeLines subscribes, because applyLines writes into that lateinit adapter. onResume
 * asks the view model to refresh, so the list reloads each time the fragment comes back into view,
 * including after returning from a line's store list. An empty result asks the host activity to
 * switch to its free store tab.
 */
package com.lorsavio.yefeng.visit.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import app.binding2.LineListItemBinding
import app.databinding.QueryListFragment5Binding
import com.lorsavio.lib.tool.mvvm.view.BaseStatusFragment
import com.zhy.adapter.abslistview.BindingItemAdapter
import visit.filter.VisitLineListViewModel
import com.lorsavio.base.listener.NoDoubleClickListener

class YefengVisitLineListFragment : BaseStatusFragment<VisitLineListViewModel, QueryListFragment5Binding>() {

    private lateinit var adapter: BindingItemAdapter<JSONObject, LineListItemBinding>

    private fun observeLines() {
        // Observes with the fragment as lifecycle owner, so updates stop arriving once the
        // fragment is stopped.
        viewModel.listLiveData.observe(this) { applyLines(it as List<JSONObject>?) }
    }

    private fun applyLines(list: List<JSONObject>?) {
        adapter.refreshData(list)
        // A null list counts as zero lines, which gives a count of 0 in the banner and also
        // triggers the tab switch below.
        val count = list?.size ?: 0
        binding.searchLayout.setAlert("线路数: $count")
        // The safe cast means nothing happens when the fragment is hosted by any other activity.
        if (count == 0) {
            (baseActivity as? YefengStoreVisitMainActivity)?.selectFreeStoreTab()
        }
    }

    private fun initUI() {
        binding.searchLayout.setVisibility(View.VISIBLE)
        binding.searchLayout.setHint("请输入线路属性查询")
        binding.searchLayout.setAlert("线路数: 0")
        binding.searchLayout.setAlertVisible(true)
        // Search text goes to the view model's filter, and the filtered result comes back through
        // listLiveData.
        binding.searchLayout.setOnSearchListener { viewModel.filterItems(it) }
        binding.panelListView.emptyView = binding.panelEmptyView
        adapter = object : BindingItemAdapter<JSONObject, LineListItemBinding>() {
            // Rows are numbered from the adapter position plus one, so the first row shows 1.
            override fun convertView(binding: LineListItemBinding, item: JSONObject, position: Int) {
                val regionName = item.getString("region_name")
                // The id, name and region are read into locals so the click listener below passes
                // the values of this item.
                val lineId = item.getString("line_guid")
                val lineName = item.getString("line_name")
                val storeCount = item.getIntValue("store_count")
                binding.numView.text = (position + 1).toString()
                binding.numView.visibility = View.VISIBLE
                binding.userNameView.text = regionName
                binding.userNameView.visibility = View.VISIBLE
                binding.lineNameView.text = item.getString("line_name")
                binding.countView.text = "门店数量: $storeCount"
                binding.root.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        YefengVisitLineStoreListActivity.gotoAction(
                            baseActivity,
                            lineId,
                            lineName,
                            regionName
                        )
                    }
                })
            }

            override fun createItemViewBinding(parent: ViewGroup): LineListItemBinding {
                return LineListItemBinding.inflate(layoutInflater, parent, false)
            }
        }
        binding.panelListView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Passes true on every resume, so the list is reloaded rather than served from earlier
        // state.
        viewModel.refresh(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
        observeLines()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): QueryListFragment5Binding {
        return QueryListFragment5Binding.inflate(inflater, container, false)
    }

    override fun createViewModel(): VisitLineListViewModel {
        // Scoped to this fragment, so the view model lives as long as the fragment does.
        return ViewModelProvider(this).get(VisitLineListViewModel::class.java)
    }
}
