/*
 * Shows one category of stores (chosen by type) as a searchable, pull-to-refresh, auto-paging
 * list. onAttach reads the creation arguments, onActivityCreated binds this fragment's list view
 * model to the activity-wide MonthStoreVisitMainViewModel, then builds the UI and starts
 * observing. Results flow from listLiveData and the count LiveData into the adapter and search
 * bar. Both view models live in the activity's store, so several fragments of different types
 * share one parent. The parent decides each row's visit state and handles clicks.
 */
package com.lorsavio.brivolio.visit_month.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding3.ItemStoreViewBinding
import app.databinding.RecyclerListFragmentBinding
import com.lorsavio.brivolio.visit_month.viewmodel.MonthStoreVisitMainViewModel
import com.lorsavio.brivolio.visit_month.viewmodel.MonthVisitStoreListViewModel
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.component.util.RefreshUtils
import com.lorsavio.lib.tool.mvvm.view.BaseStatusFragment
import com.zhy.adapter.recyclerview.ItemBindingAdapter
import refresh.api.RefreshLayout
import com.lorsavio.base.listener.NoDoubleClickListener

class MonthVisitStoreListFragment : BaseStatusFragment<MonthVisitStoreListViewModel, RecyclerListFragmentBinding>() {

    private lateinit var adapter: ItemBindingAdapter<StoreInfo, ItemStoreViewBinding>
    private lateinit var parentViewModel: MonthStoreVisitMainViewModel
    /**
     * Read from arguments in onAttach; when true, each bound row hides its type view.
     */
    private var hiddenStoreProperty: Boolean = false
    private var showCreateName: Boolean = false

    /**
     * True only between onResume and onPause; searchStores ignores done events outside that
     * window.
     */
    private var resumed: Boolean = false
    /**
     * Stays TYPE_ALL until onAttach reads BUNDLE_KEY_TYPE, and also falls back to TYPE_ALL when no
     * arguments are set.
     */
    private var type: Int = TYPE_ALL

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerListFragmentBinding {
        return RecyclerListFragmentBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): MonthVisitStoreListViewModel {
        // Keyed by type.toString() in the activity's store, so fragments with different type
        // values get separate instances. If this runs before onAttach, the key is the TYPE_ALL
        // value.
        return ViewModelProvider(requireActivity()).get(type.toString(), MonthVisitStoreListViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        parentViewModel = ViewModelProvider(requireActivity()).get(MonthStoreVisitMainViewModel::class.java)
        // bind must come before initUI and observeViewModel, because the list view model needs the
        // type and parent that both later steps rely on.
        getViewModel().bind(type, parentViewModel)
        initUI()
        observeViewModel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        type = arguments?.getInt(BUNDLE_KEY_TYPE) ?: TYPE_ALL
        hiddenStoreProperty = arguments?.getBoolean(BUNDLE_KEY_HIDDEN_STOREPROPERTY, false) ?: false
        showCreateName = arguments?.getBoolean(BUNDLE_KEY_SHOW_CREATENAME, false) ?: false
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // The flag is reset to false right away, so only the first fragment to resume after it is
        // set clears the search and reloads. Later resumes, in this or any sibling fragment, just
        // call applyFilter.
        if (parentViewModel.isDataLoaded()) {
            parentViewModel.setDataLoaded(false)
            // The search box text is emptied together with the view model's search condition, so
            // the box and the reloaded list stay in step.
            getBinding().searchLayout.setContent("")
            getViewModel().clearSearch()
            getViewModel().refresh()
        } else {
            getViewModel().applyFilter()
        }
    }

    private fun observeViewModel() {
        getViewModel().listLiveData.observe(viewLifecycleOwner) { list -> updateStoreList(list) }
        getViewModel().getCountLiveData().observe(viewLifecycleOwner) { count -> updateStoreCount(count) }
    }

    private fun updateStoreList(list: List<StoreInfo>?) {
        adapter.refreshData(list)
        //空视图
        if (list?.isNotEmpty() == true) {
            getBinding().panelEmptyView.visibility = View.GONE
        } else {
            getBinding().panelEmptyView.visibility = View.VISIBLE
        }
        // Any new list, including the first page after a pull-to-refresh, ends whichever refresh
        // or load-more spinner is active.
        if (getBinding().panelRefresh.isRefreshing()) {
            getBinding().panelRefresh.finishRefresh()
        }
        if (getBinding().panelRefresh.isLoading()) {
            getBinding().panelRefresh.finishLoadMore()
        }
    }

    private fun updateStoreCount(count: Int?) {
        // Replaces the placeholder count of 0 that initUI sets.
        getBinding().searchLayout.setAlert("门店数: $count")
    }

    private fun initUI() {
        getBinding().searchLayout.visibility = View.VISIBLE
        getBinding().searchLayout.setHint("请输入门店属性查询")
        getBinding().searchLayout.setAlert("门店数: 0")
        getBinding().searchLayout.setAlertVisible(true)
        getBinding().searchLayout.setDoneListener { searchStores() }
        getBinding().recyclerView.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
        getBinding().recyclerView.addItemDecoration(DividerItemDecoration(baseActivity, RecyclerView.VERTICAL))
        //刷新
        getBinding().panelRefresh.setLoadMoreEnabled(true)
        getBinding().panelRefresh.setAutoLoadMoreEnabled(true) //开启自动加载功能
        getBinding().panelRefresh.setEnableLoadMoreWhenContentNotFull(false) //关闭内容不满一页时的上拉加载功能
        RefreshUtils.initRefreshLayout(context, getBinding().panelRefresh)
        //刷新时回调
        getBinding().panelRefresh.setOnRefreshListener { refreshlayout -> onRefresh(refreshlayout) }
        //加载更多时回调
        getBinding().panelRefresh.setOnLoadMoreListener { refreshlayout -> onLoadMore(refreshlayout) }

        adapter = object : ItemBindingAdapter<StoreInfo, ItemStoreViewBinding>() {

            override fun convertView(binding: ItemStoreViewBinding, item: StoreInfo, position: Int) {
                // The visit state is asked for again on every bind and written back into the
                // StoreInfo object. The row therefore reflects the parent's current state, not the
                // state when the list was loaded.
                val state: Int = parentViewModel.refreshStoreState(item)
                item.state_check = state
                // 设置门店类型
                item.property_name = item.store_type_name
                binding.storeView.bindWithVisitState(baseActivity, item, 2000, state)
                if (hiddenStoreProperty) {
                    binding.storeView.setTypeViewVisible(false)
                }
                if (showCreateName) {
                    binding.storeView.setCreateNameAndLevel(item)
                }
                // A null label and an empty label both hide the label view.
                if (item.store_label?.isNotEmpty() == true) {
                    binding.storeView.setLabelViewContent(item.store_label)
                } else {
                    binding.storeView.setLabelViewVisible(false)
                }
                // A new listener is set on each bind, so a click uses the item and position of the
                // current binding. NoDoubleClickListener filters out repeated taps.
                binding.root.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        parentViewModel.startStoreVisit(baseActivity, item, position, type)
                    }
                })
            }

