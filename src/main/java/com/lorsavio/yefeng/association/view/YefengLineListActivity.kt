/*
 * Lists the lines of one employee, whose guid arrives as "EXTRA_DATA" and whose name arrives as
 * "param", both written by gotoAction. onCreate passes the guid to the view model before wiring
 * the UI and the observer. onResume shows a wait dialog and refreshes on every return to the
 * foreground, including the first start. Each row shows the line name, the region, the store
 * count, a visited marker and a flow of filter labels, and a tap opens YefengLineStoreListActivity
 * with the employee guid and the line guid.
 */
package com.lorsavio.yefeng.association.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding2.AssociationLineListItemBinding
import app.databinding.QueryListLayout2Binding
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.yefeng.R
import com.lorsavio.yefeng.association.model.YefengLineInfo
import com.lorsavio.yefeng.association.viewmodel.LineInfoViewModel
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder
import com.zhy.adapter.abslistview.BindingItemAdapter
import com.lorsavio.base.listener.NoDoubleClickListener

/**
 * Describe : 某员工的线路列表
 */
class YefengLineListActivity : BaseStatusActivity<LineInfoViewModel>() {
    private lateinit var binding: QueryListLayout2Binding

    private lateinit var adapter: BindingItemAdapter<YefengLineInfo, AssociationLineListItemBinding>

    /**
     * Read once from "EXTRA_DATA" in onCreate and null if that extra is missing; it is used for
     * the view model query and again for every row tap.
     */
    private var userId: String? = null

    private var userName: String? = null

    override fun createViewModel(): LineInfoViewModel {
        return ViewModelProvider(this)[LineInfoViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QueryListLayout2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        userId = intent.getStringExtra("EXTRA_DATA")
        // The guid is set here, before any refresh, because the first refresh only happens in
        // onResume, which runs after onCreate.
        viewModel.setEmpGuid(userId)
        userName = intent.getStringExtra("param")
        initUI()
        observeLines()
    }

    /**
     * Refreshing here rather than in onCreate reloads the list each time the screen comes back,
     * for example after returning from the store list.
     */
    override fun onResume() {
        super.onResume()
        showWaitDialog("加载界面中...")
        viewModel.refresh(true)
    }

    companion object {
        /**
         * @param context 上下文
         * @param userId 用户ID
         */
        @JvmStatic
        fun gotoAction(context: Context, userId: String, userName: String) {
            // The keys "EXTRA_DATA" and "param" must match the getStringExtra calls in onCreate,
            // or the screen starts with a null guid or name.
            val intent = Intent(context, YefengLineListActivity::class.java)
            intent.putExtra("EXTRA_DATA", userId)
            intent.putExtra("param", userName)
            context.startActivity(intent)
        }
    }

    private fun observeLines() {
        viewModel.listLiveData.observe(this) { list ->
            refreshLines(list as List<YefengLineInfo>)
        }
    }

    private fun refreshLines(list: List<YefengLineInfo>) {
        adapter.refreshData(list)
    }


    private fun searchLines(s: String) {
        viewModel.filterItems(s)
    }

    private fun initUI() {
        binding.panelTop.setTitle("线路选择")
        binding.panelSearch.setHint("请输入门店名称或线路名称")
        binding.panelListView.setEmptyView(binding.panelEmptyView)
        
        binding.panelTop.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {

            }
        })
        binding.panelSearch.setOnSearchListener {
            searchLines(it)
        }

        adapter = object : BindingItemAdapter<YefengLineInfo, AssociationLineListItemBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): AssociationLineListItemBinding {
                return AssociationLineListItemBinding.inflate(
                    this@YefengLineListActivity.layoutInflater, parent, false
                )
            }

            override fun convertView(
                binding: AssociationLineListItemBinding, item: YefengLineInfo, position: Int
            ) {
                binding.lineNameView.text = item.line_name
                // A null region_name shows as "区域: " with nothing after it.
                binding.userNameView.text="区域: ${item.region_name?:""}"
                binding.countView.text="门店数量: ${item.store_count}"
                // The marker is visible only when assist_label is exactly "已协访"; any other value,
                // null included, hides it. Both branches set visibility, so a reused row view
                // never keeps the previous item's state.
                if (item.assist_label == "已协访") {
                    binding.stateView.visibility = View.VISIBLE
                } else {
                    binding.stateView.visibility = View.GONE
                }
                val filters = item.store_list_filter
                // Null and empty filter lists both hide the label container.
                if (filters != null && filters.isNotEmpty()) {
                    binding.filterContainer.visibility = View.VISIBLE
                    binding.filterContainer.setFlexShrink(0f)
                    binding.filterContainer.initDivider()
                    // A new CommonAdapter is built on every bind, one label per filter string,
                    // using the common_item_waterfall_label layout.
                    binding.filterContainer.adapter =
                        object : CommonAdapter<String>(
                            this@YefengLineListActivity,
                            R.layout.common_item_waterfall_label,
                            filters
                        ) {
                            // Here item is the label string, which shadows the outer line item.
                            override fun convert(viewHolder: ViewHolder, item: String?, position: Int) {
                                viewHolder.setText(R.id.labelView, item)
                            }
                        }

                } else {
                    binding.filterContainer.visibility = View.GONE
                }

                binding.root.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        // Passes the userId from the intent, which may be null, together with this
                        // row's line_guid.
                        YefengLineStoreListActivity.gotoAction(this@YefengLineListActivity, userId, item.line_guid)
                    }
                })
            }
        }
        // Attached last, after the empty view, listeners and bind logic are all set up.
        binding.panelListView.adapter = adapter
    }
}
