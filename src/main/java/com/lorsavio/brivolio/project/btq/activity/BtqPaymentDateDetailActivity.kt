/*
 * Shows one store's orders for a single credit date, lets the user enter a current repayment for
 * each order, and submits the entries as one repayment record with its detail rows. onCreate
 * parses the JSON extra set by gotoAction into orderData, customerId and creditDate. initUI then
 * builds the adapter over records, and initData fills records from the order query. Each edited
 * amount is written back into its record as ret_amount_curr, so updateTotals and submitData both
 * read the same shared list. initUI must run before initData because the query's success handler
 * uses adapter and binding.
 */
package com.lorsavio.brivolio.project.btq.activity

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.ServiceNames
import app.ui.binding.PaymentDateDetailBinding
import app.ui.binding.PaymentDateDetailItemBinding
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lorsavio.base.util.CommonTools
import com.lorsavio.brivolio.factory.SaleInitData
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.JsonUtils
import com.lorsavio.utils.StringUtils
import com.zhy.adapter.recyclerview.ItemBindingAdapter
import java.util.Calendar
import com.lorsavio.base.listener.NoDoubleClickListener

class BtqPaymentDateDetailActivity : BaseActivity() {

    lateinit var binding: PaymentDateDetailBinding

    lateinit var adapter: ItemBindingAdapter<JSONObject, PaymentDateDetailItemBinding>

    /**
     * Store and credit details parsed from EXTRA_DATA; store_num, store_name, address, customer_id
     * and credit_date are read from it, and submitData adds ret_next_date to it.
     */
    var orderData: JSONObject? = null

    var customerId: String? = null
    var creditDate: String? = null

    /**
     * Single list shared by the adapter, updateTotals and submitData. It is refilled in place
     * rather than replaced, and row edits change its JSONObjects directly.
     */
    val records = ArrayList<JSONObject>()

    /**
     * Undoes the BtqOrderDetailActivity.addActivity call made in onCreate, then goes back. The top
     * bar's left button, the back key and a successful submit all leave through here.
     */
    private fun exitToOrderDetail() {
        BtqOrderDetailActivity.removeActivity(this)
        back()
    }

    /**
     * Recomputes all four footer totals from records on every call instead of adjusting them one
     * change at a time. Example: total_amount 100, refund_amount 10, ret_amount 20,
     * ret_amount_curr 30 give remainAmount 70 and remainAmountCurr 40.
     */
    private fun updateTotals() {
        var totalRetAmountCurr = 0.0
        var totalRemainAmount = 0.0
        var totalRefundAmount = 0.0
        var totalRemainAmountCurr = 0.0
        for (order in records) {
            val totalAmount = order.getDoubleValue("total_amount")
            val refundAmount = order.getDoubleValue("refund_amount")
            val retAmount = order.getDoubleValue("ret_amount")
            val retAmountCurr = order.getDoubleValue("ret_amount_curr")
            // The amount still owed before this payment, so the current entry is not subtracted
            // here.
            val remainAmount = totalAmount - refundAmount - retAmount
            val remainAmountCurr = remainAmount - retAmountCurr
            totalRetAmountCurr += retAmountCurr
            totalRemainAmount += remainAmount
            totalRefundAmount += refundAmount
            totalRemainAmountCurr += remainAmountCurr
        }

        // An exact zero is shown as the plain text "0"; any other value is formatted to two
        // decimals. The three footers below follow the same rule.
        if (totalRefundAmount == 0.0) {
            binding.footerView2.setText("0")
        } else {
            binding.footerView2.setText(StringUtils.formatDecimalPlaces(totalRefundAmount, 2))
        }
        if (totalRemainAmount == 0.0) {
            binding.footerView3.setText("0")
        } else {
            binding.footerView3.setText(StringUtils.formatDecimalPlaces(totalRemainAmount, 2))
        }
        if (totalRetAmountCurr == 0.0) {
            binding.footerView4.setText("0")
        } else {
            binding.footerView4.setText(StringUtils.formatDecimalPlaces(totalRetAmountCurr, 2))
        }
        if (totalRemainAmountCurr == 0.0) {
            binding.footerView5.setText("0")
        } else {
            binding.footerView5.setText(StringUtils.formatDecimalPlaces(totalRemainAmountCurr, 2))
        }

    }


