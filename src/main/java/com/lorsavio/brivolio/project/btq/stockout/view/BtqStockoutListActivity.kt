/*
 * Shows a list of out-of-stock items, each with its own nested list of affected orders, backed by
 * LackRemarkViewModel. onCreate stores the push-parameter extra as the model's modelRemark, builds
 * the adapter, then observes listLiveData so each emission replaces the adapter's rows. Every
 * onResume asks the model to refresh, so data loads on first display and reloads whenever the user
 * comes back to this screen. Only the last row carries the model's lackDate and remark plus a
 * button to the address book. Each order's button opens that order's detail and passes modelRemark
 * along. The activity registers with NoticeSupport in onCreate and unregisters on back and in
 * onDestroy.
 */
package com.lorsavio.brivolio.project.btq.stockout.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.StockOutItemBinding
import app.ui.binding.StockOutListBinding
import app.viewmodel.LackRemarkViewModel
import com.lorsavio.brivolio.R
import com.lorsavio.brivolio.project.btq.stockout.model.BtqStockoutItemInfo
import com.lorsavio.brivolio.project.btq.stockout.model.BtqStockoutSubOrderInfo
import com.lorsavio.brivolio.project.btq.util.BtqOrderMgr
import com.lorsavio.lib.common.biz.message.NoticeSupport
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel
import com.xiaojinzi.component.impl.Router
import com.zhy.adapter.abslistview.BindingItemAdapter
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder
import com.lorsavio.base.listener.NoDoubleClickListener

class BtqStockoutListActivity : BaseStatusActivity<LackRemarkViewModel>() {
    private lateinit var binding: StockOutListBinding
    /**
     * Casts the base class's viewModel, which createViewModel fills with a LackRemarkViewModel, so
     * the cast holds once the base class has created it.
     */
    private val lackRemarkModel: LackRemarkViewModel
        get() = viewModel as LackRemarkViewModel
    private lateinit var adapter: BindingItemAdapter<BtqStockoutItemInfo, StockOutItemBinding>

    /**
     * Resolved once on first use, because the inner adapter's convert reads these colors for every
     * order row it binds.
     */
    private val textBlackColor by lazy {
        resources.getColor(R.color.text_black)
    }

    private val textBlueColor by lazy {
        resources.getColor(R.color.text_blue)
    }

    private val textGrayColor by lazy {
        resources.getColor(R.color.text_gray)
    }

    override fun createViewModel(): LackRemarkViewModel {
        return ViewModelProvider(this).get(LackRemarkViewModel::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StockOutListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Paired with removeActivity in both back and onDestroy.
        NoticeSupport.addActivity(this)
        val remark = intent.getStringExtra("EXTRA_PUSHPARAM")

        // Set before initUI and observeList so that order buttons, which read modelRemark only
        // when clicked, pass it on to the detail screen; it is null if the intent has no such
        // extra.
        lackRemarkModel.modelRemark = remark

        initUI()
        observeList()
    }

    private fun initUI() {
        binding.topBar.setTopBarClickListener(object :
            TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {

            }
        })
        // Each outer row shows one item's name and lack quantity and hosts a nested list of that
        // item's orders.
        adapter = object : BindingItemAdapter<BtqStockoutItemInfo, StockOutItemBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): StockOutItemBinding {
                val inflate = StockOutItemBinding.inflate(layoutInflater, parent, false)
                return inflate
            }

            override fun convertView(
                binding: StockOutItemBinding,
                item: BtqStockoutItemInfo,
                position: Int
            ) {
                binding.nameView.text = "缺货商品: ${item.item_name}"
                binding.countView.text = "缺货数量: ${item.lack_quantity}"
                binding.orderListView.setDividerHeight(0.0f)

                // The contact hint is shown only below the last item
                if (position == adapter.count - 1) {
                    binding.alertLayout.visibility = View.VISIBLE
                    binding.timeView.text = lackRemarkModel.lackDate
                    binding.alertContentView1.text = lackRemarkModel.remark
                    binding.callBtn.setOnClickListener(object : NoDoubleClickListener() {
                        override fun onNoDoubleClick(v: View?) {
                            Router.with(this@BtqStockoutListActivity).hostAndPath("main/AddressBookActivity").forward()
                        }
                    })
                } else {
                    // Hidden explicitly because a recycled row may have shown the hint while it
                    // was the last item.
                    binding.alertLayout.visibility = View.GONE
                }

                // When lack_orders is null, the inner order list is bound empty, so a recycled row
                // drops the orders of the item it showed before.
                val order_list = item.lack_orders ?: emptyList()
                // setAdapter, not the adapter field, so the list lays out this item's orders.
                binding.orderListView.setAdapter(object : CommonAdapter<BtqStockoutSubOrderInfo>(this@BtqStockoutListActivity, R.layout.btq_item_order_stockout, order_list) {
                    override fun convert(vh: ViewHolder, item: BtqStockoutSubOrderInfo, position: Int) {
                        val orderNoView = vh.getView(R.id.orderNoView) as TextView
                        val btn = vh.getView(R.id.btn) as TextView
                        orderNoView.text = item.order_num
                        // Orders whose status equals this literal get a black order number and a
                        // blue button; any other status, null included, turns both gray.
                        if (item.status == "未修改") {
                            orderNoView.setTextColor(textBlackColor)
                            btn.setTextColor(textBlueColor)
                        } else {
                            orderNoView.setTextColor(textGrayColor)
                            btn.setTextColor(textGrayColor)
                        }

                        btn.setOnClickListener(object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View?) {
                                val modelRemark = lackRemarkModel.modelRemark
                                // Opens the detail for this order's guid and passes the remark
                                // captured in onCreate.
                                BtqOrderMgr.loadOrderDetail(this@BtqStockoutListActivity, item.order_guid, true, modelRemark,
                                    true)
                            }
                        })
                    }
                })

            }
        }
        binding.listView.adapter = adapter
    }

    private fun observeList() {
        lackRemarkModel.listLiveData.observe(this, Observer {
            // Each emission replaces all rows, so the last-row check in convertView then falls on
            // the new final item.
            adapter.refreshData(it as List<BtqStockoutItemInfo>?)
        })
    }

    override fun back() {
        // Drops the NoticeSupport registration made in onCreate before the base class leaves the
        // screen.
        NoticeSupport.removeActivity(this)
        super.back()
    }

    override fun onDestroy() {
        NoticeSupport.removeActivity(this)
        super.onDestroy()
    }

    /**
     * The cast means LackRemarkViewModel must be a ListQueryViewModel, or this throws
     * ClassCastException. Since onResume also follows onCreate, this call performs the first load
     * as well.
     */
    override fun onResume() {
        super.onResume()
        (viewModel as ListQueryViewModel).refresh(true)
    }
}
