/*
 * Shows one order's payment-period amounts for a store, lets the user pick a payment method and
 * submits a signed confirmation that carries the device location. A caller passes the header
 * record and the amount rows through gotoAction, which stores them in companion fields before it
 * starts the screen. onCreate reads them back to fill the form, the per-row list and the footer
 * totals. Unless the cached UI mode is "hzw", the customer confirmation status is queried and can
 * be refreshed from its row. The screen registers with BtqOrderDetailActivity's activity stack and
 * unregisters on back or destroy; a successful submit asks that stack to finish every registered
 * screen.
 */
package com.lorsavio.brivolio.project.btq.activity

import app.adapter.CommonViewHolder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavio.base.listener.NoDoubleClickListener
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lorsavio.brivolio.R
import com.lorsavio.brivolio.utils.OrderUtils
import com.lorsavio.lib.component.view.FormRefreshView
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.Condition
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.StringUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import app.config.ServiceNames
import java.util.Date
import kotlin.jvm.JvmStatic
import app.ui.binding.PaymentDateConfirmBinding

class BtqPaymentDateConfirmActivity : BaseActivity() {

    private lateinit var binding: PaymentDateConfirmBinding
    private var guid: String? = null
    /**
     * Starts on the phone option, matching the view checked in initUI; the three check listeners
     * keep it in step, and submitSignRetAmount maps it into pay_type.
     */
    private var payType: String? = "手机支付"
    /**
     * When this is "hzw", the remittance option is shown, the status row is hidden and the status
     * query is skipped.
     */
    private var roleCode: String? = null
    private lateinit var adapter: CommonAdapter<JSONObject>

