/*
 * Lets the user enter return quantities for each line of an order and submits them as a return
 * document, with the return amount and remaining receivable shown as the quantities change.
 * gotoAction puts the order in a companion field, and onCreate then builds the views and has
 * initData load the order lines into items. The row editors write user quantities under
 * brace-wrapped keys into those same item objects and call refreshTotals. Both submit buttons go
 * through submitReturn: a confirmation pass, a refundAmount post, then submitDistStatus, which
 * opens the confirm screen and leaves. currentOrder is cleared by back() and by a destroy that is
 * not a configuration change.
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
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lorsavio.base.AbstractBasicActivity
import com.lorsavio.base.util.CommonTools
import com.lorsavio.database.util.DbEditor.INSTANCE as DbEditor
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.DateUtil
import com.lorsavio.utils.JsonUtils
import com.lorsavio.utils.StringUtils
import com.zhy.adapter.recyclerview.ItemBindingAdapter
import app.config.ServiceNames
import com.lorsavio.base.listener.NoDoubleClickListener
import app.ui.binding.OrderModifyReturnBinding
import app.ui.binding.OrderReturnModifyItemBinding

import java.math.BigDecimal
import java.math.RoundingMode

class BtqOrderModifyReturnActivity: BaseActivity() {

    lateinit var binding: OrderModifyReturnBinding

    lateinit var adapter: ItemBindingAdapter<JSONObject, OrderReturnModifyItemBinding>
    /**
     * Each row's item object is shared by the adapter, refreshTotals and submitReturn; user
     * entries are written into it under the keys "{pack_quantity}" and "{single_quantity}", next
     * to the ordered "pack_quantity" and "single_quantity".
     */
    val items = ArrayList<JSONObject>()

    companion object {
        // Holds the order between gotoAction and this screen instead of passing it as an intent
        // extra; every read below goes through ?. because it can be null.
        private var currentOrder: JSONObject? = null

        @JvmStatic
        fun gotoAction(activity: Activity?, data: JSONObject?) {
            // The order is stored even when activity is null, in which case nothing is started.
            currentOrder = data
            val intent = Intent(activity, BtqOrderModifyReturnActivity::class.java)
            activity?.apply {
                activity.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderModifyReturnBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registers with BtqOrderDetailActivity; backWithAlert removes it again before leaving.
        BtqOrderDetailActivity.addActivity(this)
        initUI()
        initData()
    }

    override fun onDestroy() {
        // Keeps the order through a rotation so the recreated activity can still read it.
        if (!isChangingConfigurations) {
            currentOrder = null
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        backWithAlert(true)
    }

    private fun initUI() {
        binding.orderNoView.setLabel("订单编号")
        binding.orderNoView.setCompactLabel()

        binding.productLabelView.setLabel("退货商品明细")
        binding.productLabelView.setCompactLabel()
        binding.productLabelView.setDividerViewVisible(false)

        binding.totalAmountView.setLabel("原订单金额")
        binding.returnAmountView.setLabel("退货单金额")
        binding.receiveAmountView.setLabel("收款金额")
        binding.receiveAmountView.setContentPrice()
        binding.receiveAmountView.setLabelPrice()

        binding.remarkView.setHint("请填写退货原因")

        binding.returnTypeView.setLabel("退货类型")

        binding.orderNoView.setContent(currentOrder?.getString("auto_num"))
        binding.storeNameView.setContent(currentOrder?.getString("store_name"))
        binding.storeAddrView.setContent(currentOrder?.getString("store_address"))

        // The ?. chain only runs when an order is present; fastjson's getDoubleValue gives 0 for a
        // missing key.
        currentOrder?.getDoubleValue("total_amount")?.apply {
            val totalAmount = this.toDouble()
            binding.totalAmountView.setContent("¥${StringUtils.formatDecimalPlaces(totalAmount, 2)}")
        }

        // items is still empty here, so the return amount shows 0 and the receivable equals the
        // order total until rows are edited.
        refreshTotals()

        val returnTypeList = ArrayList<String>().apply {
            add("问题商品")
            add("需求变化")
        }
        binding.returnTypeView.setData(returnTypeList)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                backWithAlert(true)
            }

            override fun rightBtnClick() {

            }
        })
        // Choosing the problem-goods type only shows a warning; the selection itself is kept.
        binding.returnTypeView.setListener { _, content ->
            if (content == "问题商品") {
                CommonTools.showAlertDialog(this, "存在问题的商品，不可再次调配！")
            }
        }
        // Return-all ignores any entered quantities and submits each line's full ordered packs and
        // singles; both buttons still pass through the confirmation dialog.
        binding.returnAllBtn.setOnClickListener(object: NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                submitReturn(true, true)
            }
        })
        binding.returnBtn.setOnClickListener(object: NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                submitReturn(false, true)
            }
        })
        adapter = object: ItemBindingAdapter<JSONObject, OrderReturnModifyItemBinding>(items) {
            override fun convertView(
                binding: OrderReturnModifyItemBinding,
                item: JSONObject,
                position: Int
            ) {
                // quantity is the ordered total in single units, and pack_content is how many
                // singles make one pack; both bound the user's entries below.
                val title = item.getString("name")
                val price = item.getDoubleValue("sale_single_price")
                val quantity = item.getIntValue("quantity")
                val packQuantity = item.getIntValue("pack_quantity")
                val packContent = item.getIntValue("pack_content")
                binding.contentView1.text = title
                binding.contentView2.text = StringUtils.formatDecimalPlaces(price, 2)
                // The brace keys only exist after the user enters a value, so a fresh row shows
                // empty cells.
                binding.contentView3.text = item.getString("{pack_quantity}") ?: ""
                binding.contentView4.text = item.getString("{single_quantity}") ?: ""
                binding.contentView3.setOnClickListener(object: NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        val pQuantity = item.getIntValue("{pack_quantity}")
                        // The dialog is given the current entry, the ordered pack count and 0 as
                        // its bounds; the total-units check inside the callback still applies.
                        CommonTools.showNumInputDialogWithLimits(
                            this@BtqOrderModifyReturnActivity,
                            "数量(箱)",
                            pQuantity.toDouble(),
                            packQuantity.toDouble(),
                            0.0,
                            {
                                val sQuantity = item.getIntValue("{single_quantity}")
                                val val1 = it.toInt()
                                // Checks the combined units against the order; e.g. pack_content 6
                                // and quantity 20: 3 packs plus 3 singles makes 21 and is
                                // rejected, leaving the item unchanged.
                                if (packContent * val1 + sQuantity > quantity) {
                                    alertError("退货数量不能大于下单数量")
                                    return@showNumInputDialogWithLimits
                                }
                                // Writing into the shared item is what lets refreshTotals and
                                // submitReturn see the new value; the cell text is set directly
                                // because the adapter is not notified.
                                item.put("{pack_quantity}", val1)
                                binding.contentView3.text = val1.toString()
                                refreshTotals()
                            },
                            false)
                    }
                })
                binding.contentView4.setOnClickListener(object: NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        val sQuantity = item.getIntValue("{single_quantity}")
                        // Single units are offered up to pack_content, and the combined check
                        // below still limits them to the ordered quantity.
                        CommonTools.showNumInputDialogWithLimits(
                            this@BtqOrderModifyReturnActivity,
                            "数量(瓶/坛)",
                            sQuantity.toDouble(),
                            packContent.toDouble(),
                            0.toDouble(),
                            {
                                val pQuantity = item.getIntValue("{pack_quantity}")
                                val val1 = it.toInt()
                                if (packContent * pQuantity + val1 > quantity) {
                                    alertError("退货数量不能大于下单数量")
                                    return@showNumInputDialogWithLimits
                                }
                                item.put("{single_quantity}", val1)
                                binding.contentView4.text = val1.toString()
                                refreshTotals()
                            },
                            false)
                    }
                })
            }

            override fun createItemViewBinding(parent: ViewGroup): OrderReturnModifyItemBinding {
                val viewBinding = OrderReturnModifyItemBinding.inflate(layoutInflater, parent, false)
                return viewBinding
            }

        }
        binding.recyclerView.adapter = adapter
    }

    /**
     * Recomputes from the user entries only. E.g. price 12.5, pack_content 6, 2 packs plus 1
     * single is 13 units, giving 162.5; with a total of 200, the receivable is 37.5.
     */
    private fun refreshTotals() {
        var returnAmount = 0.0
        // {pack_quantity}、{single_quantity} 为用户输入的退货数量
        items.forEach {
            val packContent = it.getIntValue("pack_content")
            val pNum = it.getIntValue("{pack_quantity}")
            val sNum = it.getIntValue("{single_quantity}")
            val quantity = pNum * packContent + sNum
            val price = it.getDoubleValue("sale_single_price")
            returnAmount += price * quantity
        }
        val totalAmount = currentOrder?.getDoubleValue("total_amount")
        val receiveAmount = totalAmount?.minus(returnAmount)
        binding.returnAmountView.setContent("¥${StringUtils.formatDecimalPlaces(returnAmount, 2)}")
        // The receivable is only refreshed when an order is present; the return amount is always
        // refreshed.
        receiveAmount?.apply {
            binding.receiveAmountView.setContent("¥${StringUtils.formatDecimalPlaces(this, 2)}")
        }
    }
    /**
     * 提交退货,求出每个商品的税率
     * @param returnAll true-退款单全部提交，false-部分商品退款
     */
    private fun submitReturn(returnAll: Boolean, showAlertDialog: Boolean) {
        // Rejects a missing return type before any totals are built, so nothing is sent without
        // one.
        if (binding.returnTypeView.isContentEmpty()) {
            alertError("请选择退货类型")
            return
        }
        // One id ties the header (m.data.guid) to every detail row (main_guid).
        val mainGuid = StringUtils.generateUuid()
        val postItem = ArrayList<JSONObject>()
        var maxTaxRate = 0.0
        var returnAmount = 0.0
        // The payload has a header object under "m" and detail rows under "t"."data"; the header
        // data is only filled in on the sending pass.
        val root = JSONObject()
        val m = JSONObject()
        val t = JSONObject()
        root.put("m", m)
        root.put("t", t)
        t.put("code", "dms_order_tfh_dt")
        val dt = JSONArray()
        t.put("data", dt)
        var needAlert = true
        items.forEach {
            // For return-all, the ordered quantities are put into the clone rather than into the
            // displayed item, so the rows on screen keep the user's own entries.
            val copyObj = it.clone() as JSONObject
            val packQuantity: Int
            val s_Quantity: Int
            if (returnAll) {
                packQuantity = it.getIntValue("pack_quantity")
                s_Quantity = it.getIntValue("single_quantity")
                copyObj.put("{pack_quantity}", packQuantity)
                copyObj.put("{single_quantity}", s_Quantity)
            } else {
                packQuantity = it.getIntValue("{pack_quantity}")
                s_Quantity = it.getIntValue("{single_quantity}")
            }
            val packContent = it.getIntValue("pack_content")
            val quantity = packContent * packQuantity + s_Quantity
            // 若退货数量为0，忽略该商品
            if (quantity > 0) {
                needAlert = false
                postItem.add(copyObj)
                val singlePrice = it.getDoubleValue("sale_single_price")
                val totalAmount = quantity * singlePrice
                returnAmount += totalAmount
                val itemTaxRate = it.getDoubleValue("tax_rate")
                // tax_rate arrives as a percent (13 becomes 0.13), and the largest rate among the
                // returned lines is used for the whole document.
                val taxRate = itemTaxRate / 100
                if (maxTaxRate < taxRate) {
                    maxTaxRate = taxRate
                }
                val param = JSONObject()
                dt.add(param)
                param.put("main_guid", mainGuid)
                param.put("guid", StringUtils.generateUuid())
                param.put("item_id", it.getString("item_id"))
                param.put("item_name", it.getString("name"))
                param.put("item_num", it.getString("code"))
                param.put("item_uom", it.getString("single_uom"))
                param.put("pack_uom", it.getString("pack_uom"))
                param.put("pack_contents", packContent)
                param.put("pack_quantity", packQuantity)
                param.put("single_quantity", s_Quantity)
                // The _r fields send the ordered counts next to the returned counts.
                param.put("pack_quantity_r", it.getIntValue("pack_quantity"))
                param.put("single_quantity_r", it.getIntValue("single_quantity"))
                param.put("quantity", quantity)
                param.put("sale_single_price", singlePrice)
                param.put("total_amount", totalAmount)
                param.put("tax_rate", itemTaxRate)
            }
        }
        if (needAlert) {
            alertError("请输入退货数量！")
            return
        }
        // The first call stops after opening the dialog; confirming reruns the whole method with
        // false, which rebuilds the payload with fresh ids and is the pass that actually posts.
        if (showAlertDialog) {
            CommonTools.showConfirmPromptDialog(this, "退货后不可修改,是否确认退货？", null) {
                submitReturn(returnAll, false)
            }
            return
        }

        showWaitDialog("提交数据中...")
        m.put("code", "dms_order_tfh")
        m.put("auto_num_prefix", "TFH")
        val param = JSONObject()
        m.put("data", param)
        param.put("guid", mainGuid)
        param.put("return_date", DateUtil.getCurrentDate())
        val deptGuid = DbEditor.getString("deptGuid", "")
        param.put("dept_id", deptGuid)
        param.put("customer_id", currentOrder?.getString("store_guid"))
        param.put("total_amount", returnAmount)
        // 需要把税额补上
        val taxAmount = BigDecimal(returnAmount * maxTaxRate / (1 + maxTaxRate)).setScale(2, RoundingMode.HALF_UP)
        param.put("tax_amount", taxAmount)
        param.put("user_name", BaseApplication.getUserName())
        val mobile = DbEditor.getString("mobile","")
        param.put("user_mobile", mobile)
        param.put("creator_name", BaseApplication.getUserName())
        param.put("remark",binding.remarkView.getContent())
        param.put("resource_guid",currentOrder?.getString("guid"))
        val refundTpy=binding.returnTypeView.getContent()
        param.put("ret_type",refundTpy)
        val totalAmount = currentOrder?.getDoubleValue("total_amount")
        val receiveAmount = totalAmount?.minus(returnAmount)
        // The order is updated in place so the confirm screen, which receives currentOrder, shows
        // these amounts and the reason.
        currentOrder?.put("return_amount", returnAmount)
        currentOrder?.put("receive_amount", receiveAmount)
        currentOrder?.put("return_reason",binding.remarkView.getContent())
        currentOrder?.put("ret_type",refundTpy)

        val resultParser = NetResultParser(this)
        // The wait dialog stays open because a second request follows on success.
        resultParser.setKeepWaitDialog(true)
        resultParser.setSuccHandler { s ->
            submitDistStatus(postItem)
        }
        val versionName = ServiceNames.getServiceName()
        val url =
            versionName + "/v1/order/refundAmount?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid()
        NetWorkMgr.execCloudInterface(url, root, resultParser)
    }

    /**
     * With an alert, the user must confirm the cancel; both branches unregister from
     * BtqOrderDetailActivity before calling back().
     */
    private fun backWithAlert(withAlert: Boolean) {
        if (withAlert) {
            AbstractBasicActivity.showMultiAlertDialog(this, "提示", "是否取消退货？") {
                BtqOrderDetailActivity.removeActivity(this)
                this@BtqOrderModifyReturnActivity.back()
            }
        } else {
            BtqOrderDetailActivity.removeActivity(this)
            this.back()
        }
    }

    override fun back() {
        // Clears the shared order on every exit through back(), including the one after a
        // successful submit.
        currentOrder=null
        super.back()
    }

    /**
     * Replaces items with the order's lines from the detail response; the row adapter and
     * refreshTotals both read that list.
     */
    private fun initData() {
        showWaitDialog("加载界面中...")
        val resultParser = NetResultParser(this)
        resultParser.setSuccHandler { s ->
            val mData = JSON.parseObject(s)
            items.clear()
            val detailArray = JsonUtils.parseJsonObjectList(mData.getString("items"))
            items.addAll(detailArray)
            adapter.notifyDataSetChanged()
        }
        val versionName = ServiceNames.getServiceName()
        val url = "$versionName/v1/order/detailInfo?orderGuid=${currentOrder?.getString("guid")}"
        NetWorkMgr.execCloudInterface(url, true, resultParser)
    }

    /**
     * Runs only after the return was accepted; it posts dist_status 3 for the order and, on
     * success, opens the confirm screen with the submitted lines and leaves without asking again.
     */
    private fun submitDistStatus(confirmItems: ArrayList<JSONObject>) {
        val resultParser = NetResultParser(this)
        resultParser.setSuccHandler { s ->
            alertSucc("上报成功")
            BtqOrderConfirmReturnActivity.gotoAction(this, currentOrder, confirmItems)
            backWithAlert(false)
        }
        val jsonInput = JSONObject().apply {
            put("order_guid", currentOrder?.getString("guid"))
            put("dist_status", 3)
        }
        val url = ServiceNames.getServiceName() + "/v1/order/distStatus?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" +  BaseApplication.getUserGuid()
        NetWorkMgr.execCloudInterface(url, jsonInput, resultParser)
    }
}
