/*
 * Shows a searchable list of stores to visit, either along one route or freely, and opens the
 * store-visit screen when a row is tapped. newFragment packs the list type and optional route id
 * and name into arguments, and createViewModel reads them to set up the view model. After the
 * activity is created, the search bar and adapter are built first, then the view model's list is
 * observed to refill rows and the store count. Every onResume asks the view model to refresh. On
 * tap, a visit record found for today can replace the tapped store's id, data and visit type.
 */
package com.lorsavio.yefeng.visit.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding3.ItemStoreViewBinding
import app.databinding.QueryListFragment5Binding
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.tool.bean.VisitBeginInfo
import com.lorsavio.lib.tool.mvvm.view.BaseStatusFragment
import com.lorsavio.lib.tool.util.TimeUtil
import com.xiaojinzi.component.impl.Router
import com.zhy.adapter.abslistview.BindingItemAdapter
import visit.filter.VisitStoreListViewModel
import com.lorsavio.base.listener.NoDoubleClickListener

/**
 * 按线路走访门店列表
 * 自由走访门店列表
 */
class YefengVisitStoreListFragment : BaseStatusFragment<VisitStoreListViewModel, QueryListFragment5Binding>() {
    /**
     * Assigned only in initUI, so the list observer must not run before that.
     */
    lateinit var adapter: BindingItemAdapter<StoreInfo, ItemStoreViewBinding>
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): QueryListFragment5Binding {
        return QueryListFragment5Binding.inflate(inflater, container, false)
    }

    override fun createViewModel(): VisitStoreListViewModel {
        // Falls back to TYPE_FREE when there are no arguments or the key is missing.
        val type = arguments?.getInt(BUNDLE_KEY_TYPE, TYPE_FREE) ?: TYPE_FREE
        val mViewModel = ViewModelProvider(this)[VisitStoreListViewModel::class.java]
        mViewModel.setType(type)
        // Only route mode passes the route id and name; in other modes they are never read.
        if (type == TYPE_LINE) {
            mViewModel.setSearchParams(arguments?.getString(BUNDLE_KEY_LINEID), arguments?.getString(BUNDLE_KEY_LINENAME))
        }
        return mViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
        // Must come after initUI: the observer uses the lateinit adapter, and reading it earlier
        // would throw.
        observeStores()
    }

    private fun observeStores() {
        viewModel.listLiveData.observe(this) {
            // A null list is passed to the adapter as is and shows a count of 0.
            adapter.refreshData(it as List<StoreInfo>?)
            binding.searchLayout.setAlert("门店数: " + (it?.size ?: 0))
        }
    }

    /**
     * 初始化界面
     */
    private fun initUI() {
        binding.searchLayout.setVisibility(View.VISIBLE)
        binding.searchLayout.setHint("请输入门店属性查询")
        binding.searchLayout.setAlert("门店数: 0")
        binding.searchLayout.setAlertVisible(true)
        // Each search hands the text to the view model; filtered rows come back through the
        // observer in observeStores.
        binding.searchLayout.setOnSearchListener {
            viewModel.filterItems(it)
        }
        binding.panelListView.setEmptyView(binding.panelEmptyView)
        adapter = object : BindingItemAdapter<StoreInfo, ItemStoreViewBinding>() {
            override fun convertView(binding: ItemStoreViewBinding, item: StoreInfo, position: Int) {
                binding.storeView.bindWithVisitState(baseActivity, item, 2000, item.state_check)
                binding.root.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        val type = arguments?.getInt(BUNDLE_KEY_TYPE, TYPE_FREE) ?: TYPE_FREE
                        // Route mode maps to 0; free, visited or any other type maps to 1, e.g.
                        // type 3 gives 1.
                        val visitType = if (type == TYPE_LINE) 0 else 1
                        // Throws if the fragment is no longer attached when the click arrives.
                        val navigator = Router.with(baseActivity!!).hostAndPath("sale/activity_store_visit")
                                .putSerializable("EXTRA_DATA", item)
                                .putString("EXTRA_STOREID", item.guid)
                                .putInt("EXTRA_TABTYPE", type)
                                .putInt("in_store", 1)
                                .putInt("EXTRA_VISITTYPE", visitType)
                                .putString("EXTRA_STORE_TYPE",  item.client_category)//陈列执行
                        val visitInfo = VisitBeginInfo.getVisitInfoWithNoAssociation(TimeUtil.getLocalDate())
                        // With no record for today, the tapped store's own extras are sent
                        // unchanged.
                        if (visitInfo != null) {
                            val realguid: String
                            // Same store: the tapped data stays but the recorded visit type wins.
                            // The alert shows only on a mismatch, e.g. a route tap (0) against a
                            // recorded type 1.
                            if (item.guid == visitInfo.sguid) {
                                realguid = item.guid
                                navigator.putInt("EXTRA_VISITTYPE", visitInfo.visit_type)
                                if (visitType != visitInfo.visit_type) {
                                    baseActivity?.alertSucc("尚有拜访中门店，请继续完成拜访")
                                }
                            } else {
                                // Different store: if it can be found, its data, category, id and
                                // recorded visit type replace the tapped ones and the alert always
                                // shows. If not, the tapped store is used with the computed visit
                                // type.
                                val vStore = StoreInfo.getStoreWithGuid(visitInfo.sguid)
                                if (vStore == null) {
                                    realguid = item.guid
                                } else {
                                    navigator.putSerializable("EXTRA_DATA", vStore)
                                    navigator.putString("EXTRA_STORE_TYPE", vStore.client_category)
                                    realguid = visitInfo.sguid
                                    navigator.putInt("EXTRA_VISITTYPE", visitInfo.visit_type)
                                    baseActivity?.alertSucc("尚有拜访中门店，请继续完成拜访")
                                }
                            }
                            // Puts the id key again so the chosen store id replaces the tapped
                            // store's guid set above.
                            navigator.putString("EXTRA_STOREID", realguid)
                        }
                        navigator.forward()
                    }

                })
            }

            override fun createItemViewBinding(parent: ViewGroup): ItemStoreViewBinding {
                return ItemStoreViewBinding.inflate(layoutInflater, parent, false)
            }

        }
        binding.panelListView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // The wait dialog is opened on every resume, including returning from the visit screen,
        // just before the refresh.
        baseActivity?.showWaitDialog("界面加载中...")
        viewModel.refresh(true)
    }

    companion object {
        val BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE"// 1:'按线路拜访' 2:'自由走访' 3:'已走访'
        val BUNDLE_KEY_LINEID = "BUNDLE_KEY_LINEID"
        val BUNDLE_KEY_LINENAME = "BUNDLE_KEY_LINENAME"
        val TYPE_LINE =1
        val TYPE_FREE =2
        val TYPE_VISITED =3

        /**
         * lineId and lineName are stored even when null and are only used for TYPE_LINE.
         */
        fun newFragment(type: Int, lineId: String?=null, lineName: String?=null): YefengVisitStoreListFragment {
            val fragment = YefengVisitStoreListFragment()
            val bundle = Bundle()
            bundle.putInt(BUNDLE_KEY_TYPE, type)
            bundle.putString(BUNDLE_KEY_LINEID, lineId)
            bundle.putString(BUNDLE_KEY_LINENAME, lineName)
            fragment.arguments = bundle
            return fragment
        }

    }
}