    companion object {
        // Handed over from gotoAction; cleared again on back and destroy.
        private var dataList: ArrayList<JSONObject>? = null
        // Header record that initUI reads for store_num, store_name, address and ret_next_date;
        // being static, it outlives this instance until back or onDestroy clears it.
        private var paymentData: JSONObject? = null

        @JvmStatic
        fun gotoAction(activity: Activity?, paymentDateId: String?, data: JSONObject?, dataList: List<JSONObject>?) {
            paymentData = data
            if (dataList != null) {
                this.dataList = ArrayList(dataList)
            }
            val intent = Intent(activity, BtqPaymentDateConfirmActivity::class.java)
            // The id arrives in onCreate as guid and is used as the key for both the status query
            // and the submit.
            intent.putExtra("EXTRA_DATA", paymentDateId)
            activity?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentDateConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registration lets finishAllActivities close this screen after a successful submit.
        BtqOrderDetailActivity.addActivity(this@BtqPaymentDateConfirmActivity)
        guid = intent.getStringExtra("EXTRA_DATA")
        roleCode = OrderUtils.getCachedOrderUiMode()
        initUI()
        // In "hzw" mode the status row is hidden, so no status query is sent.
        if ("hzw" != roleCode) {
            initData()
        }
        // Locating starts at once because submitSignRetAmount refuses to send while the location
        // is invalid.
        binding.locateView.startLocate()
        refreshAmountTotals()
    }

    /**
     * Per row, the next-period amount is total_amount minus refund_amount minus ret_amount.
     * footerView3 sums that, footerView4 sums ret_amount_curr, and footerView5 sums next minus
     * current. Example: total 100, refund 10, ret 30, curr 20 gives next 60; the footers show 10,
     * 60, 20 and 40. An empty list shows "0" in every footer, and a null list leaves them
     * untouched.
     */
    private fun refreshAmountTotals() {
        if (dataList != null) {
            var refundAmount = 0.0
            var retAmount = 0.0
            var retCurrAmount = 0.0
            var retNextAmount = 0.0
            for (obj in dataList!!) {
                val total_amount = obj.getDoubleValue("total_amount")
                val refund_amount = obj.getDoubleValue("refund_amount")
                val ret_amount = obj.getDoubleValue("ret_amount")
                val ret_amount_curr = obj.getDoubleValue("ret_amount_curr")
                val ret_amount_next = total_amount - refund_amount - ret_amount
                refundAmount += refund_amount
                retAmount += ret_amount_next
                retCurrAmount += ret_amount_curr
                retNextAmount += ret_amount_next - ret_amount_curr
            }
            // An exact zero is written as "0" instead of going through the two-decimal formatter;
            // the three footers below follow the same rule.
            if (refundAmount == 0.0) {
                binding.footerView2.setText("0")
            } else {
                binding.footerView2.setText(StringUtils.formatDecimalPlaces(refundAmount, 2))
            }
            if (retAmount == 0.0) {
                binding.footerView3.setText("0")
            } else {
                binding.footerView3.setText(StringUtils.formatDecimalPlaces(retAmount, 2))
            }
            if (retCurrAmount == 0.0) {
                binding.footerView4.setText("0")
            } else {
                binding.footerView4.setText(StringUtils.formatDecimalPlaces(retCurrAmount, 2))
            }
            if (retNextAmount == 0.0) {
                binding.footerView5.setText("0")
            } else {
                binding.footerView5.setText(StringUtils.formatDecimalPlaces(retNextAmount, 2))
            }
        }
    }

    private fun initUI() {
        binding.storeCodeView.setLabel("门店编码")
        binding.storeCodeView.setCompactLabel()
        binding.storeNameView.setLabel("门店名称")
        binding.storeNameView.setCompactLabel()
        binding.storeAddrView.setLabel("门店地址")
        binding.storeAddrView.setCompactLabel()
        binding.paymentDateLabelView.setLabel("账期明细")
        binding.paymentDateLabelView.setCompactLabel()
        binding.paymentDateLabelView.setDividerViewVisible(false)
        binding.paymentDateView.setLabel("账期日期")
        binding.paymentDateView.applyArrowStyle()
        binding.paymentDateView.setReadOnly(true)
        binding.payTypeLabelView.setLabel("选择支付方式")
        binding.payTypeLabelView.setCompactLabel()
        binding.payTypeLabelView.setDividerViewVisible(false)
        binding.phonePayTypeView.setData("手机支付")
        binding.cashPayTypeView.setData("现金")
        // The remittance option is shown only in "hzw" mode; elsewhere its visibility comes from
        // the layout.
        if ("hzw" == roleCode) {
            binding.remitPayTypeView.setVisibility(View.VISIBLE)
            binding.remitPayTypeView.setData("汇款")
        }
        binding.statusLayout.setLabel("客户确认状态:")
        binding.remarkView.setLabel("确认说明")
        binding.remarkView.setHint("请填写确认说明")

        binding.storeCodeView.setContent(paymentData?.getString("store_num"))
        binding.storeNameView.setContent(paymentData?.getString("store_name"))
        binding.storeAddrView.setContent(paymentData?.getString("address"))
        if ("hzw" == roleCode) {
            binding.statusLayout.setVisibility(View.GONE)
            binding.dividerView.setVisibility(View.GONE)
        }
        // The date is skipped only when paymentData is null, since getLongValue returns a
        // primitive.
        val retNextDate = paymentData?.getLongValue("ret_next_date")
        if (retNextDate != null) {
            binding.paymentDateView.setDate(Date(retNextDate))
        }
        // Matches the initial payType, so the form and the submitted value agree before any tap.
        binding.phonePayTypeView.setChecked(true)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun rightBtnClick() {}
            override fun leftBtnClick() {
                leaveToDetail(this@BtqPaymentDateConfirmActivity)
            }
        })
        // Each listener unchecks the other two views when its own view is checked, so the three
        // act as one single choice.
        binding.phonePayTypeView.setListener { isChecked: Boolean, data: String ->
            onMobilePayChecked(this@BtqPaymentDateConfirmActivity, isChecked, data) }
        binding.cashPayTypeView.setListener { isChecked: Boolean, data: String ->
            onCashPayChecked(this@BtqPaymentDateConfirmActivity, isChecked, data) }
        binding.remitPayTypeView.setListener { isChecked: Boolean, data: String ->
            onRemittancePayChecked(this@BtqPaymentDateConfirmActivity, isChecked, data) }
        binding.statusLayout.setListener { view: FormRefreshView ->
            onRefreshRequested(this@BtqPaymentDateConfirmActivity, view) }
        binding.submitBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                submitSignRetAmount()
            }
        })
        // The adapter is built over the same static dataList as the footer totals, and each row
        // repeats that arithmetic for its own item.
        adapter = object : CommonAdapter<JSONObject>(this, R.layout.btq_item_paymentdate_detail, dataList) {
            override fun convert(holder: CommonViewHolder?, t: JSONObject?, position: Int) {
                val contentView1 = holder?.getView(R.id.contentView1) as TextView?
                val contentView2 = holder?.getView(R.id.contentView2) as TextView?
                val contentView3 = holder?.getView(R.id.contentView3) as TextView?
                val contentView4 = holder?.getView(R.id.contentView4) as TextView?
                val contentView5 = holder?.getView(R.id.contentView5) as TextView?
                val auto_num = t?.getString("auto_num")
                val total_amount = t?.getDoubleValue("total_amount")
                val refund_amount = t?.getDoubleValue("refund_amount")
                val ret_amount = t?.getDoubleValue("ret_amount")
                val ret_amount_curr = t?.getDoubleValue("ret_amount_curr")
                // Same formula as the footers: total 100, refund 10, ret 30 gives 60 in
                // contentView3; with curr 20, contentView5 shows 40.
                val ret_amount_next = total_amount?.minus(refund_amount!!)?.minus(ret_amount!!)
                val finalAmount = ret_amount_next?.minus(ret_amount_curr!!)
                contentView1?.setText(auto_num)
                if (refund_amount != null) {
                    if (refund_amount == 0.0) {
                        contentView2?.setText("0")
                    } else {
                        contentView2?.setText(StringUtils.formatDecimalPlaces(refund_amount, 2))
                    }
                }
                contentView3?.setText(StringUtils.formatDecimalPlaces(ret_amount_next!!, 2))
                if (ret_amount_curr != null) {
                    if (ret_amount_curr == 0.0) {
                        contentView4?.setText("0")
                    } else {
                        contentView4?.setText(StringUtils.formatDecimalPlaces(ret_amount_curr, 2))
                    }
                }
                // When finalAmount is not null, this raw text is replaced just below by the zero
                // or two-decimal form.
                contentView5?.setText(finalAmount?.toString())
                if (finalAmount != null) {
                    if (finalAmount == 0.0) {
                        contentView5?.setText("0")
                    } else {
                        contentView5?.setText(StringUtils.formatDecimalPlaces(finalAmount, 2))
                    }
                }
            }
        }
        binding.recyclerView.setAdapter(adapter)
    }

    /**
     * Both statics are cleared before leaving, so the next gotoAction starts from its own data.
     */
    override fun back() {
        paymentData = null
        if (dataList != null) {
            dataList?.clear()
        }
        dataList = null
        super.back()
    }

    /**
     * System back goes through leaveToDetail, so the screen leaves BtqOrderDetailActivity's stack
     * before back() runs.
     */
    override fun onBackPressed() {
        leaveToDetail(this@BtqPaymentDateConfirmActivity)
    }

    override fun onDestroy() {
        // On a configuration change the statics are kept, because the recreated instance reads
        // them again in onCreate.
        if (!isChangingConfigurations) {
            paymentData = null
            if (dataList != null) {
                dataList?.clear()
            }
            dataList = null
        }
        BtqOrderDetailActivity.removeActivity(this)
        super.onDestroy()
    }

    private fun leaveToDetail(activity: BtqPaymentDateConfirmActivity) {
        BtqOrderDetailActivity.removeActivity(activity)
        activity.back()
    }

    /**
     * Shows the status spinner and queries get_ret_cus_confirm_status with the single condition
     * guid = guid. Success updates the label, and the finally callback stops the spinner whatever
     * the outcome.
     */
    private fun initData() {
        binding.statusLayout.startRefresh()
        val resultHandler = NetResultParser(this)
        resultHandler.setSuccHandler { result: String ->
            updateConfirmStatus(this@BtqPaymentDateConfirmActivity, result) }
        resultHandler.setFinallyCallback { stopStatusLoading(this@BtqPaymentDateConfirmActivity) }
        // Tenant id and user guid are passed in the query string of both requests on this screen.
        val url: String = ServiceNames.getServiceName() + "/v1/order/query?tenant_id=" +
                BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid()
        val conditions: MutableList<Condition?> = ArrayList()
        var condition: Condition = Condition()
        condition.setCode("guid")
        condition.setOp("=")
        condition.setValue(guid)
        conditions.add(condition)
        NetWorkMgr.execCloudInterface(url, "get_ret_cus_confirm_status",
            null, null, conditions, resultHandler)
    }

    private fun updateConfirmStatus(activity: BtqPaymentDateConfirmActivity, result: String?) {
        // Only the first record counts: cus_confirm 1 shows confirmed, and any other value shows
        // not confirmed. Missing or empty records leave the label as it was.
        val jsonArray = JSON.parseObject(result).getJSONArray("records")
        if (jsonArray == null || jsonArray.isEmpty()) {
            return
        }
        val cus_confirm = jsonArray.getJSONObject(0).getIntValue("cus_confirm")
        if (cus_confirm == 1) {
            activity.binding.statusLayout.updateContent("客户已确认")
        } else {
            activity.binding.statusLayout.updateContent("客户未确认")
        }
    }

    private fun stopStatusLoading(activity: BtqPaymentDateConfirmActivity) {
        activity.binding.statusLayout.stopRefresh()
    }

    /**
     * Only a check acts; an uncheck, including the ones these handlers cause, leaves payType
     * unchanged.
     */
    private fun onMobilePayChecked(activity: BtqPaymentDateConfirmActivity, isChecked: Boolean, data: String?) {
        if (isChecked) {
            activity.payType = data
            activity.binding.cashPayTypeView.setChecked(false)
            activity.binding.remitPayTypeView.setChecked(false)
        }
    }

    private fun onCashPayChecked(activity: BtqPaymentDateConfirmActivity, isChecked: Boolean, data: String?) {
        if (isChecked) {
            activity.payType = data
            activity.binding.phonePayTypeView.setChecked(false)
            activity.binding.remitPayTypeView.setChecked(false)
        }
    }

    private fun onRemittancePayChecked(activity: BtqPaymentDateConfirmActivity, isChecked: Boolean, data: String?) {
        if (isChecked) {
            activity.payType = data
            activity.binding.phonePayTypeView.setChecked(false)
            activity.binding.cashPayTypeView.setChecked(false)
        }
    }

    /**
     * A pull on the status row simply reruns the whole status query; the view argument is not
     * used.
     */
    private fun onRefreshRequested(activity: BtqPaymentDateConfirmActivity, view: FormRefreshView?) {
        activity.initData()
    }

    /**
     * Builds {code, guid, data} and posts it to the retAmount sign service. data is put into param
     * before its fields are filled, and because the same map object is held, the fields set
     * afterwards are still in the request.
     */
    private fun submitSignRetAmount() {
        if (binding.locateView.isLocationInvalid()) {
            alertError("请先定位！")
            return
        }
        showWaitDialog("提交数据中...")
        var param = JSONObject()
        val data: MutableMap<String, Any?> = JSONObject()
        param.put("code", "dms_order_ret")
        param.put("guid", guid)
        param.put("data", data)
        data["sign_status"] = 1
        data["sign_lon"] = binding.locateView.getmLng()
        data["sign_lat"] = binding.locateView.getmLat()
        data["sign_addr"] = binding.locateView.getmAddr()
        data["sign_remark"] = binding.remarkView.getContent()
        // pay_type is set only when payType is one of the four listed labels; any other value
        // leaves the key out.
        if (payType != null) {
            when (payType) {
                "手机支付" -> data["pay_type"] = "手机支付"
                "现金" -> data["pay_type"] = "现金"
                "账期" -> data["pay_type"] = "账期"
                "汇款" -> data["pay_type"] = "汇款"
            }
        }
        val resultParser = NetResultParser(this)
        resultParser.setSuccHandler { result: String ->
            onSubmitSuccess(this@BtqPaymentDateConfirmActivity, result) }
        val dmsUrl = ServiceNames.getServiceName() + "/v1/retAmount/sign?tenant_id=" +
                BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid()
        NetWorkMgr.execCloudInterface(dmsUrl, param, resultParser)
    }

    /**
     * After the success alert, every screen registered with BtqOrderDetailActivity is finished,
     * which includes this one.
     */
    private fun onSubmitSuccess(activity: BtqPaymentDateConfirmActivity, response: String?) {
        activity.alertSucc("回款成功")
        BtqOrderDetailActivity.finishAllActivities()
    }
}
