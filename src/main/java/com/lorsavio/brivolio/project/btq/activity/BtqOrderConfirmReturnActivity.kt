/*
 * Shows a return order's header fields, amounts and goods lines, and submits the return sign-off
 * with the current location and a remark. The caller passes the order and goods through the
 * companion's static fields in gotoAction before the screen starts. onCreate then renders them in
 * initUI, queries the customer confirmation status unless the cached UI mode is "hzw", and starts
 * locating. The submit button runs submitSign, and its success handler closes every screen
 * registered with BtqOrderDetailActivity. back and onDestroy clear the static fields, so each
 * launch has to go through gotoAction again.
 */
package com.lorsavio.brivolio.project.btq.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lorsavio.base.AbstractBasicActivity
import com.lorsavio.brivolio.utils.OrderUtils
import com.lorsavio.lib.component.view.FormRefreshView
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.Condition
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.StringUtils
import com.zhy.adapter.recyclerview.ItemBindingAdapter
import app.config.ServiceNames
import app.ui.binding.OrderConfirmReturnBinding
import app.ui.binding.OrderReturnModifyItemBinding
import com.lorsavio.base.listener.NoDoubleClickListener
import kotlin.jvm.JvmStatic

class BtqOrderConfirmReturnActivity : BaseActivity() {

    private lateinit var binding: OrderConfirmReturnBinding

    private lateinit var adapter: ItemBindingAdapter<*, *>
    private var userRole: String? = null

