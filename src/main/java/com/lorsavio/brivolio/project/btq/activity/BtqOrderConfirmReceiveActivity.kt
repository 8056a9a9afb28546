/*
 * Lets the user sign for receipt of an order handed over through the companion's static orderData,
 * which gotoAction sets before starting the page. onCreate fills the form from that order and
 * starts location. Unless the cached UI mode is "hzw", it also queries the customer confirmation
 * status. The submit button asks for confirmation, then posts sign status, coordinates, address
 * and remark. Success closes every page registered with BtqOrderDetailActivity. orderData is
 * cleared on back, and on destroy unless a configuration change is under way.
 */
package com.lorsavio.brivolio.project.btq.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.config.ServiceNames
import app.ui.binding.OrderConfirmReceiveBinding
import com.lorsavio.base.listener.NoDoubleClickListener
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lorsavio.base.util.CommonTools
import com.lorsavio.brivolio.utils.OrderUtils
import com.lorsavio.lib.component.view.FormRefreshView
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.Condition
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.StringUtils

class BtqOrderConfirmReceiveActivity : BaseActivity() {

    private lateinit var binding: OrderConfirmReceiveBinding
    /**
     * Read once in onCreate; "hzw" hides the status row and skips the status query.
     */
    private var roleCode: String? = null

    /**
     * Unregistering first keeps a later finishAllActivities from reaching this page; back() also
     * clears orderData.
     */
    private fun returnToDetail() {
        BtqOrderDetailActivity.removeActivity(this)
        back()
    }

    private fun handleConfirmStatus(t: String?) {
        val data = JSON.parseObject(t)
        val arr = data.getJSONArray("records")
        // Only the first record is read; a missing or empty array leaves the status text as it
        // was.
        if (arr == null || arr.isEmpty()) return
        val res = arr.getJSONObject(0)
        // fastjson's getIntValue gives 0 for a missing field, so an absent flag shows as
        // unconfirmed.
        val confirmStatus = res.getIntValue("cus_confirm")
        if (confirmStatus == 1) {
            binding.statusLayout.updateContent("客户已确认")
        } else {
            binding.statusLayout.updateContent("客户未确认")
        }
    }

    private fun stopRefreshing() {
        binding.statusLayout.stopRefresh()
    }

    private fun onRefresh(formRefreshView: FormRefreshView) {
        // Pull-to-refresh on the status row repeats the same query as onCreate.
        initData()
    }

    private fun submitSign() {
        // Checked before showWaitDialog, so an invalid location opens no dialog.
        if (binding.locateView.isLocationInvalid()) {
            alertError("请先定位！")
            return
        }

        showWaitDialog("提交数据中...")
        val root = JSONObject().apply {
            put("code", "dms_order_fh")
            put("guid", orderData?.getString("guid"))
        }
        val data = JSONObject().apply {
            // 1 marks the order as signed.
            put("sign_status", 1)
            put("sign_lon", binding.locateView.getmLng())
            put("sign_lat", binding.locateView.getmLat())
            put("sign_addr", binding.locateView.getmAddr())
            put("sign_remark", binding.remarkView.content)
        }
        root.put("data", data)

        val parser = NetResultParser(this).apply {
            setSuccHandler { t -> onSignSuccess(t) }
        }
        val url = (ServiceNames.getServiceName() + "/v1/order/sign?tenant_id="
                + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid())
        NetWorkMgr.execCloudInterface(url, root, parser)
    }

    private fun onSignSuccess(t: String?) {
        alertSucc("签收成功")
        // This page registered itself in onCreate, so it is closed along with the rest.
        BtqOrderDetailActivity.finishAllActivities()
    }

    private fun initData() {
        // The finally callback stops this indicator whether the query succeeds or fails.
        binding.statusLayout.startRefresh()
        val parser = NetResultParser(this).apply {
            setSuccHandler { t -> handleConfirmStatus(t) }
            setFinallyCallback { stopRefreshing() }
        }
        val url = (ServiceNames.getServiceName() + "/v1/order/query?tenant_id="
                + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid())
        // A single guid equality condition limits the query to this order.
        val conditions = ArrayList<Condition>().apply {
            add(Condition().apply {
                code = "guid"
                op = "="
                value = orderData?.getString("guid")
            })
        }
        NetWorkMgr.execCloudInterface(url, "get_fh_cus_confirm_status", null, null, conditions, parser)
    }

    private fun initUI() {
        binding.orderNoView.setLabel("订单编号")
        binding.orderNoView.setCompactLabel()
        binding.amountView.setLabel("金额")
        binding.amountView.setCompactLabel()
        binding.amountView.setContentPrice()
        binding.storeNameView.setLabel("门店名称")
        binding.storeNameView.setCompactLabel()
        binding.storeAddrView.setLabel("门店地址")
        binding.storeAddrView.setCompactLabel()
        binding.statusLayout.setLabel("客户确认状态:")
        binding.remarkView.setLabel("签收说明")
        binding.remarkView.setHint("请填写签收说明")

        // getDoubleValue yields 0.0 for a missing field, so amount is null only when orderData is
        // null; 12.5 is shown as "¥12.50".
        val amount = orderData?.getDoubleValue("total_amount")
        binding.orderNoView.setContent(orderData?.getString("auto_num"))
        if (amount != null)
            binding.amountView.setContent("¥" + StringUtils.formatDecimalPlaces(amount, 2))
        binding.storeNameView.setContent(orderData?.getString("store_name"))
        binding.storeAddrView.setContent(orderData?.getString("store_address"))

        // In "hzw" mode the customer confirmation status is neither shown nor queried
        if ("hzw" == roleCode) {
            binding.statusLayout.visibility = View.GONE
            binding.dividerView.visibility = View.GONE
        } else {
            binding.statusLayout.setContent("客户未确认")
        }

        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun rightBtnClick() {}
            override fun leftBtnClick() {
                returnToDetail()
            }
        })
        binding.statusLayout.setListener { view -> onRefresh(view) }
        // NoDoubleClickListener filters rapid repeat taps, and submitSign runs only after the
        // prompt is confirmed.
        binding.submitBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                CommonTools.showConfirmPromptDialog(this@BtqOrderConfirmReceiveActivity, "确认签收?", null) {
                    submitSign()
                }
            }
        })
    }

    override fun back() {
        // Clears the shared order before leaving so a later launch cannot show a stale one.
        orderData = null
        super.back()
    }

    override fun onBackPressed() {
        // Hardware back follows the same path as the top bar's left button.
        returnToDetail()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderConfirmReceiveBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registration lets onSignSuccess close this page with the detail pages.
        BtqOrderDetailActivity.addActivity(this)

        roleCode = OrderUtils.getCachedOrderUiMode()
        initUI()
        if ("hzw" != roleCode) {
            initData()
        }
        // Started after initUI, since submitSign refuses to send until locateView holds a valid
        // location.
        binding.locateView.startLocate()
    }

    override fun onDestroy() {
        // On rotation the recreated page reads orderData again in onCreate, so it is kept only
        // then.
        if (!isChangingConfigurations) orderData = null
        BtqOrderDetailActivity.removeActivity(this)
        super.onDestroy()
    }

    companion object {
        // Order handed over by gotoAction; cleared when the page is left or destroyed
        private var orderData: JSONObject? = null

        @JvmStatic
        fun gotoAction(activity: Activity?, data: JSONObject?) {
            // Must be set before startActivity because onCreate reads it. A second call before the
            // page opens replaces the first order.
            orderData = data
            activity?.startActivity(Intent(activity, BtqOrderConfirmReceiveActivity::class.java))
        }
    }
}
