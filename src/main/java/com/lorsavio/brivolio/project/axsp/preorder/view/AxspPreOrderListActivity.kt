/*
 * Shows a searchable list of pre-orders for one store and returns the entry the user taps to the
 * launching activity. gotoAction passes the store id under the "param" extra. onCreate builds the
 * UI, subscribes to the view model's list, hands the store id to the view model and then starts
 * the load. Keyword searches go to the view model's filter, every list the view model publishes
 * replaces the adapter data, and a tap finishes the screen with RESULT_OK and the chosen IdName
 * under "RESULT_DATA".
 */
package com.lorsavio.brivolio.project.axsp.preorder.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.Checkable
import androidx.lifecycle.ViewModelProvider
import databinding.ListItemBinding
import app.databinding.QueryListLayout2Binding
import com.lorsavio.base.bean.IdName
import com.lorsavio.brivolio.project.axsp.preorder.viewmodel.StorePreOrderViewModel
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.lib.tool.util.ext.getLongTag
import com.lorsavio.lib.tool.util.ext.setLongTag
import com.zhy.adapter.abslistview.BindingItemAdapter

class AxspPreOrderListActivity : BaseStatusActivity<StorePreOrderViewModel>() {
    private lateinit var binding: QueryListLayout2Binding
    private lateinit var adapter: BindingItemAdapter<IdName, ListItemBinding>

    companion object {
        @JvmStatic
        fun gotoAction(activity: Activity, storeId: String?, requestCode: Int) {
            val intent = Intent(activity, AxspPreOrderListActivity::class.java)
            intent.putExtra("param", storeId)
            activity.startActivityForResult(intent, requestCode)
        }

    }

    override fun createViewModel(): StorePreOrderViewModel {
        return ViewModelProvider(this)[StorePreOrderViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QueryListLayout2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        val param = intent.getStringExtra("param")
        // initUI assigns the lateinit adapter that the observer from observeData uses, so the two
        // calls must stay in this order.
        initUI()
        observeData()
        showWaitDialog("加载界面中...")
        (getViewModel() as StorePreOrderViewModel).setStoreId(param)
        (getViewModel() as StorePreOrderViewModel).loadOrderList()
    }


    /**
     * Invoked by the row click listener, and it simply delegates to returnResult on the given
     * activity.
     */
    private fun returnItemResult(activity: AxspPreOrderListActivity, item: IdName) {
        activity.returnResult(item);
    }

    private fun returnResult(item: IdName) {
        val intent = Intent()
        // The chosen item is stored under "RESULT_DATA", which is the key the caller has to read.
        intent.putExtra("RESULT_DATA", item)
        //设置返回数据
        this@AxspPreOrderListActivity.setResult(RESULT_OK, intent)
        // setResult comes before back(), so the result is in place when this screen closes.
        back()
    }

    private fun observeData() {
        (getViewModel() as StorePreOrderViewModel).listLiveData.observe(this) {
            // The observer is bound to this activity's lifecycle, and each emitted list replaces
            // the adapter contents entirely.
            refreshAdapter(this, it)
        }
    }

    private fun refreshAdapter(activity: AxspPreOrderListActivity, list: List<IdName>) {
        activity.adapter.refreshData(list)
    }

    private fun initUI() {
        binding.panelTop.setTitle("预订单选择")
        binding.panelSearch.setHint("请输入预订单名称")
        binding.panelListView.emptyView = binding.panelEmptyView
        binding.panelTop.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
            }
        })
        val activity = this
        // Keywords are forwarded to filterItems, and the matching rows come back through
        // listLiveData, not as a return value.
        binding.panelSearch.setOnSearchListener {
            searchByKeyword(activity, it)
        }
        adapter = object : BindingItemAdapter<IdName, ListItemBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): ListItemBinding {
                return ListItemBinding.inflate(layoutInflater, parent, false)
            }

            // Rebinding a row installs a fresh click listener, so a reused row view always returns
            // the item it currently displays.
            override fun convertView(binding: ListItemBinding, item: IdName, position: Int) {
                binding.nameText.text = item.name
                // ignore repeated clicks within 800 ms
                binding.root.setOnClickListener { view ->
                    val currentTime = SystemClock.elapsedRealtime()
                    // The row view's tag holds the last accepted click time. After an accepted
                    // click at 2000 ms, a click at 2700 ms (700 elapsed) is dropped and a click at
                    // 2900 ms (900 elapsed) goes through. Checkable views bypass this check.
                    if (currentTime - view.getLongTag() > 800 || view is Checkable) {
                        view.setLongTag(currentTime);
                        returnItemResult(activity, item)
                    }
                }
            }
        }
        binding.panelListView.adapter = adapter
    }

    private fun searchByKeyword(activity: AxspPreOrderListActivity, keyword: String) {
        (activity.getViewModel() as StorePreOrderViewModel).filterItems(keyword)
    }


}
