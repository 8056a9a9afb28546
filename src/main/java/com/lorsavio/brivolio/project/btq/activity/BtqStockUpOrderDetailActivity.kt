/*
 * Shows a delivery order's product lines in one of two modes. With a dist guid it lists an
 * existing delivery order's items and lets the user mark it loaded. Without one it lists the items
 * of the orders passed in and submits them as a new delivery order. gotoAction stores the order
 * list and header data in companion fields before starting the screen, onCreate reads them, and
 * back or a final onDestroy clears them. onCreate runs initUI before initData, because initData's
 * success handler fills the adapter and total view that initUI creates.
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
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.DateUtil
import com.lorsavio.utils.JsonUtils
import com.lorsavio.utils.StringUtils
import app.config.ServiceNames
import app.ui.binding.StockUpOrderDetailBinding
import app.ui.binding.StockUpProductDetailItemBinding
import com.zhy.adapter.recyclerview.ItemBindingAdapter
import com.lorsavio.base.listener.NoDoubleClickListener

class BtqStockUpOrderDetailActivity : BaseActivity() {

    /** 合计金额 **/
    private var totalAmount: Double = 0.0

    /** guid **/
    private var stockUpId: String? = null

    /**
     * Read from stockUpData's wareHouseId in onCreate and used only as inventory_guid when a new
     * delivery order is submitted.
     */
    private var warehouseId: String? = null

    /** 仓库name **/
    private var warehouseName: String? = null

    /** 配送员 **/
    private var deliveryEmpName: String? = null

    /**
     * Created in initUI; the success handler in initData calls refreshData on it, so initUI has to
     * run first.
     */
    private lateinit var adapter: ItemBindingAdapter<JSONObject, StockUpProductDetailItemBinding>

    private lateinit var binding: StockUpOrderDetailBinding

    /**
     * These fields belong to the class, not to one instance, so each gotoAction call overwrites
     * the data of any earlier launch.
     */
    companion object {

        @JvmStatic
        fun gotoAction(activity: Activity?, stockUpId: String?, orderList: ArrayList<JSONObject>?, data: JSONObject?, requestCode: Int?) {
            // Set before the intent is built so the new instance can read them in onCreate; they
            // are set even when activity is null and nothing starts.
            Companion.orderList = orderList
            Companion.stockUpData = data
            val intent = Intent(activity, BtqStockUpOrderDetailActivity::class.java)
            intent.putExtra("EXTRA_DATA", stockUpId)
            // A null requestCode starts the screen without expecting a result; otherwise the
            // caller can receive RESULT_OK after a successful submit.
            if (requestCode == null) {
                activity?.startActivity(intent)
            } else {
                activity?.startActivityForResult(intent, requestCode)
            }
        }

        /** 订单数据 **/
        private var orderList: ArrayList<JSONObject>? = null

        /** 备货数据 **/
        private var stockUpData: JSONObject? = null
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        showWaitDialog("加载界面中...")
        /** 查询参数 **/
        val queryParams = JSONObject()

        // A non-null id means an existing delivery order: its items are queried by dist_guid, and
        // the total comes from the header data, where getDoubleValue gives 0 for a missing
        // total_amount.
        if (stockUpId != null) {
            totalAmount = stockUpData?.getDoubleValue("total_amount") ?: 0.0

            queryParams["key"] = "get_my_dist_detail"

            /** 条件 **/
            val conditions = JSONArray()
            queryParams["condition"] = conditions

            val condition1 = JSONObject()
            condition1["code"] = "dist_guid"
            condition1["op"] = "="
            condition1["value"] = stockUpId
            conditions.add(condition1)
        } else {
            // No id: the items of the selected orders are queried, and the total is summed from
            // the orders themselves.
            queryParams["key"] = "get_dist_order_items"

            val orderListData = orderList
            if (orderListData != null) {
                val builder =  StringBuilder()
                totalAmount = 0.0

                /** 订单明细 **/
                for (item in orderListData) {
                    // Every order must carry total_amount, because getDouble returns null for a
                    // missing key and the !! then throws.
                    totalAmount += item.getDouble("total_amount")!!
                    val guid = item["guid"]
                    builder.append(guid).append(",")
                }

                // Drops the trailing comma, so guids a and b give the value a,b; with an empty
                // list nothing was appended and nothing is removed.
                if (builder.isNotEmpty()) {
                    builder.deleteCharAt(builder.length - 1)
                }

                /** 条件 **/
                val conditions = JSONArray()
                // When orderList is null, no condition is attached and the query sends only the
                // key.
                queryParams["condition"] = conditions

                val condition1 = JSONObject()
                condition1["code"] = "order_guid"
                condition1["op"] = "="
                condition1["value"] = builder.toString()
                conditions.add(condition1)
            }
        }

        val parser = NetResultParser(this)
        // Runs after the response arrives: the records string is parsed into a list that replaces
        // the adapter data, then the total computed above is shown with two decimal places.
        parser.setSuccHandler { result ->
            val json = JSON.parseObject(result)
            val records = json.getString("records")
            val dataList = JsonUtils.parseJsonObjectList(records)

            /** 数据更新 **/
            adapter.refreshData(dataList)

            /** 合计金额 **/
            binding.totalAmountView.setContent("¥" + StringUtils.formatDecimalPlaces(totalAmount, 2))
        }
        // The tenant and user ids go in the query string, while the key and the conditions go in
        // the body.
        NetWorkMgr.execCloudInterface(ServiceNames.getServiceName() + "/v1/order/query?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid(), queryParams, parser)
    }


    /**
     * 界面初始化
     */
    private fun initUI() {
        /** 配送单号 **/
        binding.stockUpCodeView.setLabel("配送单号")

        /** 生成时间 **/
        binding.timeView.setLabel("生成时间")

        /** 仓库 **/
        binding.wareHouseView.setLabel("仓库")

        /** 配送员 **/
        binding.empView.setLabel("配送员")

        /** 商品明细 **/
        binding.productLabelView.setDividerViewVisible(false)
        binding.productLabelView.setLabel("商品明细")
        binding.productLabelView.setCompactLabel()

        /** 合计金额 **/
        binding.totalAmountView.setLabel("合计金额")
        binding.totalAmountView.setContentPrice()

        // New-order mode hides the number, time and driver rows, which only exist for a saved
        // delivery order; the warehouse row stays visible.
        if (stockUpId == null) {
            binding.stockUpCodeView.visibility = View.GONE
            binding.timeView.visibility = View.GONE
            binding.empView.visibility = View.GONE
        } else {
            /** 已有配送单：按钮用于装车 **/
            binding.submitBtn.text = "装车"

            /** 按钮显示判断 **/
            if ("已装车" == stockUpData?.getString("dist_status")) {
                // A delivery order whose dist_status is already loaded is not offered for loading
                // again, so the button is hidden.
                binding.submitBtn.visibility = View.GONE
            } else {
                binding.submitBtn.visibility = View.VISIBLE
            }
        }

        // These are set in both modes; in new-order mode the header rows are hidden but still
        // receive whatever stockUpData holds.
        binding.stockUpCodeView.setContent(stockUpData?.getString("auto_num"))
        binding.timeView.setContent(stockUpData?.getString("data_time"))
        binding.wareHouseView.setContent(warehouseName)
        binding.empView.setContent(deliveryEmpName)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {}


        })

        // The same button either submits a new order or marks the existing one loaded, chosen by
        // whether stockUpId was passed.
        binding.submitBtn.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                if (stockUpId == null) {
                    onSubmitOrderClick()
                } else {
                    markLoaded()
                }
            }
        })

        adapter = object : ItemBindingAdapter<JSONObject, StockUpProductDetailItemBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): StockUpProductDetailItemBinding {
                return StockUpProductDetailItemBinding.inflate(layoutInflater, parent, false)
            }

            // getIntValue gives 0 for missing quantities, so a non-null item always shows numbers;
            // a null item leaves all four texts null.
            override fun convertView(binding: StockUpProductDetailItemBinding, item: JSONObject?, position: Int) {
                val productCode = item?.getString("item_num")
                val productName = item?.getString("item_name")
                val packQuantity = item?.getIntValue("pack_quantity")
                val singleQuantity = item?.getIntValue("single_quantity")
                binding.contentView1.text = productCode
                binding.contentView2.text = productName
                binding.contentView3.text = packQuantity?.toString()
                binding.contentView4.text = singleQuantity?.toString()
            }

        }

        binding.recyclerView.adapter = adapter
    }

    /**
     * stockUpId and the header values are read before initUI, because initUI branches on the id
     * and displays those names.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StockUpOrderDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /** guid **/
        stockUpId = intent.getStringExtra("EXTRA_DATA")

        /** 仓库Id **/
        warehouseId = stockUpData?.getString("wareHouseId")
        /** 仓库name **/
        warehouseName = stockUpData?.getString("wareHouseName")
        /** 配送员name **/
        deliveryEmpName = stockUpData?.getString("deliveryEmpName")

        /** 界面初始化 **/
        initUI()

        /** 数据初始化 **/
        initData()
    }

    /**
     * Builds one save request with a master record under m and its detail rows under t. The master
     * goes to dms_order_dist with the PS number prefix, and each selected order becomes one
     * dms_order_dist_dt row that points at it.
     */
    fun onSubmitOrderClick() {
        showWaitDialog("提交数据中...")
        // Generated once and used both as the master guid and as every detail row's main_guid,
        // which ties the rows to the master.
        val main_guid = StringUtils.generateUuid()


        /** 数据参数 **/
        val dataList = JSONObject()
        val mList = JSONObject()

        val tList = JSONObject()
        dataList["m"] = mList
        dataList["t"] = tList
        mList["code"] = "dms_order_dist"
        /** 表单编号生成 **/
        mList["auto_num_prefix"] = "PS"

        /** 插入单据的字段值 **/
        val dataItems = JSONObject()
        mList["data"] = dataItems
        dataItems["guid"] = main_guid
        dataItems["inventory_guid"] = warehouseId
        dataItems["user_id"] = BaseApplication.getUserGuid()
        dataItems["total_amount"] = totalAmount
        dataItems["dist_date"] = DateUtil.getCurrentDate()
        dataItems["creator_id"] = BaseApplication.getUserGuid()

        tList["code"] = "dms_order_dist_dt"

        /** dms_order_dist明细表 **/
        val tDataList = JSONArray()
        tList["data"] = tDataList

        // With a null orderList the master is still sent, with an empty detail list.
        orderList?.let {
            for (item in it) {
                val data = JSONObject()
                data["guid"] = StringUtils.generateUuid()
                data["main_guid"] = main_guid
                data["ord_guid"] = item["guid"]
                tDataList.add(data)
            }
        }

        val parser = NetResultParser(this)
        parser.setSuccHandler { result ->
            alertSucc("提交成功")
            // Set before back so a caller that used a request code receives RESULT_OK.
            setResult(Activity.RESULT_OK)

            back()
        }

        NetWorkMgr.execCloudInterface(ServiceNames.getServiceName() + "/v1/order/commSave?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid(), dataList, parser)
    }

    /**
     * Sends an update for the existing dms_order_dist record identified by stockUpId, setting only
     * is_loaded to 1, and closes the screen on success.
     */
    fun markLoaded() {

        showWaitDialog("提交数据中...")

        /** 数据参数 **/
        val dataList = JSONObject()

        dataList["code"] = "dms_order_dist"
        dataList["guid"] = stockUpId
        /** 插入单据的字段值 **/
        val dataItems = JSONObject()
        dataList["data"] = dataItems
        dataItems["is_loaded"] = 1

        val parser = NetResultParser(this)
        parser.setSuccHandler { result ->
            alertSucc("装车成功")
            back()
        }

        NetWorkMgr.execCloudInterface(ServiceNames.getServiceName() + "/v1/order/update?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid(), dataList, parser)
    }


    /**
     * Clears the shared companion data before leaving, so a later launch does not see orders from
     * this one.
     */
    override fun back() {
        orderList?.clear()
        orderList = null
        stockUpData = null
        super.back()
    }

    override fun onDestroy() {
        // During a configuration change the recreated activity reads the companion data again in
        // onCreate, so the data is kept; on a final destroy it is released.
        if (!isChangingConfigurations) {
            orderList?.clear()
            orderList = null
            stockUpData = null
        }
        super.onDestroy()
    }
}
