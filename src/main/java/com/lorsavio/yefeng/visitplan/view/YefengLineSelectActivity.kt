/*
 * Shows the lines available for a visit date, lets the user search and check them, and submits the
 * checked set through the view model. The caller's preselected items travel through a static field
 * rather than the intent, so gotoAction must set it before the activity is created. onCreate hands
 * those items to the view model, clears the field, and then starts loading. Each list emission
 * from the view model replaces the adapter's data. Every row reads its check state from the view
 * model and changes that state when tapped.
 */
package com.lorsavio.yefeng.visitplan.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding2.LineSelectBinding
import app.binding2.LineSelectItemBinding
import com.alibaba.fastjson.JSONObject
import com.lorsavio.base.listener.NoDoubleClickListener
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.yefeng.R
import com.lorsavio.yefeng.visitplan.viewmodel.LineSelectViewModel
import com.zhy.adapter.abslistview.BindingItemAdapter
import kotlin.jvm.JvmStatic

class YefengLineSelectActivity : BaseStatusActivity<LineSelectViewModel>() {

    companion object {
        /**
         * Holds the caller's preselected items only between gotoAction and the next onCreate,
         * which reads this field and then sets it back to null.
         */
        var checkedList: List<JSONObject>? = null

        @JvmStatic
        fun gotoAction(context: Activity, visitDate: String, list: List<JSONObject>?, requestCode: Int) {
            checkedList = list
            val intent = Intent(context, YefengLineSelectActivity::class.java)
            // The visit date is passed under the key "EXTRA_DATA", and onCreate reads it back with
            // that same key.
            intent.putExtra("EXTRA_DATA", visitDate)
            context.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var binding: LineSelectBinding
    private lateinit var adapter: BindingItemAdapter<JSONObject, LineSelectItemBinding>

    override fun createViewModel(): LineSelectViewModel {
        return ViewModelProvider(this)[LineSelectViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LineSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This must run before refresh so that the rows drawn from the first list already show the
        // preselected items as checked.
        viewModel.setInitialChecked(checkedList)
        checkedList = null

        val date = intent.getStringExtra("EXTRA_DATA")
        viewModel.setVisitDate(date)
        initUI()
        observeViewModel()
        showWaitDialog("加载界面中...")
        // refresh(true) starts the load, and the observer registered just above fills the adapter
        // when the list arrives.
        viewModel.refresh(true)
    }

    private fun observeViewModel() {
        // The unchecked cast passes a null list through unchanged, and each emission replaces the
        // whole adapter content.
        viewModel.listLiveData.observe(this) { list ->
            updateAdapter(list as List<JSONObject>?)
        }
    }

    private fun updateAdapter(list: List<JSONObject>?) {
        adapter.refreshData(list)
    }

    private fun initUI() {
        binding.panelTop.setTitle("制定计划")
        binding.panelSearch.setHint("请输入线路名称")
        // The empty view appears whenever the adapter has no rows, for example when a search
        // matches nothing.
        binding.panelListView.setEmptyView(binding.panelEmptyView)
        binding.panelTop.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {}
        })
        binding.panelSearch.setOnSearchListener { this.searchLines(it) }
        binding.cancelButton.setOnClickListener(object : NoDoubleClickListener() {
            public override fun onNoDoubleClick(v: View) {
                back()
            }
        })
        binding.submitBtn.setOnClickListener(object : NoDoubleClickListener() {
            public override fun onNoDoubleClick(v: View) {
                showWaitDialog("提交数据中...")
                viewModel.submit()
            }
        })
        adapter = object : BindingItemAdapter<JSONObject, LineSelectItemBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): LineSelectItemBinding {
                return LineSelectItemBinding.inflate(layoutInflater, parent, false)
            }

            override fun convertView(binding: LineSelectItemBinding, item: JSONObject, position: Int) {
                val userName = item.getString("region_name")
                val lineGuid = item.getString("line_guid")
                val storeCount = item.getIntValue("store_count")
                val isVisit = item.getIntValue("is_visit")


                // The check state comes from the view model, keyed by line_guid, so it survives
                // filtering and refreshes that rebuild the rows.
                binding.checkView.setChecked(viewModel.isChecked(lineGuid))
                binding.userNameView.setText(userName)
                binding.userNameView.visibility = View.VISIBLE
                binding.lineNameView.setText(item.getString("line_name"))
                binding.countView.setText("门店数量: $storeCount")
                // Only is_visit equal to 1 counts as visited, because getIntValue yields 0 when
                // the key is missing, which shows the yellow "not visited" state.
                if (isVisit == 1) {
                    binding.statusView.setText("周期内已拜访")
                    binding.statusView.setBackgroundResource(R.drawable.common_btn_bg_green_solid)
                } else {
                    binding.statusView.setText("周期内未拜访")
                    binding.statusView.setBackgroundResource(R.drawable.common_btn_bg_yellow_solid)
                }

                // The new state is the inverse of the checkbox. An unchecked row that is tapped
                // becomes true and calls selectLine with the whole item, while unselecting needs
                // only the guid.
                binding.root.setOnClickListener {
                    val newStatus = !binding.checkView.isChecked()
                    if (newStatus) {
                        viewModel.selectLine(lineGuid, item)
                    } else {
                        viewModel.unselectLine(lineGuid)
                    }
                    binding.checkView.setChecked(newStatus)
                }
            }
        }
        binding.panelListView.setAdapter(adapter)
    }

    private fun searchLines(text: String?) {
        // The search text is passed as is, including null, and the filtered result arrives through
        // listLiveData.
        viewModel.filterItems(text)
    }
}