    /**
     * Builds a two-part payload: "m" holds one repayment row and "t" holds one detail row per
     * record. It posts the payload and, on success, opens the confirm screen.
     */
    private fun submitData() {
        showWaitDialog("提交数据中...")
        // This one guid is the main row's guid and every detail row's main_guid, which links the
        // detail rows to their repayment.
        val orderRetGuid = StringUtils.generateUuid()
        // m: 主表（回款单），t: 子表（回款明细）
        val param = JSONObject()
        val mainTab = JSONObject()
        val subTab = JSONObject()
        param.put("m", mainTab)
        param.put("t", subTab)
        subTab.put("code", "dms_order_ret_dt")
        val subData = JSONArray()
        subTab.put("data", subData)

        var totalRetAmount = 0.0
        var totalRemainAmount = 0.0
        for (info in records) {
            val totalAmount = info.getDoubleValue("total_amount")
            val refundAmount = info.getDoubleValue("refund_amount")
            val retAmount = info.getDoubleValue("ret_amount")
            val retAmountCurr = info.getDoubleValue("ret_amount_curr")
            // Here the current payment is subtracted as well, so this equals remainAmountCurr in
            // updateTotals. For example, 100 - 10 - 20 - 30 = 40.
            val remainAmount = totalAmount - refundAmount - retAmount - retAmountCurr
            totalRemainAmount += remainAmount
            val hm2 = JSONObject()
            subData.add(hm2)
            hm2.put("guid", StringUtils.generateUuid())
            hm2.put("main_guid", orderRetGuid)
            hm2.put("order_guid", info.getString("order_guid"))
            // The detail row's ret_amount carries only this time's payment, not the ret_amount
            // already on the order.
            hm2.put("ret_amount", retAmountCurr)
            hm2.put("remain_amount", remainAmount)
            totalRetAmount += retAmountCurr
        }
        mainTab.put("code", "dms_order_ret")
        mainTab.put("auto_num_prefix", "RET")
        val jo = JSONObject()
        mainTab.put("data", jo)
        jo.put("guid", orderRetGuid)
        jo.put("store_guid",customerId)
        jo.put("ret_last_date",creditDate)
        jo.put("ret_next_date",binding.paymentDateView.getDateStr())
        // The sum of the current payments over all records.
        jo.put("total_amount",totalRetAmount)
        jo.put("remain_amount",totalRemainAmount)
        jo.put("icredit",1)

        // Copies the chosen next date into orderData, which is passed on to
        // BtqPaymentDateConfirmActivity.
        if (orderData != null) {
            orderData?.put("ret_next_date",binding.paymentDateView.getDateStr())
        }

        val parser = NetResultParser(this)
        // Keeps the wait dialog open after the response so it stays visible while
        // initPaymentDateNum runs. It is closed later inside runOnUiThread.
        parser.setKeepWaitDialog(true)
        parser.setSuccHandler {
            // initPaymentDateNum runs on a background thread. The dialog, alert and navigation
            // calls that follow are sent back to the main thread.
            AsyncTask.execute {
                SaleInitData.initPaymentDateNum(false)
                this@BtqPaymentDateDetailActivity.runOnUiThread {
                    closeWaitDialog()
                    alertSucc("提交成功")
                    // This activity is closed first, and then the confirm screen is started with
                    // the repayment guid, orderData and records.
                    exitToOrderDetail()
                    BtqPaymentDateConfirmActivity.gotoAction(this@BtqPaymentDateDetailActivity, orderRetGuid, orderData, records )
                }
            }
        }
        var url = ServiceNames.getServiceName() + "/v1/order/retAmount?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid()
        NetWorkMgr.execCloudInterface(url, param, parser)
    }

    /**
     * Queries the get_amount_customer_detail key with one condition, credit_date = creditDate. The
     * store comes from customerId in the URL.
     */
    private fun initData() {
        showWaitDialog("加载界面中...")
        val jo = JSONObject()
        val ja = JSONArray()
        jo.put("key", "get_amount_customer_detail")
        jo.put("condition", ja)

        val joCond = JSONObject()
        joCond.put("code", "credit_date")
        joCond.put("op", "=")
        joCond.put("value", creditDate)
        ja.add(joCond)

        val parser = NetResultParser(this)
        parser.setSuccHandler {
            // Reads the "records" field of the response. The list is cleared and refilled rather
            // than replaced, because the adapter holds this same list.
            val orders = JsonUtils.parseJsonObjectList(JSON.parseObject(it).getString("records"))
            records.clear()
            records.addAll(orders)
            adapter.notifyDataSetChanged()
            updateTotals()
        }
        var url = ServiceNames.getServiceName() + "/v1/order/query" + "?store_guid=" + customerId + "&tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid()
        NetWorkMgr.execCloudInterface(url, jo, parser)
    }

    /**
     * Sets up the labels, the date picker, the list, the button handlers and the row adapter.
     */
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
        binding.remarkView.setHint("请填写备注")

        binding.storeCodeView.setContent(orderData?.getString("store_num"))
        binding.storeNameView.setContent(orderData?.getString("store_name"))
        binding.storeAddrView.setContent(orderData?.getString("address"))
        // The default next payment date is the 2nd of next month. For example, January 31 becomes
        // February 28 or 29 after add, and then February 2 after set.
        val dateTime = Calendar.getInstance()
        dateTime.add(Calendar.MONTH, 1)
        dateTime.set(Calendar.DAY_OF_MONTH, 2)

