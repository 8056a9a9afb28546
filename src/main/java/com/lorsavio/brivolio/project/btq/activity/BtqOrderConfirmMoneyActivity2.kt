/*
 * Records a payment received against one order. The order JSON is handed over through a static
 * companion cache that gotoAction fills before starting the screen, while the order id travels as
 * an intent extra. initUI reads the cache to show the totals and to set the remaining-amount cap.
 * submitReceipt checks the entered amount against that cap, then posts one main receipt record
 * with a single detail row. The screen adds itself to BtqOrderDetailActivity's activity list on
 * creation and removes itself on exit; the cache is cleared on back and on a destroy that is not a
 * configuration change.
 */
package com.lorsavio.brivolio.project.btq.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lorsavio.database.util.DbEditor.INSTANCE as DbEditor
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.DateUtil
import com.lorsavio.utils.NumberUtils
import com.lorsavio.utils.StringUtils
import app.ui.binding.OrderConfirmMoneyBinding
import app.config.ServiceNames
import com.lorsavio.base.listener.NoDoubleClickListener

class BtqOrderConfirmMoneyActivity2 : BaseActivity() {
    /**
     * 视图绑定
     */
    private lateinit var binding: OrderConfirmMoneyBinding
    /**
     * 扩展数据（订单id）
     */
    private var extraData: String? = null
    /**
     * 收款类型
     */
    private var payType: String? = "手机支付"
    /**
     * 最大的回款金额，即未回款金额
     */
    private var maxReceiveAmount: Double? = 0.0

    /**
     * 返回
     */
    private fun exitToDetail() {
        // Removes this screen from the detail activity's list before back(), which also clears the
        // cached order data.
        BtqOrderDetailActivity.removeActivity(this)
        back()
    }

    /**
     * 确定回款
     */
    private fun submitReceipt() {
        if (binding.currReceiveAmountView.isContentEmpty()) {
            alertError("请输入本次回款金额")
            return
        }

        // 本次回款
        val currAmount = binding.currReceiveAmountView.content
        val currAmt = NumberUtils.toDoubleOrZero(currAmount)
        // A null cap means the cached order was missing, so no limit is applied. With a cap of
        // 650.0, an input of "650.5" is rejected here.
        if (maxReceiveAmount != null && currAmt > maxReceiveAmount!!) {
            alertError("本次回款金额超额")
            return
        }
        showWaitDialog("提交数据中...")
        // JSON数据部分
        val requestObj = JSONObject()
        // The request pairs a main record "m" (table dms_order_ar, numbered with prefix SK) with a
        // detail part "t" (table dms_order_ar_dt) whose data array holds the one row dt1Obj.
        val m = JSONObject()
        val t = JSONObject()
        val data = JSONObject()
        val dts = JSONArray()
        val dt1Obj = JSONObject()
        dts.add(dt1Obj)
        requestObj["m"] = m
        requestObj["t"] = t
        m["code"] = "dms_order_ar"
        m["auto_num_prefix"] = "SK"
        m["data"] = data
        t["code"] = "dms_order_ar_dt"
        t["data"] = dts
        // 主单据数据
        val mainGuid = StringUtils.generateUuid()
        // The same guid is written to the detail row's main_guid, which is what links the detail
        // row to this main record.
        data["guid"] = mainGuid
        data["dept_id"] = DbEditor.getString("deptGuid", "")
        data["receipt_date"] = DateUtil.getCurrentDate()
        // 备注
        data["remark"] = binding.remarkView.content
        data["istatus"] = 1
        // 支付方式
        when (payType) {
            "手机支付" -> data["pay_type"] = "手机支付"
            "现金" -> data["pay_type"] = "现金"
        }
        // 明细数据
        val dt1Guid = StringUtils.generateUuid()
        dt1Obj["guid"] = dt1Guid
        // The detail row is tied to the order through source_guid taken from the intent extra. Its
        // settle_amount is sent as the raw input text, not as the parsed currAmt.
        dt1Obj["main_guid"] = mainGuid
        // 收款单关联的业务
        dt1Obj["source_guid"] = extraData
        // 结算金额 收款金额
        dt1Obj["settle_amount"] = currAmount

        // 网络请求结果解析器
        val parser = NetResultParser(this)
        // 结果解析器-接口请求成功-回调函数
        parser.setSuccHandler { s: String? ->
            alertSucc("回款成功")
            // Calls finishAllActivities on the detail activity's list, which this screen joined in
            // onCreate.
            BtqOrderDetailActivity.finishAllActivities()
        }
        // 回款接口url
        val url =
            ServiceNames.getServiceName() + "/v1/order/receiveMoney?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid()
        // 请求网络
        NetWorkMgr.execCloudInterface(url, requestObj, parser)
    }

