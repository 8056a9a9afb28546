/*
 * Shows an order's amounts and any returned goods, lets the user pick a payment method, and
 * submits a signed collection record with the device location and a remark. gotoAction stores the
 * order JSON in static companion fields, because the intent carries only the order id and a status
 * string. onCreate reads those fields, builds the screen in initUI, queries the customer
 * confirmation state through initData unless the mode is "hzw", and starts location.
 * submitSignData posts the sign request; on success it calls
 * BtqOrderDetailActivity.finishAllActivities, a registry this screen joins in onCreate. The static
 * fields are cleared on back and on a destroy that is not a configuration change.
 */
package com.lorsavio.brivolio.project.btq.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.ServiceNames
import app.ui.binding.BtqActivityOrderConfirmMoneyBinding
import app.ui.binding.OrderReturnModifyItemBinding
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lorsavio.brivolio.utils.OrderUtils
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.Condition
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.StringUtils
import com.zhy.adapter.recyclerview.ItemBindingAdapter
import com.lorsavio.base.listener.NoDoubleClickListener

class BtqOrderConfirmMoneyActivity : BaseActivity() {

    private lateinit var binding: BtqActivityOrderConfirmMoneyBinding // 声明绑定对象

    private var extraData: String? = null
    private var orderStatus: String? = null
    private lateinit var adapter: ItemBindingAdapter<JSONObject, OrderReturnModifyItemBinding>

    /**
     * Holds the text of the selected pay option. initUI replaces it with "账期" for credit
     * customers, and the check listeners overwrite it with the checked view's data string.
     */
    private var payType: String? = "手机支付" //付款方式 （默认：手机支付）
    /**
     * Read from OrderUtils.getCachedOrderUiMode(). The value "hzw" shows the remit option and
     * hides the customer confirmation status.
     */
    private var roleCode: String? = null

    /**
     * Unregisters this screen from BtqOrderDetailActivity's list before leaving, so a later
     * finishAllActivities call does not include it.
     */
    private fun goBack() {
        BtqOrderDetailActivity.removeActivity(this@BtqOrderConfirmMoneyActivity)
        back()
    }

    private fun submitSignData() {
        // sign_lon, sign_lat and sign_addr are taken from the locate view, so submission stops
        // with an error until a location is held.
        if (binding.locateView.isLocationInvalid()) {
            alertError("请先定位！")
            return
        }

        showWaitDialog("提交数据中...")
        val reqJson = JSONObject()
        val data: MutableMap<String, Any?> = JSONObject()

        reqJson.put("code", "dms_order_ret")
        // The record being signed is identified by orderData's ret_amount_guid; a null orderData
        // sends a null guid.
        reqJson.put("guid", orderData?.getString("ret_amount_guid"))
        reqJson.put("data", data)
        data["sign_status"] = 1
        // collection_steps is the "param" string passed through the intent by gotoAction.
        data["collection_steps"] = orderStatus

        data["sign_lon"] = binding.locateView.getmLng()
        data["sign_lat"] = binding.locateView.getmLat()
        data["sign_addr"] = binding.locateView.getmAddr()
        data["sign_remark"] = binding.remarkView.getContent()

        // pay_type is set only for these four labels; any other payType value leaves pay_type out
        // of the request.
        when (payType) {
            "现金" -> data["pay_type"] = "现金"
            "账期" -> data["pay_type"] = "账期"
            "手机支付" -> data["pay_type"] = "手机支付"
            "汇款" -> data["pay_type"] = "汇款"
        }

        val netResultParser = NetResultParser(this)
        // On success the handler shows the success message, then ends every activity registered
        // with BtqOrderDetailActivity.
        netResultParser.setSuccHandler { response: String? ->
            alertSucc("回款成功")
            BtqOrderDetailActivity.finishAllActivities()
        }
        // The tenant and employee ids travel in the query string, while the sign fields go in the
        // request body.
        val url = ServiceNames.getServiceName() + "/v1/retAmount/sign?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid()
        NetWorkMgr.execCloudInterface(url, reqJson, netResultParser)
    }

