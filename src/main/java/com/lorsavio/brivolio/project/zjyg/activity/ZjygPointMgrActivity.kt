/*
 * Shows the signed-in employee's point summary. On create it inflates the layout, caches two text
 * colours, wires the top bar, level area, ranking buttons and a three-row task list, and then
 * requests the main-page info. When the response arrives, showPageInfo fills the totals and ranks,
 * derives the level title with getLevelTitle, stores it in levelName, and rebuilds pointItems
 * before notifying the adapter, so the list stays empty until then. The activity is also the
 * PopupFrame for the level popup and hands it levelName through getParam. Both ranking buttons
 * open the same ranking screen, with a boolean extra choosing which ranking it shows.
 */
package com.lorsavio.brivolio.project.zjyg.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lorsavio.database.util.DbEditor.INSTANCE as DbEditor
import com.lorsavio.brivolio.R
import com.lorsavio.brivolio.project.zjyg.popupwindow.ZjygPointLevelPopupViewCreator
import com.lorsavio.lib.component.activity.NaviWebViewActivity
import com.lorsavio.lib.component.popupwindow.PopupFrame
import com.lorsavio.lib.component.popupwindow.PopupWindowMgr
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.StringUtils
import com.zhy.adapter.abslistview.BindingItemAdapter
import app.ui.binding.PointMgrBinding
import app.ui.binding.PointMgrItemBinding
import com.lorsavio.base.listener.NoDoubleClickListener

class ZjygPointMgrActivity : BaseActivity(), PopupFrame {
    /**
     * Backing list of the task-row adapter. showPageInfo clears and refills it with the login,
     * training and exam rows, always in that order.
     */
    private val pointItems = ArrayList<JSONObject?>()
    /**
     * Created on the first tap of the level area and shown through PopupWindowMgr; later taps
     * reuse it via showDialog instead of building a new one.
     */
    private var levelPopup: ZjygPointLevelPopupViewCreator? = null
    private var color_green2 = 0
    private var color_blue = 0
    /**
     * Level title derived from the total points in showPageInfo; it stays null until the page info
     * has loaded.
     */
    private var levelName: String? = null

    private lateinit var binding: PointMgrBinding


    private lateinit var adapter: BindingItemAdapter<JSONObject?, PointMgrItemBinding>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PointMgrBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Cached once here; convertView uses color_green2 for finished tasks and color_blue for
        // tasks still in progress.
        color_green2 = resources.getColor(R.color.text_green_2)
        color_blue = resources.getColor(R.color.text_blue)

