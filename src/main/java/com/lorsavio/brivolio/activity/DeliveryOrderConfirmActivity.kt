/*
 * Shows one delivery order passed in through the intent, and either collects a delivery
 * confirmation or displays one saved earlier. onCreate reads the extras, fills the static order
 * text, then branches on canModify. In editable mode it starts location and shows the confirm
 * button. Otherwise it locks the location, photo and remark views and fetches the saved result
 * from the server, which fillOrderDetail writes back into those views. submitConfirm checks
 * location and photos and uploads them with the update fields, after which onConfirmSuccess
 * returns RESULT_OK and goes back.
 */
package com.lorsavio.brivolio.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lorsavio.base.util.CommonTools
import com.lorsavio.brivolio.R
import com.lorsavio.brivolio.bean.DeliveryOrderInfo
import com.lorsavio.lib.component.view.LabelIconView
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr
import com.lorsavio.lib.net.utils.NetWorkMgr.Condition
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.util.TimeUtil
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.StringUtils
import app.ui.binding.DeliveryOrderConfirmBinding
import java.io.File

// 配送界面
class DeliveryOrderConfirmActivity : BaseActivity() {
    /**
     * Taken from EXTRA_CANMODIFY: true means the user records a new confirmation, false means the
     * saved result is only shown.
     */
    private var canModify = false
    private var billNo: String? = null
    private var orderInfo: DeliveryOrderInfo? = null

    /**
     * Intent extra keys read in onCreate; callers must launch this activity with the same strings.
     */
    companion object {
        @JvmStatic
        val EXTRA_BILLNO = "EXTRA_BILLNO"
        @JvmStatic
        val EXTRA_ORDERINFO = "EXTRA_ORDERINFO"
        @JvmStatic
        val EXTRA_CANMODIFY = "EXTRA_CANMODIFY"
    }