            override fun createItemViewBinding(parent: ViewGroup): ItemStoreViewBinding {
                return ItemStoreViewBinding.inflate(layoutInflater, parent, false)
            }
        }
        getBinding().recyclerView.adapter = adapter
    }

    private fun searchStores() {
        // For example, a done event that arrives while the fragment is paused is dropped without
        // starting a search.
        if (!resumed) return
        val condition: String = getBinding().searchLayout.getContent()
        getViewModel().search(condition)
    }

    private fun onRefresh(refreshlayout: RefreshLayout) {
        // There is no explicit finish here. The refresh spinner stops in updateStoreList once the
        // first page reaches listLiveData.
        getViewModel().refreshFirstPage()
    }

    private fun onLoadMore(refreshlayout: RefreshLayout) {
        // The callback given to refreshNextPage ends the load-more spinner on the layout that
        // started it.
        getViewModel().refreshNextPage { finishLoadMore(refreshlayout) }
    }

    private fun finishLoadMore(refreshlayout: RefreshLayout) {
        refreshlayout.finishLoadMore()
    }

    companion object {
        val TYPE_ALL = 0 // 0: 全部
        val TYPE_NO_VISIT = 1 // 1: 未拜访
        val TYPE_VISITED = 2 // 2: 已拜访

        val BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE"
        val BUNDLE_KEY_HIDDEN_STOREPROPERTY = "BUNDLE_KEY_HIDDEN_STOREPROPERTY"
        val BUNDLE_KEY_SHOW_CREATENAME = "BUNDLE_KEY_SHOW_CREATENAME"
        /**
         * Packs the three values under the keys that onAttach reads back. Fragments should be
         * created this way, otherwise they fall back to TYPE_ALL and both flags false.
         */
        fun newFragment(type: Int, hiddenStoreProperty: Boolean, showCreateName: Boolean): MonthVisitStoreListFragment {
            val fragment = MonthVisitStoreListFragment()
            val bundle = Bundle().apply {
                putInt(BUNDLE_KEY_TYPE, type)
                putBoolean(BUNDLE_KEY_HIDDEN_STOREPROPERTY, hiddenStoreProperty)
                putBoolean(BUNDLE_KEY_SHOW_CREATENAME, showCreateName)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
