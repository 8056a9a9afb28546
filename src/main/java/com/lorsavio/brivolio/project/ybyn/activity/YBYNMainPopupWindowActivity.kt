/*
 * Shows a user's yearly and monthly sales ranking, target, achieved figure and progress, plus a
 * list of notices from the server. onCreate reads the stored role name, builds the views and the
 * notice adapter, then starts two requests: a ranking query whose ID depends on the role, and a
 * notice query. Their success callbacks run the companion's showRankings and showNotices, which
 * write into the activity's binding and shared notice list. Tapping a notice that has a URL opens
 * it in another activity and then calls back().
 */
package com.lorsavio.brivolio.project.ybyn.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.lorsavio.database.util.DbEditor
import com.lorsavio.brivolio.R
import com.lorsavio.lib.net.querymodule.bean.QueryInfo
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.bean.NotificationsInfo
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.StatusBarUtil
import com.zhy.adapter.recyclerview.ItemBindingAdapter
import app.ui.binding.NotifyPopupItemBinding
import app.ui.binding.PopupMainBinding
import app.mivatra.QueryExecutor
import com.lorsavio.base.listener.NoDoubleClickListener

class YBYNMainPopupWindowActivity: BaseActivity() {
    lateinit var binding: PopupMainBinding
    lateinit var adapter: ItemBindingAdapter<NotificationsInfo, NotifyPopupItemBinding>
    /**
     * Backing list given to the adapter in initUI; showNotices appends to it and then notifies the
     * adapter, so this same instance must be kept rather than reassigned.
     */
    val notices = mutableListOf<NotificationsInfo>()
    /**
     * Set in onCreate from stored settings, defaulting to empty; it picks the ranking query and
     * the year label texts, so it must be read before initUI and loadRankings.
     */
    lateinit var roleName:String

