/*
 * Shows a store's latest display execution record read-only, then records a check of the display
 * and, where the record has an activity, of the activity too. onCreate reads the extras that
 * launch puts, initUI sets labels, options and read-only state, and queryExec loads the records.
 * The query callback fillExec fills the views and sets execGuid. submitCheck needs execGuid,
 * checks that the verdicts are chosen, and posts one JSON body with the check photos; on success
 * it reports the step result and goes back. Camera results come back through onActivityResult and
 * are routed to an image view by request code.
 */
package com.lorsavio.yefeng.checkvisitexec.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.binding2.VisitExecBinding
import app.mivatra.QueryExecutor
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lorsavio.base.listener.NoDoubleClickListener
import com.lorsavio.lib.common.bean.BaseStoreInfo
import com.lorsavio.lib.common.bean.VisiSteps
import com.lorsavio.lib.common.visitstep.VisitStepActivity
import com.lorsavio.lib.common.visitstep.VisitStepHelper
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.querymodule.bean.QueryInfo
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.net.handle.NetResultParser
import java.io.File

/**
 * 拜访——陈列检查：显示门店最近一次客户陈列执行（只读），录入陈列与活动的检查结果
 */
class YefengCheckVisitExecActivity : BaseActivity() {
    /**
     * Inflated in onCreate before initUI, and every other method reads it, so none of them may run
     * earlier.
     */
    private lateinit var binding: VisitExecBinding

    private var visitGuid: String? = null
    private var storeGuid: String? = null
    /**
     * All three come from the launch extras. submitCode is the step's table_name and may be null,
     * in which case submitCheck sends a fixed default code.
     */
    private var submitCode: String? = null

    /** guid of the checked execution record, sent back with the check result */
    private var execGuid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VisitExecBinding.inflate(layoutInflater)
        setContentView(binding.root)

        visitGuid = intent.getStringExtra("EXTRA_VISITGUID")
        storeGuid = intent.getStringExtra("EXTRA_STOREGUID")
        submitCode = intent.getStringExtra("EXTRA_SUBMITCODE")

