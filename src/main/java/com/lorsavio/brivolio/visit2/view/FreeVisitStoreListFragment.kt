/*
 * Shows a paged, searchable list of stores for free visits. Rows come from a
 * FreeVisitStoreListViewModel shared at activity scope, and each row's check state comes from the
 * parent AreaStoreVisitMainViewModel. newFragment stores two display flags in the arguments,
 * onAttach reads them back, and onActivityCreated links the parent, builds the views and
 * subscribes to the list and count LiveData. Pull-to-refresh, load-more and search all go to the
 * list view model, and each list emission refills the adapter and closes any open spinner. The
 * first resume loads the data, and later resumes reapply the filter only when the parent reports
 * changed data.
 */
package com.lorsavio.brivolio.visit2.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding3.ItemStoreViewBinding
import app.databinding.RecyclerListFragmentBinding
import com.lorsavio.base.listener.NoDoubleClickListener
import com.lorsavio.brivolio.visit2.viewmodel.AreaStoreVisitMainViewModel
import com.lorsavio.brivolio.visit2.viewmodel.FreeVisitStoreListViewModel
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.component.util.RefreshUtils
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.mvvm.view.BaseStatusFragment
import com.zhy.adapter.recyclerview.ItemBindingAdapter

class FreeVisitStoreListFragment :
    BaseStatusFragment<FreeVisitStoreListViewModel, RecyclerListFragmentBinding>() {
    /**
     * Assigned in initUI, which must run before any list emission reaches refreshData.
     */
    private lateinit var adapter: ItemBindingAdapter<StoreInfo, ItemStoreViewBinding>
    private lateinit var parentViewModel: AreaStoreVisitMainViewModel
    private var hiddenStoreProperty: Boolean = false
    private var showCreateName = false
    /**
     * Makes the first onResume load data instead of checking the parent's changed flag.
     */
    private var firstResume = true
    /**
     * True from onResume until onPause, and used to ignore searches while the page is not resumed.
     */
    private var resumed = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        RecyclerListFragmentBinding.inflate(inflater, container, false)

    override fun createViewModel() =
        ViewModelProvider(requireActivity())[FreeVisitStoreListViewModel::class.java]

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        parentViewModel =
            ViewModelProvider(requireActivity())[AreaStoreVisitMainViewModel::class.java]
        // Links the parent before initUI, because row binding and clicks read parentViewModel.
        viewModel.attachParentViewModel(parentViewModel)
        // initUI runs before observeData, so the lateinit adapter exists when the list observer
        // first calls refreshData.
        initUI()
        observeData()
    }

    private fun observeData() {
        viewModel.listLiveData.observe(viewLifecycleOwner) {
            adapter.refreshData(it)
            // A null list and an empty list both show the empty panel, and the adapter receives
            // the null as is.
            if (it != null && !it.isEmpty()) {
                binding.panelEmptyView.visibility = View.GONE
            } else {
                binding.panelEmptyView.visibility = View.VISIBLE
            }
            // Both spinners close whenever a new list arrives, so a refresh started by
            // searchFirstPage ends when its result is posted.
            if (binding.panelRefresh.isRefreshing()) binding.panelRefresh.finishRefresh()
            if (binding.panelRefresh.isLoading()) binding.panelRefresh.finishLoadMore()
        }
        viewModel.countLiveData.observe(viewLifecycleOwner) {
            binding.searchLayout.setAlert("门店数: $it")
        }
    }

    private fun initUI() {
        binding.apply {
            searchLayout.visibility = View.VISIBLE
            searchLayout.setHint("请输入门店属性查询")
            searchLayout.setAlert("门店数: 0")
            searchLayout.setAlertVisible(true)
            searchLayout.setDoneListener {
                // Searches are only run while this page is showing
                if (!resumed) return@setDoneListener
                val content_search = binding.searchLayout.getContent()
                viewModel.onKeywordChange(content_search)
            }

            recyclerView.layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
            recyclerView.addItemDecoration(DividerItemDecoration(baseActivity, DividerItemDecoration.VERTICAL))
            panelRefresh.setLoadMoreEnabled(true)
            panelRefresh.setRefreshEnabled(true)
            // With auto load-more off, the next page is requested only by an explicit pull-up.
            panelRefresh.setAutoLoadMoreEnabled(false)
            RefreshUtils.initRefreshLayout(context, panelRefresh)
            panelRefresh.setOnRefreshListener { viewModel.searchFirstPage() }
            // The spinner is closed in the loadNextPage callback, and also by the list observer if
            // it is still loading when the list arrives.
            panelRefresh.setOnLoadMoreListener { refreshLayout ->
                viewModel.loadNextPage {
                    refreshLayout.finishLoadMore()
                }
            }

            adapter = object : ItemBindingAdapter<StoreInfo, ItemStoreViewBinding>() {
                override fun createItemViewBinding(parent: ViewGroup): ItemStoreViewBinding {
                    return ItemStoreViewBinding.inflate(layoutInflater, parent, false)
                }

                override fun convertView(
                    binding: ItemStoreViewBinding,
                    item: StoreInfo,
                    position: Int
                ) {
                    val parentViewModel = parentViewModel
                    // The check state is looked up again on every bind and written into the item,
                    // so a rebind shows the parent's current state and not the one from load time.
                    val storeCheckState = parentViewModel.getStoreCheckState(item)
                    item.setState_check(storeCheckState)
                    // Overwrites property_name with the store type on each bind, so the row's
                    // property field shows the type name.
                    item.property_name = item.store_type_name
                    binding.apply {
                        binding.storeView.bindWithVisitState(hostActivity, item, 2000, storeCheckState)
                        if(hiddenStoreProperty) binding.storeView.setTypeViewVisible(false)
                        if(showCreateName) binding.storeView.setCreateNameAndLevel(item)
                        root.setOnClickListener(object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View?) {
                                // A row click starts a visit of that store through the parent view
                                // model, using the host activity.
                                parentViewModel.startVisit(hostActivity, 1, item)
                            }
                        })
                    }
                }
            }
            recyclerView.adapter = adapter
        }
    }

    private val hostActivity: BaseActivity
        get() = baseActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing arguments or keys fall back to false. newFragment always sets both keys.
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
        // On the first resume, only refresh runs and the changed-data check is skipped, so a flag
        // set before then waits for a later resume.
        if (firstResume) {
            firstResume = false
            viewModel.refresh()
            return
        }
        // Reapply the filter when the parent reports changed data
        if(parentViewModel.isDataChanged()){
            // The flag is cleared before the filter is reapplied, so one reported change triggers
            // one reapply here.
            parentViewModel.setDataChanged(false)
            viewModel.applyFilter()
        }
    }

    companion object {
        /**
         * The same keys are used to write the arguments in newFragment and to read them in
         * onAttach.
         */
        val BUNDLE_KEY_HIDDEN_STOREPROPERTY = "BUNDLE_KEY_HIDDEN_STOREPROPERTY"
        val BUNDLE_KEY_SHOW_CREATENAME = "BUNDLE_KEY_SHOW_CREATENAME"
        fun newFragment(hiddenStoreProperty : Boolean, showCreateName : Boolean): FreeVisitStoreListFragment {
            val fragment = FreeVisitStoreListFragment()
            Bundle().apply {
                putBoolean(BUNDLE_KEY_HIDDEN_STOREPROPERTY, hiddenStoreProperty)
                putBoolean(BUNDLE_KEY_SHOW_CREATENAME, showCreateName)
                fragment.arguments = this
            }
            return fragment
        }
    }

}
