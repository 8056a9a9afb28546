/*
 * Shows a searchable list of stores for one of three visit modes (planned, free or visited),
 * chosen by a bundle argument that is read in onAttach. onActivityCreated first gets the
 * activity-scoped shared view model, then builds the list adapter, then subscribes to that mode's
 * data source. Planned and free lists come from the shared view model, and the visited list comes
 * from this fragment's own view model; searching filters the same source the mode observes.
 * Tapping a row opens the store-visit screen through the router, but if another store's visit is
 * still in progress today, it opens that store instead.
 */
package com.lorsavio.brivolio.visit.view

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

import com.lorsavio.brivolio.visit.viewmodel.CommonStoreVisitMainViewModel
import com.lorsavio.brivolio.visit.viewmodel.CommonVisitStoreListViewModel
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.common.bean.StoreInfoResult
import com.lorsavio.lib.tool.bean.VisitBeginInfo
import com.lorsavio.lib.tool.mvvm.view.BaseStatusFragment
import com.lorsavio.lib.tool.util.TimeUtil
import com.xiaojinzi.component.impl.Router
import com.zhy.adapter.recyclerview.ItemBindingAdapter
import com.lorsavio.base.listener.NoDoubleClickListener

/**
 * Status fragment whose layout has a search bar with a count label, a RecyclerView and an
 * empty-state panel.
 */