    private lateinit var binding: DeliveryOrderConfirmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeliveryOrderConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra counts as true, so launching without it opens the editable mode.
        canModify = intent.getBooleanExtra(EXTRA_CANMODIFY, true)
        billNo = intent.getStringExtra(EXTRA_BILLNO)
        orderInfo =
            intent.getSerializableExtra(EXTRA_ORDERINFO) as DeliveryOrderInfo?
        if (orderInfo == null) {
            CommonTools.showErrorToast(this, "界面加载异常！")
            return
        }
        initUI()
        if (canModify) {
            binding.locationView.startLocate()
            binding.confirmBtn.visibility = View.VISIBLE
        } else {
            binding.locationView.setCanLocate(false)
            binding.photoView.canUpdate = false
            binding.remarkView.setReadOnly(true)
            binding.confirmBtn.visibility = View.GONE
            // Only the read-only mode loads the stored result; the editable mode starts from empty
            // views.
            initData()
        }
    }

    private fun initData() {
        showWaitDialog("加载界面中...")
        val result = NetResultParser(this)
        result.setSuccHandler { fillOrderDetail(it) }
        // The single filter is order_guid = this order's guid, so the query asks only for this
        // order's delivery result.
        val conditionList: MutableList<Condition> = ArrayList<NetWorkMgr.Condition>()
        val condition: Condition = NetWorkMgr.Condition()
        condition.code = "order_guid"
        condition.op = "="
        condition.value = orderInfo?.order_guid
        conditionList.add(condition)
        NetWorkMgr.INSTANCE.queryData(
            "mobi2",
            "get_dist_order_result",
            null,
            null,
            conditionList,
            result,
            null
        )
    }

    private fun fillOrderDetail(data: String?) {
        val array: JSONArray? = JSON.parseArray(data)
        // A null or empty reply leaves the views as initUI set them.
        if (array == null || array.isEmpty()){
            return
        }
        // Only the first row is read; any further rows are ignored.
        val jsonObject = array.getJSONObject(0)
        val address = jsonObject.getString("dis_address")
        val lat = jsonObject.getString("dis_lat")
        val lng = jsonObject.getString("dis_lng")
        val remark = jsonObject.getString("dis_remark")
        val img = jsonObject.getString("dis_img")
        // A blank image field hides the photo view instead of loading it.
        if (StringUtils.isBlank(img)) {
            binding.photoView.visibility = View.GONE
        } else {
            binding.photoView.loadFromCloudImages(img)
        }
        binding.locationView.setLocationText(lng, lat, address)
        binding.remarkView.setContent(remark)
    }

    private fun initUI() {
        binding.topBar.setTitle("订单列表")
        binding.topBar.setLeftText("配送单")
        binding.inventoryNumView.text = "出库单号:" + (orderInfo?.inventory_guid_num ?: "")
        binding.orderNumView.text = "订单编号:" + (orderInfo?.order_num ?: "")
        var total_amount =
            orderInfo?.total_amount?.toString() ?: ""
        total_amount =
            StringUtils.formatDecimalString(total_amount, 2)
        val color = this.resources.getColor(R.color.text_price)
        val colorSpan = ForegroundColorSpan(color)
        val txt = "金额:$total_amount"
        val ss = SpannableString(txt)
        // The prefix "金额:" is three characters long, so the span from index 3 to the end colors
        // only the amount; for "金额:12.50" it covers characters 3 to 8.
        ss.setSpan(colorSpan, 3, txt.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.amountView.text = ss

        binding.storeNameView.text = "门店名称:" + (orderInfo?.store_name ?: "")
        binding.storeAddrView.text = "门店地址:" + (orderInfo?.store_addr ?: "")

        binding.photoView.setData(1)
        binding.photoView.setCameraType(2)
        //定位设置字体
        binding.locationView.setTextSize(14f)
        binding.topBar.setRightVisible(true)
        binding.topBar.setRightText("明细")
        binding.topBar.setRightTextVisible(true)
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
                val intent = Intent(this@DeliveryOrderConfirmActivity, DeliveryOrderProductActivity::class.java)
                // The detail screen receives the order guid under EXTRA_ORDERID.
                intent.putExtra("EXTRA_ORDERID", orderInfo?.order_guid)
                startActivity(intent)
            }
        })
        binding.confirmBtn.setListener(object : LabelIconView.OnLabelClickListener {
            override fun onClick() {
                submitConfirm()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK is passed to the photo view; a cancelled capture is
        // dropped here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            binding.photoView.handleCameraResult(requestCode, resultCode, data)
        }
    }

    private fun submitConfirm() {
        // Location is checked before photos, so a user missing both sees only the location error
        // first.
        if (!binding.locationView.isLocated()) {
            CommonTools.showErrorToast(this, "请先定位！")
            return
        }
        val fileList: List<File> = binding.photoView.allFileList1
        if (fileList.isEmpty()) {
            CommonTools.showErrorToast(this, "请拍照！")
            return
        }
        showWaitDialog("数据上报中...")
        val result = NetResultParser(this)
        result.setSuccHandler { onConfirmSuccess(it) }
        // Fields written with the upload: dis_status is set to 2, dis_img takes the photo view's
        // file name list, and the files themselves go separately in fileList.
        val updateVale = JSONObject()
        updateVale["dis_status"] = 2
        updateVale["dis_lat"] = binding.locationView.getmLat()
        updateVale["dis_lng"] = binding.locationView.getmLng()
        updateVale["dis_address"] = binding.locationView.getmAddr()
        updateVale["dis_img"] = binding.photoView.allFileNameList
        updateVale["dis_remark"] = binding.remarkView.content
        updateVale["dis_time"] = TimeUtil.getLocalDateTime()
        val array = JSONArray()
        array.add("afterDisResultFunc")
        // Passes the order guid, the update fields, the photo files and the one-name array in a
        // single call; success is handled by onConfirmSuccess.
        NetWorkMgr.INSTANCE.updateWithFileByCode(
            "mobi2",
            "cloud_update_order",
            "dms_order_fh",
            orderInfo?.order_guid,
            null,
            updateVale,
            fileList,
            null,
            array,
            result,
            null
        )
    }

    private fun onConfirmSuccess(data: String?) {
        CommonTools.showLongToast(this@DeliveryOrderConfirmActivity, "已确认收货")
        // RESULT_OK is set before back() so the launching screen receives it.
        setResult(RESULT_OK)
        back()
    }
}