    /**
     * 初始化UI
     */
    private fun initUI() {
        binding.phonePayTypeView.setData("手机支付")
        binding.cashPayTypeView.setData("现金")

        binding.currReceiveAmountView.setLabel("本次回收金额")
        binding.currReceiveAmountView.setNumberLayout()
        binding.currReceiveAmountView.setHint("请输入")
        binding.currReceiveAmountView.setDividerViewVisible(false)

        binding.remarkView.setLabel("备注")
        binding.remarkView.setHint("请填写备注")

        // fastjson's getDoubleValue returns 0 for a missing key, so these values are null only
        // when the cache is empty.
        val totalAmount = orderData?.getDoubleValue("total_amount")
        val oldAmount = orderData?.getDoubleValue("discount_amount")
        val discountAmount = oldAmount
        var oldTotalAmount: Double? = null
        if (discountAmount != null && totalAmount != null) {
            // The amount before discount, e.g. total 900 plus discount 100 gives 1000.
            oldTotalAmount = totalAmount + discountAmount
        }

        var startReceiveAmount = orderData?.getDoubleValue("receive_amount")

        if (startReceiveAmount != null && totalAmount != null) {
            // Unpaid balance, e.g. total 900 minus received 250 gives 650.
            maxReceiveAmount = totalAmount - startReceiveAmount
        } else {
            maxReceiveAmount = null
        }

        binding.orderNoView.setText(orderData?.getString("auto_num"))
        oldTotalAmount?.let { binding.oldTotalAmountView.setText(StringUtils.formatDecimalPlaces(it, 2)) }

        discountAmount?.let { binding.discountAmountView.setText(StringUtils.formatDecimalPlaces(it, 2)) }
        totalAmount?.let { binding.totalAmountView.setText(StringUtils.formatDecimalPlaces(it, 2)) }
        startReceiveAmount?.let { binding.receivedAmountView.setText(StringUtils.formatDecimalPlaces(it, 2)) }
        maxReceiveAmount?.let {
            val formatDecimalPlaces = StringUtils.formatDecimalPlaces(it, 2)
            // The cap is replaced by the two-place text shown to the user, so the check in
            // submitReceipt compares against the same figure the user sees.
            maxReceiveAmount = NumberUtils.toDoubleOrZero(formatDecimalPlaces)
            binding.remainAmountView.setText(formatDecimalPlaces)
        }
        // 默认选中手机支付
        binding.phonePayTypeView.setChecked(true)

        // 头部按钮点击响应
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                exitToDetail()
            }

            override fun rightBtnClick() {
            }
        })
        // 手机支付 类型切换
        binding.phonePayTypeView.setListener { checked: Boolean, checkedJson: String? ->
            if (checked) {
                // payType takes the text the option view passes back, which is the text given to
                // it by setData in this method. Unchecking an option leaves payType unchanged.
                payType = checkedJson
                // Unchecks the other option so that only one pay type stays selected.
                binding.cashPayTypeView.setChecked(false)
            }
        }

        // 现金 类型切换
        binding.cashPayTypeView.setListener { checked: Boolean, checkedJson: String? ->
            if (checked) {
                payType = checkedJson
                binding.phonePayTypeView.setChecked(false)
            }
        }
        // 确定按钮
        binding.submitBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                submitReceipt()
            }
        })
    }

    /**
     * 返回时清除缓存
     */
    override fun back() {
        // Clears the shared cache so that no stale order remains for the next gotoAction.
        orderData = null
        super.back()
    }

    /**
     * 拦截系统返回按钮
     */
    override fun onBackPressed() {
        exitToDetail()
    }

    /**
     * 活动第一次创建时调用该方法
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState) // 执行父类的onCreate方法
        // 使用视图绑定
        binding = OrderConfirmMoneyBinding.inflate(layoutInflater)
        setContentView(binding.root) // 设置活动的布局内容
        // Registers this screen so that exitToDetail and the success handler can act on it through
        // BtqOrderDetailActivity.
        BtqOrderDetailActivity.addActivity(this)
        // 扩展数据
        extraData = intent.getStringExtra("EXTRA_DATA")
        //初始化UI
        initUI()
    }

    /**
     * Activity被系统销毁了或者主动调用finish方法结束当前的Activity时，就会执行onDestroy()方法
     * 该方法是在活动被销毁之前调用，之后活动的状态将变为销毁状态
     */
    override fun onDestroy() {
        // On rotation the recreated activity runs initUI again, so the cache is kept for it.
        if (!isChangingConfigurations) {
            orderData = null
        }
        super.onDestroy() // 执行父类的onDestroy方法
    }

    companion object {
        // 设置简单的缓存
        private var orderData: JSONObject? = null

        /**
         * @param orderId   订单id
         * @param orderData 订单数据对象
         */
        @JvmStatic
        fun gotoAction(activity: Activity?, orderId: String?, orderData: JSONObject?) {
            // The cache must be set before startActivity, because onCreate reads it through
            // initUI. If activity is null, no screen starts but the cache is still replaced.
            Companion.orderData = orderData
            // 新建一个意图 用于页面跳转
            val intent = Intent(activity, BtqOrderConfirmMoneyActivity2::class.java) //创建意图
            intent.putExtra("EXTRA_DATA", orderId)
            activity?.startActivity(intent) //执行跳转
        }
    }
}
