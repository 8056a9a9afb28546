/*
 * Shows one store's pre-order product list. The screen is started with a store id and store code,
 * registers itself with AxspPreOrderMgr, then sets up the top bar, search panel, brand-filter
 * buttons and list adapter. After that it observes LiveData to refresh the list, cart count,
 * search text and clear button. User actions are passed to the view model. Both the back key and
 * the top-bar back button go through AxspPreOrderMgr.checkBack, and the activity's context is
 * removed from the manager in back() and again in onDestroy.
 */
package com.lorsavio.brivolio.project.axsp.preorder.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.Checkable
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.OrderMainBinding
import app.ui.binding.OrderMainframeItemBinding
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.brivolio.project.axsp.preorder.util.AxspPreOrderMgr
import com.lorsavio.brivolio.project.axsp.preorder.viewmodel.AxspPreOrderMainViewModel
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.lib.tool.util.ext.getLongTag
import com.lorsavio.lib.tool.util.ext.setInvisible
import com.lorsavio.lib.tool.util.ext.setLongTag
import com.lorsavio.lib.tool.util.ext.setVisible
import com.zhy.adapter.abslistview.BindingItemAdapter

class AxspPreOrderMainActivity : BaseStatusActivity<AxspPreOrderMainViewModel>() {

    lateinit var binding: OrderMainBinding
    lateinit var adapter: BindingItemAdapter<SkuInfo, OrderMainframeItemBinding>

    companion object {
        @JvmStatic
        fun gotoAction(activity: Activity, storeId: String?, storeCode: String?) {
            // The extra keys "param" and "EXTRA_CONTENT" must match the keys read in onCreate, or
            // the store id and code arrive as null.
            val intent = Intent(activity, AxspPreOrderMainActivity::class.java)
            intent.putExtra("param", storeId)
            intent.putExtra("EXTRA_CONTENT", storeCode)
            activity.startActivity(intent)
        }

        // Casts the base class's viewModel to this screen's type; createViewModel returns exactly
        // this type, so the cast holds.
        private fun AxspPreOrderMainActivity.getViewModel(): AxspPreOrderMainViewModel = viewModel as AxspPreOrderMainViewModel

        // 更新购物车未读数量
        private fun updateUnreadCount(self: AxspPreOrderMainActivity, count: Int) {
            self.binding.panelTop.setRightTextUnread(count)
        }

        // 更新商品列表
        private fun updateSkuList(self: AxspPreOrderMainActivity, list: List<SkuInfo>?) {
            // Shows the shown count over the total, e.g. 12 filtered items out of 40 gives
            // "12/40"; a null list shows 0.
            self.binding.filterCountView.text = "${list?.size ?: 0}/${self.getViewModel().getProductCount()}"
            self.adapter.refreshData(list)
        }

        // 更新搜索框内容
        private fun updateSearchContent(self: AxspPreOrderMainActivity, content: String?) {
            self.binding.panelSearch.setContent(content)
        }

        // 有品牌过滤时显示清除按钮
        private fun updateFilterClearVisibility(self: AxspPreOrderMainActivity, hasFilter: Boolean?) {
            // The observed value is nullable, so null is treated the same as no brand filter and
            // hides the button.
            if (hasFilter == true) {
                self.binding.filterClear.setVisible()
            } else {
                self.binding.filterClear.setInvisible()
            }
        }

        private fun searchSku(self: AxspPreOrderMainActivity, keyword: String) {
            self.getViewModel().filterItems(keyword)
        }

        private fun onSearchIconClick(self: AxspPreOrderMainActivity) {
            self.getViewModel().scanCode(self)
        }

    }

    private fun observeViewModel() {
        // 商品数量
        AxspPreOrderMgr.getTotalSkuCountLiveData().observe(this) { updateUnreadCount(this, it) }
        // 商品列表
        getViewModel().listLiveData.observe(this) { updateSkuList(this, it) }
        // 扫描结果
        getViewModel().getScanResult().observe(this) { updateSearchContent(this, it) }
        // 是否有品牌过滤
        getViewModel().getHasBrandFilter().observe(this) { updateFilterClearVisibility(this, it) }
    }