    /**
     * Runs the get_ret_cus_confirm_status query with a single condition, guid equal to
     * ret_amount_guid. The first returned record's cus_confirm value sets the status label text.
     */
    private fun initData() {
        //客户确认状态  0 未确认  1 已确认
        binding.statusLayout.startRefresh()
        val resultParser = NetResultParser(this)
        resultParser.setSuccHandler { response: String? ->
            val json = JSON.parseObject(response)
            val jsonArray: JSONArray? = json.getJSONArray("records")
            jsonArray?.let {
                // A missing or empty records array leaves the label unchanged, which is "客户未确认" as
                // set by initUI.
                if (it.isEmpty()) return@let
                val jsonObject = it.getJSONObject(0)
                // With fastjson, getIntValue returns 0 for an absent key, so a record without
                // cus_confirm shows as unconfirmed.
                val custConfirm = jsonObject.getIntValue("cus_confirm")
                if (custConfirm == 1) {
                    binding.statusLayout.updateContent("客户已确认")
                } else {
                    binding.statusLayout.updateContent("客户未确认")
                }
            }
        }

        // Stops the refresh indicator started above whatever the outcome of the request.
        resultParser.setFinallyCallback { binding.statusLayout.stopRefresh() }
        val url = ServiceNames.getServiceName() + "/v1/order/query?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid()
        val serviceName = "get_ret_cus_confirm_status"
        val conditionList: MutableList<Condition> = ArrayList()
        val condition = Condition()
        condition.setCode("guid")
        condition.setOp("=")
        condition.setValue(orderData?.getString("ret_amount_guid"))
        conditionList.add(condition)
        NetWorkMgr.execCloudInterface(url, serviceName, null, null, conditionList, resultParser)
    }

