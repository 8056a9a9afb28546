/*
 * Shows a monthly attendance detail screen: a greeting label, a count, a month title and a list of
 * name/number rows, all supplied by AttendanceViewModel through LiveData. onCreate builds the
 * views and the list adapter, then subscribes to the four LiveData streams, then asks the view
 * model to load the detail. Each stream writes straight into one view, and the detail list
 * replaces the adapter's rows. The submit button forwards to the view model's confirmSheet.
 */
package com.lorsavio.brivolio.project.yefeng.activity.attendance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.zhy.adapter.abslistview.BindingItemAdapter
import app.ui.binding.AttendanceDetailBinding
import app.ui.binding.AttendanceDetailItemBinding
import com.lorsavio.base.listener.NoDoubleClickListener
import androidx.viewbinding.ViewBinding

class YefengAttendanceDetailActivity : BaseStatusActivity<AttendanceViewModel>() {

    companion object {
        @JvmStatic
        fun gotoAction(activity: Activity?) {
            val intent = Intent(activity, YefengAttendanceDetailActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    private lateinit var binding: AttendanceDetailBinding
    /**
     * Holds rows as Any? so the generic base adapter accepts them; each row is cast to JSONObject?
     * when it is bound.
     */
    private lateinit var adapter: BindingItemAdapter<Any?, ViewBinding>

    /**
     * initUI must run before observeData, because the detail observer calls adapter.refreshData
     * and the lateinit adapter would throw if a list arrived first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AttendanceDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUI()
        observeData()
        viewModelOf(this).loadDetail()

    }

    /**
     * ViewModelProvider scopes the instance to this activity's ViewModelStore, so the same view
     * model is returned across configuration changes.
     */
    override fun createViewModel(): AttendanceViewModel {
        return ViewModelProvider(this).get(AttendanceViewModel::class.java)
    }

    /**
     * Casts the base class's viewModel field back to AttendanceViewModel so the screen-specific
     * loaders and getters can be called.
     */
    private fun viewModelOf(activity: YefengAttendanceDetailActivity): AttendanceViewModel {
        return activity.viewModel as AttendanceViewModel
    }

    private fun initUI() {
        // The list view shows emptyView whenever the adapter has no rows, including before the
        // first load completes.
        binding.listView.setEmptyView(binding.emptyView)
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
            }
        })
        // NoDoubleClickListener filters rapid repeat taps, so a double tap does not call
        // confirmSheet twice.
        binding.submitBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                viewModelOf(this@YefengAttendanceDetailActivity).confirmSheet()
            }
        })
        adapter = object : BindingItemAdapter<Any?, ViewBinding>() {
            override fun convertView(
                itemBinding: ViewBinding,
                item: Any?,
                position: Int
            ) {
                // Both casts assume every row binding came from createItemViewBinding below and
                // every item is a JSONObject or null.
                convertView(itemBinding as AttendanceDetailItemBinding, item as JSONObject?, position)
            }

            private fun convertView(binding: AttendanceDetailItemBinding, json: JSONObject?, i: Int) {
                // A null row leaves both texts null, which a TextView shows as empty.
                val name = json?.getString("name")
                val num = json?.getString("num")
                binding.nameView.text = name
                binding.numView.text = num
            }

            override fun createItemViewBinding(parent: ViewGroup): AttendanceDetailItemBinding {
                return AttendanceDetailItemBinding.inflate(layoutInflater, parent, false)
            }
        }
        binding.listView.adapter = adapter
    }

    private fun observeData() {
        // Each observer is tied to this activity's lifecycle, so updates are delivered only while
        // it is active.
        viewModelOf(this).getGreetingData().observe(
            this,
            Observer { it: String? ->
                showFirstValue(this, it)
            }
        )
        viewModelOf(this).getCheckDaysData().observe(
            this,
            Observer { it: String? ->
                showSecondValue(this, it)
            }
        )
        viewModelOf(this).getMonthTitleData().observe(
            this,
            Observer { it: String? ->
                showThirdValue(this, it)
            }
        )
        viewModelOf(this).getDetailData().observe(
            this,
            Observer { it: List<JSONObject?>? ->
                refreshAdapter(this, it)
            }
        )
    }

    private fun showFirstValue(activity: YefengAttendanceDetailActivity, it: String?) {
        activity.binding.labelView.text = it
    }

    private fun showSecondValue(activity: YefengAttendanceDetailActivity, it: String?) {
        activity.binding.numberView.text = it
    }

    private fun showThirdValue(activity: YefengAttendanceDetailActivity, it: String?) {
        activity.binding.contentView.text = it
    }

    /**
     * Passes the list through unchanged, so a null list from the view model reaches refreshData as
     * null.
     */
    private fun refreshAdapter(activity: YefengAttendanceDetailActivity, it: List<JSONObject?>?) {
        activity.adapter.refreshData(it)
    }
}