    private fun initUI() {
        binding.panelTop.setTitle("预订单")
        binding.panelSearch.setHint("请输入产品名称或编码")
        binding.panelSearch.setIconVisible(true)

        binding.panelTop.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                handleBack()
            }

            override fun rightBtnClick() {
                AxspPreOrderShoppingCartActivity.gotoAction(this@AxspPreOrderMainActivity)
            }

        })
        binding.panelSearch.setOnSearchListener {
            searchSku(this, it)
        }
        binding.panelSearch.setOnIconClickListener {
            onSearchIconClick(this)
        }


        val filterBrandIcon = binding.filterBrandIcon
        filterBrandIcon.setOnClickListener {
            // The view's long tag holds the time of the last accepted click; e.g. last 1000 ms,
            // click at 1500 ms gives 500, which is ignored, while a click at 1900 ms gives 900,
            // which is accepted and stored.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // 800毫秒内的重复点击不处理
            if (elapsedRealtime - filterBrandIcon.getLongTag() > 800L || filterBrandIcon is Checkable) {
                filterBrandIcon.setLongTag(elapsedRealtime)
                getViewModel().gotoProductFilter(this)
            }
        }
        val filterClear = binding.filterClear
        filterClear.setOnClickListener {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // 800毫秒内的重复点击不处理
            if (elapsedRealtime - filterClear.getLongTag() > 800L || filterClear is Checkable) {
                filterClear.setLongTag(elapsedRealtime)
                getViewModel().clearBrandFilter()
            }
        }

        // Item bindings are inflated without attaching to the parent, because the list view adds
        // the row itself.
        adapter = object : BindingItemAdapter<SkuInfo, OrderMainframeItemBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): OrderMainframeItemBinding {
                return OrderMainframeItemBinding.inflate(layoutInflater, parent, false)
            }

            override fun convertView(binding: OrderMainframeItemBinding, item: SkuInfo, position: Int) {
                // These flags are set on every bind, so each row shows no price or promotion icon
                // and can always be clicked, whatever it showed before.
                binding.skuPanel.setCanClick(true)
                binding.skuPanel.setPriceViewVisible(false)
                binding.skuPanel.setShowPromotionIcon(false)
                binding.skuPanel.setData(item)
                // The clicked product from the panel is handed to the view model along with this
                // activity.
                binding.skuPanel.setItemClickListener {
                    getViewModel().gotoProductSelect(this@AxspPreOrderMainActivity, it)
                }
            }
        }
        binding.panelListView.adapter = adapter
    }


    // 处理返回
    fun handleBack() {
        AxspPreOrderMgr.checkBack(this)
    }

    /**
     * The context is removed before the base back handling runs.
     */
    override fun back() {
        // 移除当前Activity对应的上下文数据
        AxspPreOrderMgr.removeActivityContext(this)
        super.back()
    }

    override fun createViewModel(): AxspPreOrderMainViewModel {
        return ViewModelProvider(this)[AxspPreOrderMainViewModel::class.java]
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded with its request code, so the view model decides which action
        // the result belongs to.
        getViewModel().onResultReceived(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initUI and observeViewModel, because both use it.
        binding  = OrderMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 添加并记录当前Activity对应的上下文数据
        AxspPreOrderMgr.addActivityContext(this)
        val storeId = intent.getStringExtra("param")
        val storeCode = intent.getStringExtra("EXTRA_CONTENT")
        // The store data is stored in the manager before any UI or view-model work starts.
        AxspPreOrderMgr.setData(storeId, storeCode)

        initUI()
        // The adapter is assigned in initUI, so the observers are registered only after it, since
        // updateSkuList refreshes the adapter.
        observeViewModel()

        // The wait dialog is shown before refresh starts the load and is not dismissed in this
        // class.
        showWaitDialog("加载界面中...")
        getViewModel().setStoreId(storeId)
        getViewModel().refresh()
    }

    override fun onDestroy() {
        // 移除当前Activity对应的上下文数据
        AxspPreOrderMgr.removeActivityContext(this)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed and sent to checkBack, so the system does not close the screen
        // directly.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