    @SuppressLint("SetTextI18n")
    private fun initUI() {
        binding.orderNoView.setLabel("订单编号")
        binding.orderNoView.setCompactLabel()

        binding.storeNameView.setLabel("门店名称")
        binding.storeNameView.setCompactLabel()

        binding.storeAddrView.setLabel("门店地址")
        binding.storeAddrView.setCompactLabel()

        binding.oldTotalAmountView.setLabel("商品总额")
        binding.oldTotalAmountView.setCompactLabel()
        binding.discountAmountView.setLabel("优惠金额")
        binding.discountAmountView.setCompactLabel()
        binding.totalAmountView.setLabel("订单金额")
        binding.totalAmountView.setCompactLabel()

        binding.returnOrderNoView.setLabel("退货单编号")
        binding.returnOrderNoView.setCompactLabel()

        binding.returnAmountView.setLabel("退货金额")
        binding.returnAmountView.setCompactLabel()

        binding.payTypeLabelView.setDividerViewVisible(false)
        binding.payTypeLabelView.setCompactLabel()
        binding.phonePayTypeView.setData("手机支付")
        binding.cashPayTypeView.setData("现金")
        if ("hzw" == roleCode) {
            binding.remitPayTypeView.visibility = View.VISIBLE
            binding.remitPayTypeView.setData("汇款")
        }

        binding.productLabelView.setLabel("退货商品明细")
        binding.productLabelView.setCompactLabel()
        binding.productLabelView.setDividerViewVisible(false)
        binding.statusLayout.setLabel("客户确认状态:")

        binding.remarkView.setHint("请填写备注")

        // getDoubleValue returns 0 for a missing key, so these amounts are null only when
        // orderData or returnOrderData itself is null.
        val totalAmount = orderData?.getDoubleValue("total_amount")
        val discountAmount = orderData?.getDoubleValue("discount_amount")
        // The original total is the order total plus the discount. For example, a total of 90 with
        // a discount of 10 gives 100.
        val oldTotalAmount = discountAmount?.let { totalAmount?.plus(it) }
        val retAmount = returnOrderData?.getDoubleValue("ret_amount")
        // Without a return order, the amount received equals the order total; otherwise the return
        // amount is subtracted. For example, 90 minus a return of 30 gives 60.
        val receiveAmount = if (retAmount == null) {
            totalAmount
        } else {
            totalAmount?.minus(retAmount)
        }

        binding.orderNoView.setContent(orderData?.getString("auto_num"))
        binding.storeNameView.setContent(orderData?.getString("store_name"))
        binding.storeAddrView.setContent(orderData?.getString("store_address"))

        binding.returnOrderNoView.setContent(returnOrderData?.getString("ret_auto_num"))
        // The return section and its list appear only when there is a return order whose
        // ret_amount is non-zero.
        if (returnOrderData != null && retAmount != 0.0) {
            binding.returnOrderLayout.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.VISIBLE
        } else {
            binding.returnOrderLayout.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
        }

        // hzw 模式下不显示客户确认状态
        if ("hzw" == roleCode) {
            binding.statusLayout.visibility = View.GONE
            binding.dividerView.visibility = View.GONE
        } else {
            binding.statusLayout.setContent("客户未确认")
        }

        // Phone payment starts checked, which matches payType's initial value.
        binding.phonePayTypeView.setChecked(true)

        oldTotalAmount?.let { binding.oldTotalAmountView.setContent(StringUtils.formatDecimalPlaces(it.toDouble(), 2)) }
        discountAmount?.let { binding.discountAmountView.setContent(StringUtils.formatDecimalPlaces(it.toDouble(), 2)) }
        totalAmount?.let { binding.totalAmountView.setContent(StringUtils.formatDecimalPlaces(it.toDouble(), 2)) }
        retAmount?.let { binding.returnAmountView.setContent(StringUtils.formatDecimalPlaces(it.toDouble(), 2)) }
        receiveAmount?.let {
            // A zero amount is shown as a plain "0" rather than a two-decimal value.
            if (it == 0.0) {
                binding.receiveAmountView.text = "实际金额合计: 0"
            } else {
                binding.receiveAmountView.text = "实际金额合计: " + StringUtils.formatDecimalPlaces(it.toDouble(), 2)
            }
        }


        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))

        // An icredit of 0 offers the payment choice. A missing key also reads as 0. Only a null
        // orderData gives null here, and that falls into the credit branch.
        val iCredit = orderData?.getIntValue("icredit")

        if (iCredit != null && iCredit == 0) {
            binding.payTypeLabelView.setLabel("选择支付方式")
            binding.phonePayTypeView.setChecked(true)
        } else {
            // Credit customers get a fixed "账期" pay type, and the selector layout is hidden.
            payType = "账期"
            //如果是账期客户，隐藏支付方式
            binding.payTypeLabelView.setLabel("支付方式")
            binding.payTypeLabelView.setContent("账期")
            binding.payTypeLayout.visibility = View.GONE
        }

        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                goBack()
            }

            override fun rightBtnClick() {
            }
        })

        // The three listeners act only on a check. Each unchecks the other two so they behave like
        // one radio group. An uncheck does not reset payType, so the last checked value stays in
        // effect.
        binding.phonePayTypeView.setListener { isChecked: Boolean, data: String ->
            if (isChecked) {
                payType = data
                binding.cashPayTypeView.setChecked(false)
                binding.remitPayTypeView.setChecked(false)
            }
        }
        binding.cashPayTypeView.setListener { isChecked: Boolean, data: String ->
            if (isChecked) {
                payType = data
                binding.phonePayTypeView.setChecked(false)
                binding.remitPayTypeView.setChecked(false)
            }
        }
        binding.remitPayTypeView.setListener { isChecked: Boolean, data: String ->
            if (isChecked) {
                payType = data
                binding.phonePayTypeView.setChecked(false)
                binding.cashPayTypeView.setChecked(false)
            }
        }

        // Tapping the status row runs the confirmation query again.
        binding.statusLayout.setListener {
            initData()
        }

        // NoDoubleClickListener keeps rapid repeated taps from sending several sign requests.
        binding.submitBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                submitSignData()
            }
        })

        // The adapter is built only when a return list was passed in. Otherwise the recycler view
        // gets no adapter.
        returnDataList?.let {
            adapter = object : ItemBindingAdapter<JSONObject, OrderReturnModifyItemBinding>(it) {
                // Each row shows the product name, the unit price to two decimals, the pack
                // quantity and the single quantity.
                override fun convertView(binding: OrderReturnModifyItemBinding, item: JSONObject, position: Int) {
                    val name = item.getString("name")
                    val price = item.getDoubleValue("sale_single_price")
                    val pkgQty = item.getIntValue("pack_quantity")
                    val quantity = item.getIntValue("single_quantity")

                    binding.contentView1.text = name
                    binding.contentView2.text = StringUtils.formatDecimalPlaces(price, 2)
                    binding.contentView3.text = pkgQty.toString()
                    binding.contentView4.text = quantity.toString()

                }

                override fun createItemViewBinding(parent: ViewGroup): OrderReturnModifyItemBinding {
                    return OrderReturnModifyItemBinding.inflate(layoutInflater, parent, false)
                }
            }
            binding.recyclerView.adapter = adapter
        }
    }

    /**
     * Clears the shared order data and the return list before leaving, so they are not left in the
     * static fields for the next launch.
     */
    public override fun back() {
        orderData = null
        returnDataList?.clear()
        returnDataList = null
        super.back()
    }

    /**
     * The system back button goes through goBack, so the screen is unregistered before it closes.
     */
    override fun onBackPressed() {
        goBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化绑定对象
        binding = BtqActivityOrderConfirmMoneyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        BtqOrderDetailActivity.addActivity(this)

        // EXTRA_DATA carries the order id, and param carries the status later sent as
        // collection_steps.
        extraData = intent.getStringExtra("EXTRA_DATA")
        orderStatus = intent.getStringExtra("param")

        roleCode = OrderUtils.getCachedOrderUiMode()

        // initUI runs before initData because it sets the status label and its default text, which
        // the query then updates.
        initUI()

        // hzw 模式下不查询客户确认状态
        if ("hzw" != roleCode) {
            initData()
        }

        // Location starts last. submitSignData refuses to send until it yields a valid position.
        binding.locateView.startLocate()
    }

    override fun onDestroy() {
        // During a configuration change the static data is kept, so the recreated activity can
        // read the same order.
        if (!isChangingConfigurations) {
            orderData = null
            returnDataList?.clear()
            returnDataList = null
        }
        BtqOrderDetailActivity.removeActivity(this)
        super.onDestroy()
    }

    companion object {
        /**
         * These statics carry the JSON from gotoAction to the new activity. Every instance shares
         * them.
         */
        private var orderData: JSONObject? = null
        private var returnOrderData: JSONObject? = null
        private var returnDataList: ArrayList<JSONObject>? = null

        @JvmStatic
        fun gotoAction(
            activity: Activity?,
            orderId: String?,
            orderData: JSONObject?,
            returnOrderData: JSONObject?,
            returnDataList: List<JSONObject>?,
            orderStatus: String?
        ) {
            Companion.orderData = orderData
            Companion.returnOrderData = returnOrderData
            if (returnDataList != null) {
                // The incoming list is copied into a new ArrayList, so the clear() calls in back
                // and onDestroy do not empty the caller's list.
                val arrayList = ArrayList(returnDataList)
                Companion.returnDataList = arrayList
            }

            val intent = Intent(activity, BtqOrderConfirmMoneyActivity::class.java)
            intent.putExtra("EXTRA_DATA", orderId)
            intent.putExtra("param", orderStatus)

            // With a null activity the static fields are still set, but no screen is started.
            activity?.startActivity(intent)
        }
    }
}
