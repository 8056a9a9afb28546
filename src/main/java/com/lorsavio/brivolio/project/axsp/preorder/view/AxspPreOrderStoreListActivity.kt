/*
 * Shows a searchable list of stores for pre-ordering, with each row giving the store's code,
 * address, type, master, a dial action for its contact and whether it has a pre-order. onCreate
 * builds the layout, wires the list adapter in initUI, subscribes to the view model's list and
 * asks it to refresh. The search box and each list emission both go through the view model, so
 * filtering never touches the adapter directly. Tapping a row opens AxspPreOrderMainActivity. The
 * second button appears only on rows with a pre-order and opens AxspPreOrderScanActivity. Each
 * resume after the first refreshes the pre-order data.
 */
package com.lorsavio.brivolio.project.axsp.preorder.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.lifecycle.ViewModelProvider
import app.databinding.QueryListLayout2Binding
import app.ui.binding.PreorderStoreListItemBinding
import com.lorsavio.brivolio.R
import com.lorsavio.brivolio.project.axsp.preorder.viewmodel.AxspPreOrderStoreListViewModel
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.lib.tool.util.ext.getLongTag
import com.lorsavio.lib.tool.util.ext.setGone
import com.lorsavio.lib.tool.util.ext.setLongTag
import com.lorsavio.lib.tool.util.ext.setVisible
import com.zhy.adapter.abslistview.BindingItemAdapter

class AxspPreOrderStoreListActivity : BaseStatusActivity<AxspPreOrderStoreListViewModel>() {
    companion object {
        @JvmStatic
        fun gotoAction(activity: Activity) {
            activity.startActivity(Intent(activity, AxspPreOrderStoreListActivity::class.java))
        }
    }
    private lateinit var binding: QueryListLayout2Binding
    private lateinit var adapter: BindingItemAdapter<StoreInfo, PreorderStoreListItemBinding>
    /**
     * Both colours are read lazily on first use, once resources are available, and the same value
     * is then reused on every row bind.
     */
    private val redColor: Int by lazy {
        resources.getColor(R.color.text_red)
    }
    private val greenColor: Int by lazy {
        resources.getColor(R.color.text_green)
    }
    /**
     * onCreate already calls refresh, so the first onResume must skip its own reload. Later
     * resumes, such as returning from a pre-order screen, only refresh pre-order data.
     */
    private var firstResume = true
    private fun observeViewModel() {
        // The observer is tied to this activity's lifecycle, and each emitted list is handed
        // straight to the adapter.
        viewModel.listLiveData.observe(this){
            adapter.refreshData(it)
        }
    }

    private fun initUI() {
        binding.panelTop.setTitle("客户列表")
        binding.panelSearch.setHint("请输入门店名称或编码")
        // The empty view shows whenever the adapter has no rows, for example when a search matches
        // no store.
        binding.panelListView.setEmptyView(binding.panelEmptyView)
        binding.panelTop.setTopBarClickListener(object:TopBarClickListener{
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {

            }
        })
        // Search text goes to the view model's filter. The filtered rows come back through
        // listLiveData, not from this callback.
        binding.panelSearch.setOnSearchListener {
            viewModel.filterItems(it)
        }

        adapter = object : BindingItemAdapter<StoreInfo, PreorderStoreListItemBinding>(){
            override fun createItemViewBinding(parent: ViewGroup): PreorderStoreListItemBinding {
                return PreorderStoreListItemBinding.inflate(layoutInflater, parent,false)
            }

            // Missing code, address, type and master are replaced with "", so the labels below
            // show only their prefix instead of the text "null".
            override fun convertView(binding: PreorderStoreListItemBinding, item: StoreInfo, position: Int) {
                var code = item.code
                if (TextUtils.isEmpty(code)) {
                    code = ""
                }
                var address = item.address
                if (TextUtils.isEmpty(address)) {
                    address = ""
                }
                var property_name = item.property_name
                if (TextUtils.isEmpty(property_name)) {
                    property_name = ""
                }
                // Rows are reused, so visibility is set in both branches. Without that, a recycled
                // row could keep the previous store's phone view and dial listener.
                val contact = item.contact
                if (TextUtils.isEmpty(contact)) {
                    binding.storePhone.visibility = View.GONE
                } else {
                    binding.storePhone.content = contact
                    binding.storePhone.visibility = View.VISIBLE
                    binding.storePhone.setListener {
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$contact")))
                    }
                }

                var master = item.master
                if (TextUtils.isEmpty(master)) {
                    master = ""
                }
                binding.storeName.text = item.name
                binding.storeAddress.text = "地址：$address"
                binding.storeCode.text = "门店编码: $code"
                binding.storeType.text = "门店类型: $property_name"
                binding.storeMasterContent.text = master

                // A null preOrder means the store has no booking, so the status turns red and btn2
                // is hidden. Both branches set colour and visibility for the same reason as the
                // phone view.
                if (item.preOrder == null) {
                    binding.bookStatus.text = "未预定"
                    binding.bookStatus.setTextColor(redColor)
                    setGone(binding.btn2)
                } else {
                    binding.bookStatus.text = "有预定"
                    binding.bookStatus.setTextColor(greenColor)
                    setVisible(binding.btn2)
                    binding.btn2.setOnClickListener { v ->
                        // ignore repeated clicks within 800 ms
                        val curTime = SystemClock.elapsedRealtime()
                        // This ignores repeated taps: the tag holds the time of the last accepted
                        // click. For example, if a click was accepted at 10000 ms, a tap at 10500
                        // (500 ms later) is dropped and one at 10900 (900 ms later) goes through.
                        // Checkable views are never blocked.
                        if (curTime - v.getLongTag() > 800 || v is Checkable) {
                            v.setLongTag(curTime)
                            AxspPreOrderScanActivity.gotoAction(
                                    this@AxspPreOrderStoreListActivity,
                                    item.guid, item.preOrder
                            )
                        }
                    }
                }

                binding.root.setOnClickListener { v ->
                    // ignore repeated clicks within 800 ms
                    val curTime = SystemClock.elapsedRealtime()
                    if (curTime - v.getLongTag() > 800 || v is Checkable) {
                        v.setLongTag(curTime)
                        // A row opens the main pre-order screen for this store, identified by its
                        // guid and code.
                        AxspPreOrderMainActivity.gotoAction(
                                this@AxspPreOrderStoreListActivity,
                                item.guid,
                                item.code
                        )
                    }
                }

            }
        }
        binding.panelListView.setAdapter(adapter)
    }

    override fun createViewModel(): AxspPreOrderStoreListViewModel {
        return ViewModelProvider(this).get(AxspPreOrderStoreListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QueryListLayout2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        initUI()
        observeViewModel()
        // The wait dialog is shown before the first load starts.
        showWaitDialog("加载界面中...")
        viewModel.refresh()
    }

    override fun onResume() {
        super.onResume()
        if (!firstResume) {
            viewModel.refreshPreOrder()
        }
        firstResume = false
    }
}