        // initUI runs first, so the labels and option lists exist before fillExec sets values on
        // them from the later query callback.
        initUI()
        queryExec()
    }

    private fun initUI() {
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
            }
        })

        // 执行内容只读
        binding.displayLabelView.labelView.text = "客户陈列"
        binding.displayCheckView.setLabel("是否陈列")
        // fillExec selects one of these two strings by its text, so the option text here must
        // match the strings used there exactly.
        binding.displayCheckView.setData(listOf("是", "否"))
        binding.startDisplayDateView.setLabel("陈列起始日期")
        binding.endDisplayDateView.setLabel("陈列结束日期")
        binding.policyView.setLabel("执行政策")
        binding.policyView.setIdNameKeys("guid", "name")
        binding.cashDateView.setLabel("兑现时间")
        binding.displayImageView.setLabel("陈列照片")

        binding.activityLabelView.labelView.text = "客户活动"
        binding.activityCheckView.setLabel("是否活动")
        // submitCheck treats the activity as present only when this view holds the first option.
        binding.activityCheckView.setData(listOf("是", "否"))
        binding.activityNameView.setLabel("活动名称")
        binding.activityRemarkView.setLabel("活动描述")
        binding.activityImageView.setLabel("活动照片")
        binding.otherRemarkView.setLabel("其他")

        // The record's views only display values: option views become read-only and the rest are
        // disabled, which leaves only the check fields below editable.
        binding.displayCheckView.setReadOnly(true)
        binding.activityCheckView.setReadOnly(true)
        binding.startDisplayDateView.setViewEnabled(false)
        binding.endDisplayDateView.setViewEnabled(false)
        binding.policyView.setViewEnabled(false)
        binding.cashDateView.setViewEnabled(false)
        binding.displayImageView.setViewEnabled(false)
        binding.activityNameView.setViewEnabled(false)
        binding.activityRemarkView.setViewEnabled(false)
        binding.activityImageView.setViewEnabled(false)
        binding.otherRemarkView.setViewEnabled(false)

        // 检查结果
        binding.displayVerifyCheckView.setLabel("陈列是否合格")
        binding.displayVerifyCheckView.setData(listOf("合格", "不合格"))
        // onActivityResult routes request code 1 to this view and request code 2 to
        // activityVerifyImageView, matching the ids given to setData, so both places must change
        // together.
        binding.displayVerifyImageView.setData(1)
        binding.displayVerifyImageView.setLabel("陈列检查拍照")
        // Each check allows up to 5 photos, and its remark is capped with setMaxCount(200).
        binding.displayVerifyImageView.setMaxImgCount(5)
        binding.displayVerifyRemarkView.switchToRemarkLayout()
        binding.displayVerifyRemarkView.setLabel("陈列检查说明")
        binding.displayVerifyRemarkView.setMaxCount(200)
        binding.displayVerifyRemarkView.setHint("请输入...")

        binding.activityVerifyCheckView.setLabel("活动是否合格")
        binding.activityVerifyCheckView.setData(listOf("合格", "不合格"))
        binding.activityVerifyImageView.setData(2)
        binding.activityVerifyImageView.setLabel("活动检查拍照")
        binding.activityVerifyImageView.setMaxImgCount(5)
        binding.activityVerifyRemarkView.switchToRemarkLayout()
        binding.activityVerifyRemarkView.setLabel("活动检查说明")
        binding.activityVerifyRemarkView.setMaxCount(200)
        binding.activityVerifyRemarkView.setHint("请输入...")

        binding.submitBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                submitCheck()
            }
        })
    }

    /** 门店最近一次陈列执行 */
    private fun queryExec() {
        showWaitDialog("加载界面中...")
        val parser = MivaTraResultParser(this)
        parser.setQuerySuccListener { info ->
            val list = info.fetchJsonListResult()
            if (list == null || list.isEmpty()) {
                alertError("该门店没有陈列执行记录")
            } else {
                // Only the last row is shown and checked: with rows A, B, C the check refers to
                // C's guid.
                fillExec(list[list.size - 1])
            }
        }
        QueryExecutor.execute(QueryInfo.Builder("yefeng_store_visit_exec").addParameter("store_guid", storeGuid).build(), parser)
    }

    private fun fillExec(data: JSONObject) {
        execGuid = data.getString("guid")
        binding.otherRemarkView.setContent(data.getString("other_remark"))
        // fastjson's getIntValue yields 0 for a missing key, so a row without is_display shows the
        // second option and leaves the dates, policy and cash date empty.
        if (data.getIntValue("is_display") == 1) {
            binding.displayCheckView.setValue("是")
            binding.startDisplayDateView.setDateStr(data.getString("display_sdate"))
            binding.endDisplayDateView.setDateStr(data.getString("display_edate"))
            // Guid and name go in as one pair, read through the guid/name keys set in initUI.
            binding.policyView.setMultiValues(data.getString("policy_guid"), data.getString("policy_name"))
            binding.cashDateView.setDateStr(data.getString("cash_time"))
        } else {
            binding.displayCheckView.setValue("否")
        }
        // Display photos load whatever is_display holds, while activity photos load only when
        // is_active is 1.
        binding.displayImageView.loadFromServerNames(data.getString("display_img"))
        if (data.getIntValue("is_active") == 1) {
            binding.activityCheckView.setValue("是")
            binding.activityNameView.setContent(data.getString("active_name"))
            binding.activityRemarkView.setContent(data.getString("active_remark"))
            binding.activityImageView.loadFromServerNames(data.getString("active_img"))
        } else {
            binding.activityCheckView.setValue("否")
        }
    }

    private fun submitCheck() {
        // execGuid is still null while the query is pending or after it returned no rows.
        if (execGuid == null) {
            alertError("该门店没有陈列执行记录")
            return
        }
        if (binding.displayVerifyCheckView.isEmpty()) {
            alertError("请选择陈列是否合格")
            return
        }
        // The activity verdict is needed only when fillExec set the first option for is_active 1.
        // Otherwise the active_verify fields are left out of the body.
        val hasActivity = binding.activityCheckView.getValue() == "是"
        if (hasActivity && binding.activityVerifyCheckView.isEmpty()) {
            alertError("请选择活动是否合格")
            return
        }
        showWaitDialog("提交数据中...")

        val submitJson = JSONObject()
        // The body is {code, store_guid, visit_guid, data: [head]}. code falls back to
        // sfa_visit_exec_check when the launch carried no table name.
        submitJson.put("code", submitCode ?: "sfa_visit_exec_check")
        submitJson.put("store_guid", storeGuid)
        submitJson.put("visit_guid", visitGuid)
        val headJson = JSONObject()
        headJson.put("exec_guid", execGuid)
        // Verdicts are sent as numbers: the first option gives 1 and the second gives 0. The
        // isEmpty checks above ensure an option was picked.
        headJson.put("display_verify", if (binding.displayVerifyCheckView.getValue() == "合格") 1 else 0)
        headJson.put("display_verify_remark", binding.displayVerifyRemarkView.getContent())
        headJson.put("display_verify_img", binding.displayVerifyImageView.getAllFileNameList())
        if (hasActivity) {
            headJson.put("active_verify", if (binding.activityVerifyCheckView.getValue() == "合格") 1 else 0)
            headJson.put("active_verify_remark", binding.activityVerifyRemarkView.getContent())
            headJson.put("active_verify_img", binding.activityVerifyImageView.getAllFileNameList())
        }
        val dataArray = JSONArray()
        dataArray.add(headJson)
        submitJson.put("data", dataArray)

        // One file list carries the display check photos, followed by the activity check photos.
        val files = ArrayList<File>()
        files.addAll(binding.displayVerifyImageView.getAllFileList1())
        files.addAll(binding.activityVerifyImageView.getAllFileList1())

        val handle = NetResultParser(this)
        // On success, setStepsResult reports the step through an empty Intent, and then back()
        // closes the screen.
        handle.setSuccHandler {
            alertSucc("上报成功")
            VisitStepHelper.setStepsResult(this, Intent())
            back()
        }
        // The JSON goes as a string to save_visit_step_info together with the photo files, and the
        // outcome reaches handle.
        NetWorkMgr.postJson(null, "save_visit_step_info", submitJson.toJSONString(), files, handle, null, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            binding.displayVerifyImageView.handleCameraResult(requestCode, resultCode, data)
        } else if (requestCode == 2) {
            binding.activityVerifyImageView.handleCameraResult(requestCode, resultCode, data)
        }
    }

    companion object {
        @JvmStatic
        fun launch(activity: VisitStepActivity, visitGuid: String?, storeInfo: BaseStoreInfo, step: VisiSteps, requestCode: Int) {
            val intent = Intent(activity, YefengCheckVisitExecActivity::class.java)
            intent.putExtra("EXTRA_VISITGUID", visitGuid)
            intent.putExtra("EXTRA_STOREGUID", storeInfo.guid)
            intent.putExtra("EXTRA_STEPITEMGUID", step.step_item_guid)
            intent.putExtra("EXTRA_SUBMITCODE", step.table_name)
            intent.putExtra("EXTRA_TITLE", step.title)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
