/*
 * Shows one dealer's detail. onCreate reads a guid from the EXTRA_DATA extra, initUI labels five
 * rows and wires the buttons, and initData queries "get_sfa_store_detail" filtered by that guid.
 * The parser's success handler passes the raw JSON string to fillStoreDetail, which fills the rows
 * from the first result. The same guid is forwarded to ChanceRecordListActivity, so it must be
 * read before initData and initUI.
 */
package com.lorsavio.brivolio.activity_order

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import legworkbinding.ChangeRecordDealerDetailBinding
import com.alibaba.fastjson.JSON
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.base.listener.NoDoubleClickListener

class ChangeRecordDealerDetail : BaseActivity() {
    private lateinit var binding: ChangeRecordDealerDetailBinding
    /**
     * Null when the intent has no EXTRA_DATA extra; used both as the query filter value and as the
     * extra for the record list.
     */
    private var guid: String? = null;
    private fun initData() {
        showWaitDialog("加载界面中...")
        val listener: NetResultParser = NetResultParser(this);
        // The success handler gets the response body as a string; parsing happens in
        // fillStoreDetail.
        listener.setSuccHandler { s: String -> fillStoreDetail(s) }
        val param = ArrayList<NetWorkMgr.Condition?>()
        // A single condition, guid = <guid>, is the only filter in the query.
        val condition9 = NetWorkMgr.Condition()
        condition9.setCode("guid")
        condition9.setOp("=")
        condition9.setValue(guid)
        param.add(condition9)

        NetWorkMgr.INSTANCE.queryData(null, "get_sfa_store_detail", null, null, param, listener, null)
    }

    private fun fillStoreDetail(s: String) {
        val array = JSON.parseArray(s)
        // A null or empty array returns early and leaves every row showing only its label.
        if (array == null || array.isEmpty()) {
            return
        }
        // Only the first object is used; name, remain_total_amount, master, contact and full_addr
        // feed the five rows in that order.
        val obj = array.getJSONObject(0);
        val dealerName = obj.getString("name")
        val remainTotalAmount = obj.getString("remain_total_amount");
        val master = obj.getString("master");
        val contact = obj.getString("contact");
        val address = obj.getString("full_addr")
        binding.dealerRow.setContent(dealerName)
        binding.balanceRow.setContent(remainTotalAmount)
        binding.contactRow.setContent(master)
        binding.contactWayRow.setContent(contact)
        binding.addressRow.setContent(address);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ChangeRecordDealerDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read after setContentView but before initData, so the query and the button both see the
        // same guid.
        guid = getIntent().getStringExtra("EXTRA_DATA");

        initUI()
        initData()
    }

    private fun initUI() {
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            // The right top-bar button has no action here.
            override fun rightBtnClick() {

            }
        })
        binding.dealerRow.setLabel("经销商")
        binding.dealerRow.setContentGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        binding.balanceRow.setLabel("资金余额")
        binding.balanceRow.setContentGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        binding.contactRow.setLabel("联系人")
        binding.contactRow.setContentGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        binding.contactWayRow.setLabel("联系方式")
        binding.contactWayRow.setContentGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        binding.addressRow.setLabel("地址信息")
        binding.addressRow.setContentGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        // The address row is the last row, so its divider is hidden.
        binding.addressRow.setDividerViewVisible(false)

        binding.chanceRecordButton.setOnClickListener(object : NoDoubleClickListener() {
            // Opens the record list for the same dealer by passing guid under EXTRA_DATA.
            override fun onNoDoubleClick(v: View?) {
                val intent = Intent(
                    this@ChangeRecordDealerDetail,
                    ChanceRecordListActivity::class.java
                )
                intent.putExtra("EXTRA_DATA", guid)
                startActivity(intent)
            }
        })
    }
}