        // initUI creates the lateinit adapter that showPageInfo later notifies, so it has to run
        // before the request is sent.
        initUI()
        initData()
    }


    private fun initUI() {
        //顶栏
        binding.topBar.setRightText("积分明细")

        //顶栏点击事件
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
                val intent = Intent(this@ZjygPointMgrActivity, ZjygPointDetailActivity::class.java)
                startActivity(intent)
            }
        })


        binding.levelLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (levelPopup == null) {
                    levelPopup = ZjygPointLevelPopupViewCreator()
                    PopupWindowMgr.show(this@ZjygPointMgrActivity, levelPopup)
                } else {
                    levelPopup!!.showDialog()
                }
            }
        })

        binding.totalPointRankingBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val intent = Intent(
                    this@ZjygPointMgrActivity,
                    ZjygPointRankingActivity::class.java
                )
                // true makes the ranking screen query the rank-total endpoint; the team button
                // below passes false, which selects the rank endpoint.
                intent.putExtra("param", true)
                startActivity(intent)
            }
        })

        binding.teamPointRankingBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val intent = Intent(
                    this@ZjygPointMgrActivity,
                    ZjygPointRankingActivity::class.java
                )
                intent.putExtra("param", false)
                startActivity(intent)
            }
        })

        // Binds each JSONObject row of pointItems into a PointMgrItemBinding. A row carries only a
        // name and a point count, and the name decides which hint text, limit and status are
        // shown.
        adapter = object : BindingItemAdapter<JSONObject?, PointMgrItemBinding>(pointItems) {

            override fun createItemViewBinding(parent: ViewGroup): PointMgrItemBinding {
                return PointMgrItemBinding.inflate(layoutInflater, parent, false)
            }

            override fun convertView(binding: PointMgrItemBinding, item: JSONObject?, position: Int) {

                val name = item?.getString("name")
                val point = item?.getIntValue("point")
                binding.nameView.text = name

                // Names outside these three leave the hint, point and status views untouched.
                when (name) {
                    "登录" -> {
                        binding.alertView.text = "1分每日首次登录"
                        binding.pointView.text = "已获" + point + "分/上限1分"
                        // Login counts as done at 1 point or more.
                        if (point != null && point >= 1) {
                            binding.statusView.text = "已完成"
                            binding.statusView.setTextColor(color_green2)
                        } else {
                            binding.statusView.text = "进行中"
                            binding.statusView.setTextColor(color_blue)
                        }
                    }
                    "培训学习" -> {
                        binding.alertView.text = "2分/学习10分钟"
                        binding.pointView.text = "已获" + point + "分/上限6分"
                        // Training is capped at 6: for example, 4 points gives the 4-of-6 text
                        // with the in-progress status in blue, while 6 or more switches it to
                        // completed in green.
                        if (point != null && point >= 6) {
                            binding.statusView.text = "已完成"
                            binding.statusView.setTextColor(color_green2)
                        } else {
                            binding.statusView.text = "进行中"
                            binding.statusView.setTextColor(color_blue)
                        }
                    }
                    "考试" -> {
                        binding.alertView.text = "试题得分"
                        binding.pointView.text = "已获" + point + "分"
                        // The exam row has no cap, so its status is always in progress.
                        binding.statusView.text = "进行中"
                        binding.statusView.setTextColor(color_blue)
                    }
                }

                // The listener is set again on every bind so it matches the row's current name;
                // the login row gets a listener that does nothing.
                binding.root.setOnClickListener {
                    if (name == "培训学习") {
                        // Opens the training screen through an implicit action string instead of a
                        // class reference, so it resolves only if some component declares that
                        // action in an intent filter.
                        val intent = Intent("com.lorsavio.lib.core.train.activity.TrainInfoTypeMainActivity")
                        startActivity(intent)
                    } else if (name == "考试") {
                        openExamPage()
                    }
                }
            }
        }
        binding.listView.adapter = adapter

    }

    /**
     * 获得等级标题
     */
    fun getLevelTitle(level: Int): String {
        // Maps total points to a title by fixed bands; for example, 350 falls in 300..599. The
        // bands run contiguously from 0 to 4999, and anything else, including negative values,
        // lands in the final else branch.
        if (level in 0..99) {
            return "一心一意"
        } else if (level in 100..299) {
            return "再接再厉"
        } else if (level in 300..599) {
            return "三省吾身"
        } else if (level in 600..999) {
            return "名扬四海"
        } else if (level in 1000..1499) {
            return "学富五车"
        } else if (level in 1500..2099) {
            return "六韬三略"
        } else if (level in 2100..2799) {
            return "七步才华"
        } else if (level in 2800..3599) {
            return "才高八斗"
        } else if (level in 3600..4999) {
            return "九天揽月"
        } else {
            return "十年磨剑"
        }
    }

    //考试答题
    private fun openExamPage() {
        // The exam page is a web app: its path and query are built as a relative string first and
        // then joined onto the cloud base URL.
        val contextPath = BaseApplication.getCloudBaseUrl()
        var url =
            "exam_service/zjygj_app_exam/index.html?tenant_id=" + BaseApplication.getTenantId() + "&tenant_name=" + Uri.encode(BaseApplication.getTenantName()) + "&emp_guid=" + BaseApplication.getUserGuid() + "&emp_name=" + Uri.encode(BaseApplication.getUserName())
        // The roleId from local storage becomes publish_target_guids only when it is non-empty; an
        // empty value leaves the parameter out entirely.
        var roleType: String = DbEditor.getString("roleId", "")
        if (!TextUtils.isEmpty(roleType)) {
            url = "$url&publish_target_guids=$roleType"
        }
        // The hash route is appended after every query parameter, because anything placed after
        // the # belongs to the fragment and is not sent to the server as a query.
        url += "#/ExamList"
        url = StringUtils.joinPaths(contextPath, url);
        NaviWebViewActivity.startNaviPage(
            this,
            url,
            "考试问卷",
            false,
            true,
            false,
            false
        )
    }

    /**
     * Answers the PopupFrame request with a fresh object that holds levelName under the level key;
     * the value is null until showPageInfo has run.
     */
    override fun getParam(): JSONObject {
        val jo = JSONObject()
        jo["level"] = levelName
        return jo
    }

    override fun onPopupWindowClose() {
    }

    override fun fetchActivity(): BaseActivity {
        return this@ZjygPointMgrActivity
    }

    /**
     * Always allows the popup to show, whatever the load state.
     */
    override fun checkShowPopup(): Boolean {
        return true
    }


    private fun initData() {
        showWaitDialog("加载界面中...")
        val parser = NetResultParser(this)
        parser.setSuccHandler { s: String -> showPageInfo(s) }
        // Identifies the employee by tenant, user guid and the department name cached under
        // deptName, which defaults to an empty string.
        val url: String =
            ("data-service/emppoint/get-main-page-info?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid()
                    + "&dept_name=" + DbEditor.getString("deptName", ""))

        NetWorkMgr.execCloudInterface(url, false, parser)
    }

    private fun showPageInfo(s: String) {
        val jsonObject = JSON.parseObject(s)
        // fastjson getIntValue yields 0 for missing keys, so an incomplete response shows zeros
        // instead of failing.
        val totalPoint = jsonObject.getIntValue("totalPoint")
        val peopleNum = jsonObject.getIntValue("peopleNum")
        val totalRank = jsonObject.getIntValue("totalRank")
        val groupRank = jsonObject.getIntValue("groupRank")
        val todayTotalPoint = jsonObject.getIntValue("todayTotalPoint")
        val todayTrainingPoint = jsonObject.getIntValue("todayTrainingPoint")
        val todayExamPoint = jsonObject.getIntValue("todayExamPoint")

        binding.totalPointView.text = totalPoint.toString()
        binding.totalPersonCountView.text = peopleNum.toString()

        binding.totalPointRankingView.text = totalRank.toString()
        binding.teamPointRankingView.text = groupRank.toString()

        binding.todayPointView.text = "今日得分:" + todayTotalPoint

        //等级
        levelName = getLevelTitle(totalPoint)
        binding.levelView.text = levelName

        // Rows are rebuilt from scratch on each response; clearing first keeps repeated loads from
        // appending duplicates.
        pointItems.clear()
        val item1 = JSONObject()
        item1["name"] = "登录"
        // Fixed at 1 and not read from the response, so the login row always shows as completed.
        item1["point"] = 1
        pointItems.add(item1)

        val item2 = JSONObject()
        item2["name"] = "培训学习"
        item2["point"] = todayTrainingPoint
        pointItems.add(item2)

        val item6 = JSONObject()
        item6["name"] = "考试"
        item6["point"] = todayExamPoint
        pointItems.add(item6)


        // The adapter holds pointItems itself, so notifying after the list is refilled is what
        // redraws the rows.
        adapter.notifyDataSetChanged()
    }
}