        binding.paymentDateView.setDate(dateTime.time)
        binding.paymentDateView.setCanSelectPastDate(false)

        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                exitToOrderDetail()
            }

            override fun rightBtnClick() {

            }
        })
        // Asks for confirmation before submitting, because the prompt says the entries cannot be
        // changed afterwards.
        binding.submitBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                CommonTools.showConfirmPromptDialog(this@BtqPaymentDateDetailActivity, "提交后将无法修改,请仔细核对回款金额!", null) {
                    submitData()
                }
            }
        })

        // Built over records itself, so notifyDataSetChanged after records changes in place is
        // enough to refresh the rows.
        adapter = object : ItemBindingAdapter<JSONObject, PaymentDateDetailItemBinding>(records) {
            override fun createItemViewBinding(parent: ViewGroup): PaymentDateDetailItemBinding {
                return PaymentDateDetailItemBinding.inflate(layoutInflater, parent,false)
            }

            // Uses the same arithmetic as updateTotals for each row. Exact zeros show as "0",
            // except for the current payment, which shows as empty text.
            override fun convertView(binding: PaymentDateDetailItemBinding, item: JSONObject, position: Int) {
                val autoNum = item.getString("auto_num")
                val totalAmount = item.getDoubleValue("total_amount")
                val refundAmount = item.getDoubleValue("refund_amount")
                val retAmount = item.getDoubleValue("ret_amount")
                val retAmountCurr = item.getDoubleValue("ret_amount_curr")
                val remainAmount = totalAmount - refundAmount - retAmount
                val remainAmountCurr = remainAmount - retAmountCurr
                binding.contentView1.setText(autoNum)
                if (refundAmount == 0.0) {
                    binding.contentView2.setText("0")
                } else {
                    binding.contentView2.setText(StringUtils.formatDecimalPlaces(refundAmount, 2))
                }
                binding.contentView3.setText(StringUtils.formatDecimalPlaces(remainAmount, 2))
                if (retAmountCurr == 0.0) {
                    binding.contentView4.setText("")
                } else {
                    binding.contentView4.setText(StringUtils.formatDecimalPlaces(retAmountCurr, 2))
                }
                binding.contentView5.setText(remainAmountCurr.toString())
                if (remainAmountCurr == 0.0) {
                    binding.contentView5.setText("0")
                } else {
                    binding.contentView5.setText(StringUtils.formatDecimalPlaces(remainAmountCurr, 2))
                }
                // A new listener is set on every bind. It captures that bind's item and
                // remainAmount, so the dialog edits the record now shown in this row.
                binding.contentView4.setOnClickListener(object : NoDoubleClickListener(){
                    override fun onNoDoubleClick(v: View?) {
                        val retAmount = item.getDoubleValue("ret_amount_curr")
                        // Opens the input seeded with the stored current payment, and passes
                        // remainAmount and 0.00 as its limits.
                        CommonTools.showNumInputDialogWithLimits(this@BtqPaymentDateDetailActivity,
                            "本次回款",
                            retAmount,
                            remainAmount,
                            0.00,
                            {
                                // Writes into the shared record, so the new value is what
                                // updateTotals and submitData read.
                                item.put("ret_amount_curr", it)
                                if (it == 0.0) {
                                    binding.contentView4.setText("")
                                } else {
                                    binding.contentView4.setText(StringUtils.formatDecimalPlaces(it, 2))
                                }
                                // remainAmount already excludes refund_amount and ret_amount, so
                                // only the new entry is taken off here.
                                val remainAmountCurr = remainAmount - it
                                if (remainAmountCurr == 0.0) {
                                    binding.contentView5.setText("0")
                                } else {
                                    binding.contentView5.setText(StringUtils.formatDecimalPlaces(remainAmountCurr, 2))
                                }
                                updateTotals()
                            },
                            true)
                    }

                })
            }

        }
        binding.recyclerView.setAdapter(adapter)

    }

    /**
     * Routes the back key through the same exit path as the top bar's left button.
     */
    override fun onBackPressed() {
        exitToOrderDetail()
    }

    /**
     * addActivity registers this screen for the removeActivity call in exitToOrderDetail. initUI
     * runs before initData so that adapter exists before the query's success handler uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentDateDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        BtqOrderDetailActivity.addActivity(this)

        orderData = JSON.parseObject(intent.getStringExtra(EXTRA_DATA))
        customerId = orderData?.getString("customer_id")
        creditDate = orderData?.getString("credit_date")
        initUI()
        initData()
    }

    companion object {
        /**
         * 数据 JSONObject类型 字符串
         */
        const val EXTRA_DATA = "EXTRA_DATA"

        /**
         * 跳转参数
         */
        const val DEFAULT_PARAM = "param"

        const val DEFAULT_TYPE = 1

        /**
         * 门店账期信息页面的跳转动作
         */
        @JvmStatic
        fun gotoAction(
            activity: Activity?,
            dataStr: String?,
            type: Int,
        ) {
            // dataStr is expected to be JSON object text holding the fields read in onCreate and
            // initUI, and type is stored under DEFAULT_PARAM. With a null activity, the safe call
            // below starts nothing.
            val intent = Intent(activity, BtqPaymentDateDetailActivity::class.java)
            intent.putExtra(EXTRA_DATA, dataStr)

            intent.putExtra(DEFAULT_PARAM, type)

            activity?.startActivity(intent)
        }

    }


}
