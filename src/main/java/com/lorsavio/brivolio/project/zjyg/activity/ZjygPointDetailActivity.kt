/*
 * Lists the signed-in user's point records between the start and end dates picked in dateView. On
 * creation, and each time the query button is pressed, initData shows a wait dialog and requests
 * the cloud endpoint for that user and date range. The response parser's success handler turns the
 * JSON body into a list of objects and replaces the adapter's rows. Each row shows a date, a type
 * and a point value.
 */
package com.lorsavio.brivolio.project.zjyg.activity

import android.os.Bundle
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.JsonUtils
import com.zhy.adapter.abslistview.BindingItemAdapter
import app.ui.binding.PointDetailBinding
import app.ui.binding.PointDetailItemBinding
import androidx.viewbinding.ViewBinding

class ZjygPointDetailActivity : BaseActivity() {

    private lateinit var binding: PointDetailBinding
    private lateinit var adapter: BindingItemAdapter<JSONObject?, ViewBinding>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PointDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()
        initData()
    }

    private fun initUI() {
        binding.listView.setEmptyView(binding.emptyView)
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
            }
        })
        // The listener's date arguments are not forwarded: initData reads both dates from dateView
        // again.
        binding.dateView.setQueryBtnListener { startDate, endDate -> reloadData(this, startDate, endDate) }
        adapter = object : BindingItemAdapter<JSONObject?, ViewBinding>() {
            override fun convertView(itemBinding: ViewBinding, item: JSONObject?, position: Int) {
                convertView(itemBinding as PointDetailItemBinding, item as JSONObject?, position)
            }
            private fun convertView(binding: PointDetailItemBinding, json: JSONObject?, i: Int) {
                val date = json?.getString("pointDate")
                val type = json?.getString("pointType")
                // fastjson's getIntValue gives 0 for a missing key, so a row without "point" shows
                // 0. A null row makes point null, and its toString gives the text "null".
                val point = json?.getIntValue("point")
                binding.itemDateView.text = date
                binding.itemContentView.text = type
                binding.itemPointView.text = point.toString()
            }

            override fun createItemViewBinding(parent: ViewGroup): PointDetailItemBinding {
                return PointDetailItemBinding.inflate(layoutInflater, parent, false)
            }
        }
        binding.listView.adapter = adapter
    }

    private fun initData() {
        // The dialog opens before every request, including reloads started by the query button.
        showWaitDialog("加载界面中...")
        val parser = NetResultParser(this)
        // loadList runs only when NetResultParser treats the response as a success; any other
        // outcome leaves the current rows in place.
        parser.setSuccHandler { loadList(this, it) }
        val userId = BaseApplication.getUserGuid()
        val startDate: String = binding.dateView.getFormatStartDate()
        // Dates are inserted as returned by dateView's formatters, without URL encoding. For
        // example, a user GUID of "abc" gives
        // "data-service/emppoint/list?emp_guid=abc&start_date=…&end_date=…".
        val url = "data-service/emppoint/list?emp_guid=" + userId +
                "&start_date=" + startDate +
                "&end_date=" + binding.dateView.getFormatEndDate()
        NetWorkMgr.execCloudInterface(url, false, parser)
    }

    private fun reloadData(activity: ZjygPointDetailActivity, startDate: String?, endDate: String?) {
        activity.initData()
    }

    private fun loadList(activity: ZjygPointDetailActivity, s: String?) {
        // The whole response body is parsed as a JSON array of objects, and the result replaces
        // the adapter's previous rows rather than being appended to them.
        val list = JsonUtils.parseJsonObjectList(s)
        activity.adapter.refreshData(list)
    }

}