    companion object {

        /**
         * Static and shared across instances: it is set only by gotoAction, and initUI, initData
         * and submitSign read it, so it must be set before the activity is created.
         */
        private var orderData: JSONObject? = null

        private var goodsList: ArrayList<JSONObject>? = null

        /**
         * The fields are stored even when activity is null; in that case nothing is started and
         * the values stay until a later back or onDestroy clears them.
         */
        @JvmStatic
        fun gotoAction(activity: Activity?, data: JSONObject?, dataList: ArrayList<JSONObject>?) {
            orderData = data
            goodsList = dataList
            val intent = Intent(activity, BtqOrderConfirmReturnActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderConfirmReturnBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registering lets finishAllActivities close this screen after a successful submit;
        // returnToDetail unregisters it before leaving on its own.
        BtqOrderDetailActivity.addActivity(this)
        userRole = OrderUtils.getCachedOrderUiMode()

        initUI()

        // Mode "hzw" skips the status query; initUI hides the status row and divider for the same
        // mode, so the two checks must stay in step.
        if ("hzw" != userRole) {
            initData()
        }
        binding.locateView.startLocate()
    }

    /**
     * Clears the shared static data before the normal back handling, so a stale order cannot
     * appear in a later launch.
     */
    override fun back() {
        orderData = null
        goodsList?.clear()
        goodsList = null
        super.back()
    }

    /**
     * The system back key goes through the same confirmation dialog as the top bar's left button
     * instead of closing at once.
     */
    override fun onBackPressed() {
        showCancelConfirm()
    }

    // 点击返回显示提示框
    private fun showCancelConfirm() {
        AbstractBasicActivity.showMultiAlertDialog(this, "提示", "是否取消退货？") { returnToDetail() }
    }

    // 返回订单详情页面
    private fun returnToDetail() {
        BtqOrderDetailActivity.removeActivity(this)
        back()
    }

    override fun onDestroy() {
        // During a configuration change the activity is recreated, and the new instance's initUI
        // still needs orderData and goodsList, so they are only cleared on a real destroy.
        if (!isChangingConfigurations) {
            orderData = null
            goodsList?.clear()
            goodsList = null
        }
        super.onDestroy()
    }

    // 提交退货
    private fun submitSign() {
        // The location check comes before showWaitDialog, so a missing location returns early
        // without leaving a wait dialog open.
        if (binding.locateView.isLocationInvalid()) {
            alertError("请先定位！")
            return
        }
        showWaitDialog("提交数据中...")

        val param = JSONObject()
        val data = JSONObject()
        param["code"] = "dms_order_fh"
        param["guid"] = orderData?.getString("guid")
        param["data"] = data

        data["sign_status"] = 1
        data["sign_lon"] = binding.locateView.getmLng()
        data["sign_lat"] = binding.locateView.getmLat()
        data["sign_addr"] = binding.locateView.getmAddr()
        data["sign_remark"] = binding.remarkView.content

        val parser = NetResultParser(this)
        parser.setSuccHandler { onSignSuccess(it) }
        // Tenant and employee ids go in the query string, while the order guid and sign data
        // travel in the request body.
        val url = ServiceNames.getServiceName() + "/v1/order/sign?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid()
        NetWorkMgr.execCloudInterface(url, param, parser)
    }

    /**
     * The response text is ignored; any success shows the message and finishes all registered
     * order screens, including this one.
     */
    private fun onSignSuccess(str: String?) {
        alertSucc("退货成功")
        BtqOrderDetailActivity.finishAllActivities()
    }

    // 获取客户确认状态
    private fun initData() {
        // The finally callback registered below calls finishRefresh to stop this refresh
        // indicator.
        binding.statusLayout.startRefresh()

        val parser = NetResultParser(this)
        parser.setSuccHandler { showConfirmStatus(it) }
        parser.setFinallyCallback { finishRefresh() }
        val url = ServiceNames.getServiceName() + "/v1/order/query?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid()

        val conditionList = arrayListOf<Condition>()
        val condition = Condition()
        condition.code = "guid"
        condition.op = "="
        condition.value = orderData?.getString("guid")
        conditionList.add(condition)

        // Queries "get_fh_cus_confirm_status" with the single condition guid = current order guid.
        NetWorkMgr.execCloudInterface(url, "get_fh_cus_confirm_status", null, null, conditionList, parser)
    }

    private fun finishRefresh() {
        binding.statusLayout.stopRefresh()
    }

    private fun showConfirmStatus(str: String?) {
        val json = JSON.parseObject(str)
        val array = json.getJSONArray("records")

        // A missing or empty records array leaves the default text "客户未确认" that initUI set.
        if (array.isNullOrEmpty()) return

        val item = array.getJSONObject(0)
        // getIntValue yields 0 for a missing field, so only an explicit 1 shows "客户已确认"; 0, 2 or
        // an absent field all show unconfirmed.
        val confirmStatus = item.getIntValue("cus_confirm")
        if (confirmStatus == 1) {
            binding.statusLayout.updateContent("客户已确认")
        } else {
            binding.statusLayout.updateContent("客户未确认")
        }
    }

    // 初始化页面数据
    private fun initUI() {
        binding.orderNoView.setLabel("订单编号")
        binding.orderNoView.setCompactLabel()

        binding.storeNameView.setLabel("门店名称")
        binding.storeNameView.setCompactLabel()

        binding.storeAddrView.setLabel("门店地址")
        binding.storeAddrView.setCompactLabel()

        binding.totalAmountView.setLabel("原订单金额")

        binding.returnAmountView.setLabel("退货单金额")

        binding.receiveAmountView.setLabel("收款金额")
        binding.receiveAmountView.setContentPrice()
        binding.receiveAmountView.setLabelPrice()

        binding.reasonView.setLabel("退货原因")
        binding.returnTypeView.setLabel("退货类型")
        binding.returnTypeView.setReadOnly(true)

        // 明细列表
        binding.productLabelView.setLabel("退货商品明细")
        binding.productLabelView.setCompactLabel()
        binding.productLabelView.setDividerViewVisible(false)

        binding.statusLayout.setLabel("客户确认状态:")
        binding.remarkView.setLabel("签收说明")
        binding.remarkView.setHint("请填写签收说明")

        binding.orderNoView.setContent(orderData?.getString("auto_num"))
        binding.storeNameView.setContent(orderData?.getString("store_name"))
        binding.storeAddrView.setContent(orderData?.getString("store_address"))
        binding.reasonView.setContent(orderData?.getString("return_reason"))
        binding.returnTypeView.setContent(orderData?.getString("ret_type"))

        // hzw 不需要请求客户确认状态
        if ("hzw" == userRole) {
            binding.statusLayout.setVisibility(View.GONE)
            binding.dividerView.setVisibility(View.GONE)
        } else {
            binding.statusLayout.setContent("客户未确认")
        }

        // 订单金额
        orderData?.getDoubleValue("total_amount")?.let {
            binding.totalAmountView.setContent("¥" + StringUtils.formatDecimalPlaces(it, 2))
        }

        // 退货金额
        orderData?.getDoubleValue("return_amount")?.let {
            binding.returnAmountView.setContent("¥" + StringUtils.formatDecimalPlaces(it, 2))
        }

        // 收款金额
        orderData?.getDoubleValue("receive_amount")?.let {
            binding.receiveAmountView.setContent("¥" + StringUtils.formatDecimalPlaces(it, 2))
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                showCancelConfirm()
            }

            override fun rightBtnClick() {
            }
        })

        // Refreshing the status row reruns initData; in "hzw" mode the row is hidden, so this path
        // is not reachable from the screen.
        binding.statusLayout.setListener { onRefresh(it) }
        // Submission goes through NoDoubleClickListener's onNoDoubleClick rather than a plain
        // click handler.
        binding.submitBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                submitSign()
            }
        })

        // With a null goodsList no adapter is built, so the list stays empty and the adapter field
        // stays unset.
        goodsList?.let {
            adapter = object :
                ItemBindingAdapter<JSONObject, OrderReturnModifyItemBinding>(it) {
                override fun convertView(
                    binding: OrderReturnModifyItemBinding,
                    item: JSONObject,
                    position: Int
                ) {
                    val name = item.getString("name")
                    val price = item.getDoubleValue("sale_single_price")
                    // The quantity keys are read literally with their braces; a missing key yields
                    // 0, which is shown as "0".
                    val pack = item.getIntValue("{pack_quantity}")
                    val single = item.getIntValue("{single_quantity}")

                    binding.contentView1.text = name
                    binding.contentView2.text = StringUtils.formatDecimalPlaces(price, 2)
                    binding.contentView3.text = pack.toString()
                    binding.contentView4.text = single.toString()
                }

                override fun createItemViewBinding(parent: ViewGroup): OrderReturnModifyItemBinding {
                    val view = OrderReturnModifyItemBinding.inflate(layoutInflater, parent, false)
                    return view
                }
            }
            binding.recyclerView.adapter = adapter
        }
    }

    /**
     * The refreshed view argument is unused; every refresh repeats the same guid query.
     */
    private fun onRefresh(v: FormRefreshView) {
        initData()
    }
}
