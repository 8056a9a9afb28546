/*
 * Lists point rankings for the employee's department, using one of two endpoints chosen by the
 * boolean extra param, which defaults to true. Checking the day tab at the end of onCreate fires
 * the radio-group listener, which maps each tab to a rank type and calls loadRank. loadRank sends
 * a request only when that type differs from the last one. showRankList refills rankItems and also
 * puts the user's own entry at the top, and convertView highlights whatever row sits at position
 * 0.
 */
package com.lorsavio.brivolio.project.zjyg.activity

import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.lorsavio.database.util.DbEditor.INSTANCE as DbEditor
import com.lorsavio.brivolio.R
import com.lorsavio.lib.component.view.FlowRadioGroup
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.JsonUtils
import com.zhy.adapter.abslistview.BindingItemAdapter
import app.ui.binding.PointDetailItemBinding
import app.ui.binding.PointRankingBinding

class ZjygPointRankingActivity : BaseActivity() {

    /**
     * Set from the caller's param extra: true uses the rank-total endpoint, false uses the rank
     * endpoint.
     */
    private var totalMode = true
    private val rankItems = ArrayList<JSONObject?>()

    private var normalColor = 0
    private var topColor = 0
    /**
     * Last requested rank type. It starts null, so the first tab selection always loads.
     */
    private var rankType: String? = null

    private lateinit var adapter: BindingItemAdapter<JSONObject?, PointDetailItemBinding>

    private lateinit var binding: PointRankingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PointRankingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        totalMode = intent.getBooleanExtra("param", true)
        topColor = resources.getColor(R.color.text_blue)
        normalColor = resources.getColor(R.color.text_black)

        // initUI must run first: it installs the checked-change listener and creates the adapter,
        // so the check call that follows triggers the first loadRank with the adapter already in
        // place.
        initUI()
        // 默认选中日排行榜
        binding.radioGroup.check(R.id.radiobtn_content)
    }


    /**
     * 加载排行榜数据
     *
     * @param rankType day week total
     */
    private fun loadRank(rankType: String) {
        // Re-selecting the tab already loaded is ignored. Because rankType is set before the
        // request, a failed request is not sent again by choosing the same tab.
        if (this.rankType == rankType) {
            return
        }
        this.rankType = rankType
        showWaitDialog("加载界面中...")
        val parser = NetResultParser(this)
        parser.setSuccHandler { s: String -> this.showRankList(s) }
        val url: String =
            ("data-service/emppoint/" + (if (totalMode) "rank-total" else "rank") + "?tenant_id=" + BaseApplication.getTenantId() + "&dept_name=" + Uri.encode(DbEditor.getString(
                "deptName",
                ""
            )) + "&rank_type=" + rankType)

        NetWorkMgr.execCloudInterface(url, false, parser)
    }

    private fun showRankList(s: String) {
        val list = JsonUtils.parseJsonObjectList(s)
        rankItems.clear()

        var myItem: JSONObject? = null
        for (o in list) {
            val item = o as JSONObject?
            val empGuid = item!!.getString("empGuid")
            // Only the first entry whose empGuid equals the signed-in user's guid is taken; any
            // later match stays where it is.
            if (myItem == null && empGuid == BaseApplication.getUserGuid()) {
                myItem = item
            }
            rankItems.add(item)
        }
        //自己的数据放在首位
        if (myItem != null) {
            // The same object is inserted again at index 0, so the user appears both at the top
            // and at their own rank position. For example, five entries with the user third become
            // six rows.
            rankItems.add(0, myItem)
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * tab切换
     *
     * @param radioGroup radioGroup
     * @param tabId    选中的tabID
     */
    private fun onRankTabChanged(radioGroup: FlowRadioGroup, tabId: Int) {
        //日排行榜
        if (tabId == R.id.radiobtn_content) {
            // Tab ids other than these three load nothing.
            loadRank("day")
        }
        //周排行榜
        else if (tabId == R.id.radiobtn_content2) {
            loadRank("week")
        }
        //总排行榜
        else if (tabId == R.id.radiobtn_content3) {
            loadRank("total")
        }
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

        binding.radioGroup.setOnCheckedChangeListener { group: FlowRadioGroup, tabId: Int ->
           onRankTabChanged(group, tabId)
        }

        // Binds rank, name and points from each JSON row. Row 0 is the user's own entry whenever
        // showRankList found it; otherwise it is simply the first ranked entry.
        adapter = object : BindingItemAdapter<JSONObject?, PointDetailItemBinding>(rankItems) {
            override fun createItemViewBinding(parent: ViewGroup): PointDetailItemBinding {
                return PointDetailItemBinding.inflate(layoutInflater, parent, false)
            }

            override fun convertView(binding: PointDetailItemBinding, item: JSONObject?, position: Int) {
                val rank = item?.getIntValue("rank")
                val empName = item?.getString("empName")
                val point = item?.getIntValue("point")

                // Both colour branches are applied on every bind because list views reuse item
                // views, and a recycled top row must not keep the highlight.
                if (position == 0) {
                    binding.itemDateView.setTextColor(topColor)
                    binding.itemContentView.setTextColor(topColor)
                    binding.itemPointView.setTextColor(topColor)
                } else {
                    binding.itemDateView.setTextColor(normalColor)
                    binding.itemContentView.setTextColor(normalColor)
                    binding.itemPointView.setTextColor(normalColor)
                }
                binding.itemDateView.text = rank.toString()
                binding.itemContentView.text = empName
                binding.itemPointView.text = point.toString()
            }
        }

        binding.listView.adapter = adapter
    }


}
