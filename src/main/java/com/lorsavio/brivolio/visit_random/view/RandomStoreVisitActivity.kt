/*
 * Shows a searchable list of stores for visits, driven by a view model's LiveData. onCreate
 * inflates the layout, reads display settings from a stored JSON entry, builds the top bar, search
 * panel and row adapter, subscribes to the view model, then asks it to load. List emissions
 * replace the adapter data and the store count, while state emissions only redraw rows. Tapping a
 * row hands the store to the view model to open its visit, and any returning activity result makes
 * the view model refresh the current store's state.
 */
package com.lorsavio.brivolio.visit_random.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lorsavio.base.listener.NoDoubleClickListener
import com.lorsavio.database.util.DbEditor.INSTANCE as DbEditor
import com.lorsavio.brivolio.visit_random.viewmodel.RandomStoreVisitViewModel
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.utils.DateUtil
import com.zhy.adapter.abslistview.BindingItemAdapter
import app.databinding.QueryListLayout2Binding
import app.binding3.ItemStoreViewBinding

class RandomStoreVisitActivity :BaseStatusActivity<RandomStoreVisitViewModel>() {
    private lateinit var binding: QueryListLayout2Binding
    private lateinit var adapter: BindingItemAdapter<StoreInfo, ItemStoreViewBinding>
    private val hideTypeView = false
    /**
     * Changed only in onCreate from the stored JSON, so it stays false when that entry is missing.
     */
    private var showLastVisitInfo = false  //是否显示最后拜访信息
    /**
     * Null when the stored JSON is missing, so rows then take the default creator-and-level
     * branch.
     */
    private var companyCode: String? = null // 单位编号
    private val showCreateInfo = true //是否显示创建信息



    /**
     * 监听ViewModel数据
     */
    private fun observeViewModel() {
        // Must run after initUI because refreshStoreList uses the lateinit adapter, and observing
        // with this activity ties the callbacks to its lifecycle.
        viewModel.listLiveData.observe(this, Observer { refreshStoreList(it) })
        viewModel.stateLiveData.observe(this, Observer { notifyAdapterChanged(it) })
    }

    /**
     * 刷新门店列表
     */
    private fun refreshStoreList(list: List<StoreInfo?>) {
        // The count counts every list entry, null ones included, e.g. a list of 12 shows 12.
        adapter.refreshData(list)
        binding.panelSearch.setAlert("门店数:" + list.size)
    }

    /**
     * 模型的状态发生变化
     */
    private fun notifyAdapterChanged(integer: Int?) {
        // Redrawing rebinds visible rows so convertView recomputes each state through
        // applyStoreState; the emitted value is not read.
        adapter.notifyDataSetChanged()
    }

    /**
     * 点击搜索按钮
     */
    private fun onSearch(text: String?) {
        viewModel.filterItems(text)
    }

    /**
     * 初始化控件
     */
    private fun initUI() {
        binding.panelTop.setTitle(title)
        binding.panelTop.setRightText("刷新")
        binding.panelSearch.setHint("请输入门店名称或编码")
        binding.panelSearch.setAlert("门店数:0")
        binding.panelSearch.setAlertVisible(true)
        binding.panelListView.emptyView = binding.panelEmptyView
        binding.panelTop.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
                // Refresh reloads the whole data set through the same call onCreate uses, not just
                // the current filter.
                viewModel.initData()
            }
        })
        binding.panelSearch.setOnSearchListener { text -> onSearch(text) }

        adapter = object :BindingItemAdapter<StoreInfo, ItemStoreViewBinding>(){
            override fun convertView(binding: ItemStoreViewBinding, item: StoreInfo, position: Int) {
                // The state is recomputed on every bind and written back into the shared
                // StoreInfo, so the item always holds the value last drawn.
                val state_check = viewModel.applyStoreState(item)
                item.state_check = state_check
                // property_name is overwritten with the type name before binding, so the view
                // reads the type name from that field.
                item.property_name = item.store_type_name
                binding.storeView.bindWithVisitState(this@RandomStoreVisitActivity, item, 5000, state_check)
                if (hideTypeView) {
                    binding.storeView.setTypeViewVisible(false)
                }
                if (showCreateInfo) {
                    //指定单位显示进货渠道，其余显示创建人和等级
                    if ("shj" == companyCode) {
                        binding.storeView.bindCreateNameAndLevel(item, "进货渠道")
                    } else {
                        binding.storeView.setCreateNameAndLevel(item)
                    }
                }
                // A null or empty label hides the label view, otherwise the label text is shown.
                if (item.store_label.isNullOrEmpty()) {
                    binding.storeView.setLabelViewVisible(false)
                } else {
                    binding.storeView.setLabelViewContent(item.store_label)
                }
                binding.storeView.setShowLastVisitInfo(showLastVisitInfo)
                if (showLastVisitInfo) {
                    val last_visit_user = item.last_visit_user
                    if (TextUtils.isEmpty(last_visit_user)) {
                        // With no last visitor, the same placeholder fills both the name and the
                        // time slots.
                        binding.storeView.setLastVisitInfo("暂未拜访", "暂未拜访")
                    } else {
                        val dateString = DateUtil.formatTime(item.last_visit_time)
                        binding.storeView.setLastVisitInfo(last_visit_user, dateString)
                    }
                }
                // Rows are recycled, so the listener is set again on every bind to capture the
                // current item rather than an earlier one.
                binding.root.setOnClickListener(object : NoDoubleClickListener(){
                    override fun onNoDoubleClick(view: View?) {
                        viewModel.openStoreVisit(this@RandomStoreVisitActivity, item)
                    }

                })
            }

            override fun createItemViewBinding(parent: ViewGroup): ItemStoreViewBinding {
                return ItemStoreViewBinding.inflate(layoutInflater,parent,false)
            }

        }
        binding.panelListView.adapter = adapter
    }
    override fun createViewModel(): RandomStoreVisitViewModel {
       return ViewModelProvider(this).get(RandomStoreVisitViewModel::class.java)
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every result, whatever the request or result code, so the state is refreshed
        // even after a cancelled screen.
        viewModel.refreshCurrentStoreState()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding has to be assigned here before initUI, which reads it.
        binding =  QueryListLayout2Binding.inflate(layoutInflater);
        setContentView(binding.root)
        val json = DbEditor.getJson("mobile_store_properties")
        if (null != json) {
            showLastVisitInfo = json.getBooleanValue("showLastVisitTime") //是否显示最后拜访人和时间
            companyCode = json.getString("companyCode") //当前单位编号
        }
        initUI()
        observeViewModel()
        showWaitDialog("加载界面中...")
        // The wait dialog is shown first so it covers the load started here.
        viewModel.initData()
    }
}