    companion object{
        @JvmStatic
        fun showRankings(activity: YBYNMainPopupWindowActivity, queryResultInfo: QueryResultInfo) {
            val ranking = queryResultInfo.fetchJsonArrayResult()
            // A null or empty result leaves the ranking views as the layout defines them; only the
            // first row is ever read.
            if(ranking == null || ranking.isEmpty()){
                return
            }
            val rankingObj = ranking.getJSONObject(0)
            if(rankingObj!=null){
                // getDoubleValue yields 0 for a missing key, so absent figures show as 0 and their
                // ratios below stay 0.
                val yearKpi = rankingObj.getDoubleValue("year_sales")
                val monthKpi = rankingObj.getDoubleValue("month_sales")
                val yearKpiTarget = rankingObj.getDoubleValue("year_sales_target")
                val monthKpiTarget = rankingObj.getDoubleValue("month_sales_target")

                val yearKpiAll = rankingObj.getDoubleValue("year_sales_all")
                val monthKpiAll = rankingObj.getDoubleValue("month_sales_all")
                val yearKpiTargetAll = rankingObj.getDoubleValue("year_sales_target_all")
                val monthKpiTargetAll = rankingObj.getDoubleValue("month_sales_target_all")

                // A missing rank reads as 0 and, like any non-positive rank, is shown as 999+.
                val yearRanking = rankingObj.getIntValue("rn_year")
                val monthRanking = rankingObj.getIntValue("rn_month")
                val yearColor = activity.resources.getColor(R.color.text_red)
                val yearSpan = ForegroundColorSpan(yearColor)
                val spannableYear = if (yearRanking>0) SpannableString("年排名: ${yearRanking}") else SpannableString("年排名: 999+")
                // Index 5 is just past the label prefix and its trailing space, so only the number
                // is colored; for rank 12 the text has length 7 and the span covers 5 to 7.
                spannableYear.setSpan(yearSpan, 5, spannableYear.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                val monthColor = activity.resources.getColor(R.color.text_blue)
                val monthSpan = ForegroundColorSpan(monthColor)
                val spannableMonth = if (monthRanking>0) SpannableString("月排名: ${monthRanking}") else SpannableString("月排名: 999+")
                spannableMonth.setSpan(monthSpan, 5, spannableMonth.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                activity.binding.yearKpiRankingView.text = spannableYear
                activity.binding.monthKpiRankingView.text = spannableMonth
                // toInt truncates the fraction, so 1999.9 shows as 1999.
                activity.binding.yearTargetView.text = "${yearKpiTarget.toInt()}"
                activity.binding.yearSalesView.text = "${yearKpi.toInt()}"
                activity.binding.monthTargetView.text = "${monthKpiTarget.toInt()}"
                activity.binding.monthSalesView.text = "${monthKpi.toInt()}"
                // Each ratio is reset to 0 before use so a zero target shows 0% instead of
                // dividing by zero; 1500 of 2000 gives 0.75 and shows 75%, and 0.756 also shows
                // 75% because toInt truncates.
                var progress = 0.0
                if(yearKpiTarget>0) progress = yearKpi/yearKpiTarget
                activity.binding.yearProgressView.text = "${(progress * 100).toInt()}%"
                progress = 0.0
                // The _all figures feed the separate average progress views beside the user's own.
                if(yearKpiTargetAll>0) progress = yearKpiAll/yearKpiTargetAll
                activity.binding.yearAverageProgressView.text = "${(progress * 100).toInt()}%"
                progress = 0.0
                if(monthKpiTarget>0) progress = monthKpi/monthKpiTarget
                activity.binding.monthProgressView.text = "${(progress * 100).toInt()}%"
                progress = 0.0
                if(monthKpiTargetAll>0) progress = monthKpiAll/monthKpiTargetAll
                activity.binding.monthAverageProgressView.text = "${(progress * 100).toInt()}%"
            }
        }

        @JvmStatic
        fun showNotices(activity: YBYNMainPopupWindowActivity, noticesJson: String?){
            val notices = JSON.parseArray(noticesJson)
            // A null or empty array hides both the notice label and the list.
            if(notices.isNullOrEmpty()){
                //通知列表为空
                activity.binding.notifyLabel.visibility = View.GONE
                activity.binding.recyclerView.visibility = View.GONE
            } else {
                activity.binding.notifyLabel.visibility = View.VISIBLE
                activity.binding.recyclerView.visibility = View.VISIBLE
                val count = notices.size
                // Rows are appended to whatever the list already holds; nothing is cleared first.
                for (i in 0 until count) {
                    val jniObj = notices.getJSONObject(i)
                    val noticeInfo = NotificationsInfo(jniObj)
                    activity.notices.add(noticeInfo)
                }
                // topRanking gets the whole list before the adapter is told the data changed, so
                // the list as it leaves that call is what gets displayed.
                NotificationsInfo.topRanking(activity.notices)
                activity.adapter.notifyDataSetChanged()
            }
        }

        @JvmStatic
        fun goBack(activity: YBYNMainPopupWindowActivity, view: View?){
            activity.back()
        }
    }

    /**
     * Results go to showRankings through the parser's success listener rather than being returned.
     */
    fun loadRankings(){
        val resultParser = MivaTraResultParser(this)
        resultParser.setKeepWaitDialog(true)
        resultParser.setQuerySuccListener { queryResultInfo -> showRankings(this, queryResultInfo) }
        // Compares roleName with the same role literal initUI checks; any other role, including
        // the empty default, uses the second query ID.
        val query =  if("业务员" == roleName) {
            "7CDAD2AB4B59478392BE75D178BB54FA"
        } else {
            "FB7D07BEA313493BB3B6D2EA19729637"
        }
        QueryExecutor.queryList(QueryInfo.Builder(query).build(), resultParser)
    }

    override fun initStatusBar() {
        StatusBarUtil.setStatusBar(this);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PopupMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must come before initUI and loadRankings, which both branch on roleName.
        roleName = DbEditor.INSTANCE.getString("rolesName", "")
        // initUI runs before either request so the adapter is assigned before showNotices can call
        // notifyDataSetChanged on it.
        initUI()
        loadRankings()
        initData()
    }

    private fun initData() {
        // The wait dialog is shown here, before the notice request is sent.
        showWaitDialog("加载界面中...")
        val resultParser = NetResultParser(this)
        resultParser.setSuccHandler { obj: String? -> showNotices(this@YBYNMainPopupWindowActivity, obj) }
        NetWorkMgr.queryData("mobi2", "get_emp_notice", null , null, null, resultParser,null)
    }

    private fun initUI(){
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL,false)
        // The same role comparison as in loadRankings switches the two year label texts.
        if("业务员" == roleName) {
            binding.yearTargetLabelView.text = "任务(元)"
            binding.yearSalesLabelView.text = "业绩(元)"

        } else {
            binding.yearTargetLabelView.text = "任务(次)"
            binding.yearSalesLabelView.text = "业绩(次)"
        }
        binding.closeBtn.setOnClickListener { view: View ->
            goBack(this, view)
        }
        // Binds rows straight from the notices list, so changes made there show after a notify.
        adapter = object :ItemBindingAdapter<NotificationsInfo, NotifyPopupItemBinding>(notices){
            override fun convertView(
                binding: NotifyPopupItemBinding,
                t: NotificationsInfo,
                position: Int
            ) {
                binding.itemName.text = t.title
                // Only pinned notices show the top marker; others collapse it with GONE.
                binding.itemSetTop.visibility = if(t.isSetTop) View.VISIBLE else View.GONE
                binding.itemTime.text = t.createtime
                binding.root.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        val url = t.url
                        // A notice without a URL ignores the tap and this screen stays open.
                        if (TextUtils.isEmpty(url)) {
                            return
                        }
                        val intent = Intent()
                        // The target is found by this implicit action string, and it receives the
                        // URL, comment flag and guid as extras.
                        intent.action = "android.intent.action.HtmlInfoActivity"
                        intent.putExtra("url", url)
                        intent.putExtra("can_be_comment", t.canBeComment)
                        intent.putExtra("guid", t.guid)
                        startActivity(intent)
                        // back() is called right after launching the notice screen.
                        back()
                    }
                })
            }

            override fun createItemViewBinding(parent: ViewGroup): NotifyPopupItemBinding {
                // attachToParent is false so the RecyclerView adds the item view itself.
                return NotifyPopupItemBinding.inflate(layoutInflater,parent,false)
            }
        }
        binding.recyclerView.adapter = adapter
    }

}