class CommonVisitStoreListFragment :
    BaseStatusFragment<CommonVisitStoreListViewModel, RecyclerListFragmentBinding>() {

    companion object {

        /**
         * Mode codes stored under BUNDLE_KEY_TYPE; a value outside these three matches no branch
         * in observeData, search or onResume, so no data source is ever attached.
         */
        val TYPE_PLAN = 1 //计划
        val TYPE_FREE = 2 //自由
        val TYPE_VISITED =3 //已拜访

        val BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE"
        val BUNDLE_KEY_HIDDEN_STOREPROPERTY = "BUNDLE_KEY_HIDDEN_STOREPROPERTY" // 不显示门店属性
        val BUNDLE_KEY_SHOW_CREATENAME = "BUNDLE_KEY_SHOW_CREATENAME" // 显示创建人
        val BUNDLE_KEY_SHOW_FULLDISTANCE = "BUNDLE_KEY_SHOW_FULLDISTANCE" // 显示和当前门店的距离
        val BUNDLE_KEY_SHOW_LASTVISITTIME = "BUNDLE_KEY_SHOW_LASTVISITTIME" // 显示最后一次拜访时间
        val BUNDLE_KEY_COMPANYCODE="BUNDLE_KEY_COMPANYCODE"

        /**
         * Packs every option into the argument bundle read back in onAttach; a null companyCode
         * simply fails the company check in the row binder, so the default create-name layout is
         * used.
         */
        fun newFragment(
            type: Int,
            hiddenStoreProperty: Boolean,
            showCreateName: Boolean,
            showFullDistance: Boolean,
            showLastVisitTime: Boolean,
            companyCode:String?
        ): CommonVisitStoreListFragment {
            val fragment = CommonVisitStoreListFragment()
            val args = Bundle()
            args.putInt(BUNDLE_KEY_TYPE, type)
            args.putBoolean(BUNDLE_KEY_HIDDEN_STOREPROPERTY, hiddenStoreProperty)
            args.putBoolean(BUNDLE_KEY_SHOW_CREATENAME, showCreateName)
            args.putBoolean(BUNDLE_KEY_SHOW_FULLDISTANCE, showFullDistance)
            args.putBoolean(BUNDLE_KEY_SHOW_LASTVISITTIME, showLastVisitTime)
            args.putString(BUNDLE_KEY_COMPANYCODE,companyCode)
            fragment.arguments=args
            return fragment
        }
    }

    /**
     * Defaults that stay in effect when arguments are absent; onAttach overwrites them.
     */
    private var type = TYPE_FREE
    private var hiddenStoreProperty = false
    private var showCreateName = false
    private var showFullDistance = false
    private var showLastVisitTime = false

    /**
     * Scoped to the hosting activity, so sibling fragments see the same instance; it is assigned
     * in onActivityCreated, and any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parentViewModel: CommonStoreVisitMainViewModel
    private var companyCode:String?=null

    /**
     * Created in initUI, which runs before observeData, so the observer callbacks find it set.
     */
    private lateinit var adapter: ItemBindingAdapter<StoreInfo, ItemStoreViewBinding>

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RecyclerListFragmentBinding {
        return RecyclerListFragmentBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): CommonVisitStoreListViewModel {
        // The model is scoped to this fragment, and setVisitType reads the type field, which holds
        // the argument value only if onAttach has already run; otherwise TYPE_FREE is passed.
        return ViewModelProvider(this).get(CommonVisitStoreListViewModel::class.java).apply {
            // 传递 type 参数
            setVisitType(type)
        }
    }

    /**
     * 观察数据
     */
    private fun observeData() {
        // Each mode observes exactly one source, tied to viewLifecycleOwner so the observers stop
        // when the view is destroyed.
        if (type == TYPE_PLAN) {
            // 计划拜访
            parentViewModel.filteredStoresLiveData.observe(viewLifecycleOwner) {
                refreshStoreListWithCount(it)
            }
        } else if (type == TYPE_FREE) {
            parentViewModel.storeResultLiveData.observe(viewLifecycleOwner) {
                handleStoreInfoResult(it)
            }
        }else if(type== TYPE_VISITED){
            viewModel.listLiveData.observe(viewLifecycleOwner){
                refreshStoreList(it as MutableList<StoreInfo>?)
            }
        }
    }

    /**
     * A null list counts as zero; for example, 5 stores show "门店数: 5" and hide the empty panel,
     * while null or empty shows "门店数: 0" and the panel.
     */
    private fun refreshStoreListWithCount(storeList: List<StoreInfo>?) {
        adapter.refreshData(storeList)
        // 更新门店数量显示
        binding.searchLayout.setAlert("门店数: ${storeList?.size ?: 0}")

        if (!storeList.isNullOrEmpty()) {
            binding.panelEmptyView.visibility= View.GONE

        } else {
            binding.panelEmptyView.visibility= View.VISIBLE
        }

    }

    /**
     * A null result changes nothing, so the previous rows, count and empty panel stay; a non-null
     * result with a null dataList is shown as zero stores.
     */
    private fun handleStoreInfoResult(storeListResult: StoreInfoResult?) {
        if (storeListResult != null) {
            val storelist = storeListResult.dataList
            binding.searchLayout.setAlert("门店数: ${storelist?.size ?: 0}")
            if (!storelist.isNullOrEmpty()) {
                binding.panelEmptyView.visibility = View.GONE
            } else {
                binding.panelEmptyView.visibility = View.VISIBLE
            }
            adapter.refreshData(storelist)
        }
    }

    /**
     * Applies the same count and empty-panel rules as refreshStoreListWithCount, for the visited
     * list.
     */
    private fun refreshStoreList(storeList: MutableList<StoreInfo>?) {
        adapter.refreshData(storeList)
        // 更新门店数量显示
        binding.searchLayout.setAlert("门店数: ${storeList?.size ?: 0}")

        if (!storeList.isNullOrEmpty()) {
            binding.panelEmptyView.visibility= View.GONE

        } else {
            binding.panelEmptyView.visibility= View.VISIBLE
        }

    }

    /**
     * 搜索过滤
     */
    private fun search(keyword: String) {
        // Filtering returns nothing here; the filtered list comes back through the observer that
        // observeData registered for the same mode.
        if (type == TYPE_PLAN) {
            // 计划拜访的过滤
            parentViewModel.applyNameFilter(keyword)
        } else if (type == TYPE_FREE) {
            // 自由拜访的过滤
            parentViewModel.applyFilterKeyword(keyword)
        }else if(type==TYPE_VISITED){
            viewModel.filterItems(keyword)
        }
    }

    /**
     * 初始化UI
     */
    private fun initUI() {
        // 配置搜索框
        binding.searchLayout.apply {
            visibility = View.VISIBLE
            setHint("请输入门店属性查询")
            // Placeholder count until the first emission replaces it.
            setAlert("门店数: 0")
            setAlertVisible(true)
            setOnSearchListener {
                search(it)
            }
        }

        // 配置 RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(baseActivity, DividerItemDecoration.VERTICAL))

        // 创建列表 adapter
        adapter = object : ItemBindingAdapter<StoreInfo, ItemStoreViewBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): ItemStoreViewBinding {
                return ItemStoreViewBinding.inflate(layoutInflater, parent, false)
            }

            // Runs on every bind, so row state is recomputed each time the row scrolls into view.
            override fun convertView(binding: ItemStoreViewBinding, item: StoreInfo, position: Int) {
                // 更新门店状态
                val state = parentViewModel.updateStoreCheckState(item)

                // 更新状态到实体类中
                item.state_check = state

                // 1. 调用 parentViewModel.fillPropertyName
                parentViewModel.fillPropertyName(item)

                // 2. 调用 storeView.bindStore
                binding.storeView.setShowFullDistance(showFullDistance)
                binding.storeView.bindWithVisitState(baseActivity, item, 2000, state)

                // 3. 如果 hiddenStoreProperty，则调用 setTypeViewVisible(false)
                if (hiddenStoreProperty) {
                    binding.storeView.setTypeViewVisible(false)
                }

                // 4. 如果 showCreatename，则调用 setCreateNameAndLevel
                if (showCreateName) {
                    if ("shj" == companyCode) {
                        binding.storeView.bindCreateNameAndLevel(item, "进货渠道")
                    } else {
                        binding.storeView.setCreateNameAndLevel(item)
                    }
                }

                // 5. 如果 showLastVisitTime，则调用 setShowLastVisitInfo 和 setLastVisitInfo
                binding.storeView.setShowLastVisitInfo(showLastVisitTime)
                if (showLastVisitTime) {

                    // Both values are looked up by the store guid in the shared view model.
                    val lastVisitlogUser = parentViewModel.getLastVisitUser(item.guid)
                    val lastVisitlogTime = parentViewModel.getLastVisitTime(item.guid)
                    binding.storeView.setLastVisitInfo(lastVisitlogUser, lastVisitlogTime)

                }

                // 设置点击事件
                binding.root.setOnClickListener(object :
                    NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: android.view.View) {
                        // 0 for the planned tab and 1 otherwise; it is compared with the recorded
                        // visit type, so tapping a planned row (0) while a free visit (1) is in
                        // progress for the same store triggers the alert.
                        val tabType = if (type == TYPE_PLAN) 0 else 1

                        // The tapped row is the default target; the checks below may redirect it.
                        var guid = item.guid
                        var selectStore = item
                        var currentVisitType = tabType
                        var vstate = item.state_check

                        // The builder starts with the tapped store's extras; later puts under the
                        // same keys take their place.
                        val router = Router.with(baseActivity!!)
                            .hostAndPath("sale/activity_store_visit")
                            .putSerializable("EXTRA_DATA", item)
                            .putString("EXTRA_STOREID", item.guid)
                            .putInt("EXTRA_TABTYPE", type)
                            .putInt("in_store", 1)
                            .putInt("EXTRA_VISITTYPE", currentVisitType)
                            .putString("EXTRA_STORE_TYPE", item.client_category)

                        // Looks up today's in-progress visit record; without one, navigation uses
                        // the tapped store unchanged.
                        val vbinfo = VisitBeginInfo.getVisitInfo(TimeUtil.getLocalDate())
                        if (vbinfo != null) {
                            // Same store: the recorded visit type wins, and the alert plus vstate
                            // 1 apply only when that type differs from this tab's type.
                            if (item.guid == vbinfo.sguid) {
                                selectStore = item
                                guid = item.guid
                                currentVisitType = vbinfo.visit_type
                                router.putInt("EXTRA_VISITTYPE", vbinfo.visit_type)
                                if (tabType != vbinfo.visit_type) {
                                    baseActivity?.alertSucc("尚有拜访中门店，请继续完成拜访")
                                    vstate = 1
                                }
                            } else {
                                // Different store: navigation is redirected to the in-progress
                                // store; if it cannot be resolved by guid, the tapped store's
                                // values stay.
                                val lastStore = StoreInfo.getStoreWithGuid(vbinfo.sguid)
                                if (lastStore != null) {
                                    selectStore = lastStore
                                    guid = vbinfo.sguid
                                    router.putString("EXTRA_STORE_TYPE", lastStore.client_category)
                                    currentVisitType = vbinfo.visit_type
                                    router.putInt("EXTRA_VISITTYPE", vbinfo.visit_type)
                                    baseActivity?.alertSucc("尚有拜访中门店，请继续完成拜访")
                                    vstate = 1
                                }
                            }

                            // Re-puts the id and data so the extras match whichever store the
                            // checks above settled on.
                            router.putString("EXTRA_STOREID", guid)
                                .putSerializable("EXTRA_DATA", selectStore)
                        }

                        // 通知ViewModel更新拜访上下文数据
                        parentViewModel.setCurrentStore(selectStore, guid, currentVisitType, vstate)

                        router.requestCode(1)
                            .forward()
                    }
                })
            }
        }

        // 设置 adapter
        binding.recyclerView.adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must come before initUI and observeData, which both read parentViewModel.
        parentViewModel = ViewModelProvider(requireActivity())
            .get(CommonStoreVisitMainViewModel::class.java)

        initUI()
        observeData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fallback covers a fragment created without arguments.
        this@CommonVisitStoreListFragment.type = arguments?.getInt(BUNDLE_KEY_TYPE, TYPE_FREE)
            ?: TYPE_FREE
        this.hiddenStoreProperty = arguments?.getBoolean(BUNDLE_KEY_HIDDEN_STOREPROPERTY, false)
            ?: false
        this.showCreateName = arguments?.getBoolean(BUNDLE_KEY_SHOW_CREATENAME, false) ?: false
        this.showFullDistance = arguments?.getBoolean(BUNDLE_KEY_SHOW_FULLDISTANCE, false) ?: false
        this.showLastVisitTime = arguments?.getBoolean(BUNDLE_KEY_SHOW_LASTVISITTIME, false) ?: false
        // Stays null when no company code was passed.
        this.companyCode=arguments?.getString(BUNDLE_KEY_COMPANYCODE)
    }

    override fun onResume() {
        super.onResume()
        // The visited list reloads on every resume and shows a wait dialog first.
        if (type == TYPE_VISITED) {
            baseActivity?.showWaitDialog("界面加载中...")
            viewModel.refresh(true)
        }
        // 自由拜访列表还有更多分页时，通知刷新
        else if (type == TYPE_FREE) {
            // For the free list, 101 is posted to the shared progressLiveData only while more
            // pages remain.
            if (parentViewModel.hasMorePages()) {
                parentViewModel.progressLiveData.postValue(101)
            }
        }
    }

}
