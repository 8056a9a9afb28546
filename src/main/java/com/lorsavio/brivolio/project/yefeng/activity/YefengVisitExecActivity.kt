/*
 * Records one store visit step: display execution (dates, policy, cash date, photos), an optional
 * event (name, description, photos) and a free remark. onCreate reads the intent extras and the
 * store-properties watermark flag, and initUI builds the form. initData then either restores a
 * cached submission for the visit guid or runs the policy prefill query, merged with the query
 * that loads the selectable policies. submitVisitStep validates the form and posts one JSON body
 * with a single head object plus the photo files. onSubmitSuccess caches that body under
 * cacheKeyPrefix plus the visit guid, which is the key initData looks up next time.
 */
package com.lorsavio.brivolio.project.yefeng.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.VisitExecBinding
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lorsavio.database.util.DbEditor.INSTANCE as DbEditor
import com.lorsavio.lib.common.bean.VisiSteps
import com.lorsavio.lib.common.visitstep.VisitStepHelper
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.querymodule.bean.QueryInfo
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.util.TimeUtil
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.DateUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import com.lorsavio.base.listener.NoDoubleClickListener
import app.mivatra.QueryExecutor

/**
 * 拜访——客户陈列
 */
class YefengVisitExecActivity : BaseActivity() {
    /**
     * Inflated in onCreate; the companion helpers write into the form through it, so none of them
     * may run before onCreate assigns it.
     */
    private lateinit var binding: VisitExecBinding

    //拜访guid
    private var visitGuid: String? = null
    private var storeGuid: String? = null
    private var stepItemGuid: String? = null
    private var storeName: String? = null
    private var multiExec = false
    /**
     * Read in onCreate before initUI, because initUI uses it to decide whether both photo views
     * append the store name.
     */
    private var storeNameWaterPrint = false

    /**
     * Holds the initData load chain so that back() can dispose it.
     */
    private var disposable: Disposable? = null

    /**
     * Request code handed to policyView.bindMultiSelect; onActivityResult routes results with this
     * code to policyView.handleResult, so it must stay distinct from 1 and 2, which route to the
     * photo views.
     */
    private val mExecRequestCode = 1533
    /**
     * The cache key is this prefix followed by the visit guid; onSubmitSuccess writes that key and
     * initData reads it.
     */
    private val cacheKeyPrefix = "YefengVisitExecActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VisitExecBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These keys match the extras written by gotoAction; EXTRA_DATA carries the store name
        // used for the photo watermark.
        visitGuid = intent.getStringExtra("EXTRA_VISITGUID")
        storeGuid = intent.getStringExtra("EXTRA_STOREGUID")
        stepItemGuid = intent.getStringExtra("EXTRA_STEPITEMGUID")
        storeName = intent.getStringExtra("EXTRA_DATA")
        multiExec = intent.getBooleanExtra("param", false)

        // Missing store properties leave the watermark flag false.
        val props = DbEditor.getJson("mobile_store_properties")
        if (props != null) {
            this.storeNameWaterPrint = props.getBooleanValue("addStoreNameWaterPrint")
        }

        // initUI must run before initData, since the load steps write into views whose labels,
        // choices and id/name keys initUI configures.
        this.initUI()
        this.initData()

    }


    private fun initData() {
        showWaitDialog("加载界面中...")
        // The source emits the cached head object when one exists for this visit. It emits true
        // when there is no visit guid or no matching cache, and false when the cache matches but
        // its data array is empty or has no object at index 0. Only the JSONObject case changes
        // the next step; both true and false lead to the policy query.
        disposable = Observable.create<Any> { emitter ->
            if (visitGuid == null) {
                emitter.onNext(true)
            } else {
                val cacheKey = cacheKeyPrefix + visitGuid
                val json = DbEditor.getJson(cacheKey)
                // The cached value is the whole submit body, so its own visit_guid is checked
                // against the current one as well as the key.
                if (json != null && json.getString("visit_guid") == visitGuid) {
                    val dataArray = json.getJSONArray("data")
                    val obj =
                        if (dataArray != null && !dataArray.isEmpty()) dataArray.getJSONObject(0) else null
                    emitter.onNext(obj ?: false)
                } else {
                    emitter.onNext(true)
                }
            }
            emitter.onComplete() }
            .subscribeOn(Schedulers.io())
            .flatMap { any ->
                val fillObservable =
                    if (any is JSONObject) this.fillFromDataObservable(any) else this.queryPolicyObservable()
                // A cached head object refills the form; otherwise the policy query may prefill
                // the policy fields. Either way the execution policy list query is merged in. The
                // subscriber below calls closeWaitDialog on the main thread for every merged
                // emission, so the first branch to emit closes the dialog shown above.
                fillObservable.mergeWith(this.queryExecPolicyObservable())
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribe { any ->
                this@YefengVisitExecActivity.closeWaitDialog()
            }
    }

    private fun initUI() {
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
            }
        })

        val activity = this

        // 陈列执行	客户陈列	客户陈列执行
        binding.displayCheckView.setLabel("是否陈列")
        binding.displayCheckView.setData(listOf("是", "否"))
        // Choosing 是 or 否 enables or disables the four display fields through
        // onVisitChoiceChanged.
        binding.displayCheckView.setListener { data, flag ->
            onVisitChoiceChanged(activity, data, flag)
        }

        binding.startDisplayDateView.setLabel("陈列起始日期")
        binding.startDisplayDateView.setDate(null)

        binding.endDisplayDateView.setLabel("陈列结束日期")
        binding.endDisplayDateView.setDate(null)
        binding.endDisplayDateView.setCanSelectPastDate(false)


        binding.policyView.setLabel("执行政策")
        binding.policyView.setIdNameKeys( "guid", "name")

        binding.cashDateView.setLabel("兑现时间")
        binding.cashDateView.setDate(null)

        // The numbers given to setData here and on activityImageView are the request codes
        // onActivityResult checks to route camera results, so the two places must stay in step.
        binding.displayImageView.setData(1)
        binding.displayImageView.setLabel("陈列拍照")
        binding.displayImageView.setMaxImgCount(5)
        if (storeNameWaterPrint) {
            binding.displayImageView.setAppendOther(true, storeName)
        }

        // 陈列执行	客户活动	客户陈列执行
        // 陈列执行	是否活动	客户陈列执行
        // 陈列执行	活动名称	客户陈列执行
        // 陈列执行	活动描述	客户陈列执行
        // 陈列执行	活动照片	客户陈列执行
        binding.activityCheckView.setLabel("是否活动")
        binding.activityCheckView.setData(listOf("是", "否"))
        binding.activityCheckView.setListener { data, flag ->
            onActivityChoiceChanged(activity, data, flag)
        }

        binding.activityNameView.setLabel("活动名称")
        binding.activityNameView.setHint("请输入...")

        binding.activityRemarkView.switchToRemarkLayout()
        binding.activityRemarkView.setLabel("活动描述")
        binding.activityRemarkView.setMaxCount(200)
        binding.activityRemarkView.setHint("请输入...")

        binding.activityImageView.setData(2)
        binding.activityImageView.setLabel("活动拍照")
        binding.activityImageView.setMaxImgCount(5)
        if (storeNameWaterPrint) {
            binding.activityImageView.setAppendOther(true, storeName)
        }

        // 陈列执行	其他备注	客户陈列执行
        binding.otherRemarkView.switchToRemarkLayout()
        binding.otherRemarkView.setLabel("其他")
        binding.otherRemarkView.setMaxCount(200)
        binding.otherRemarkView.setHint("请输入...")

        binding.submitBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onSubmitClick(activity)
            }
        })
    }

    private fun onSubmitClick(activity: YefengVisitExecActivity) {
        activity.submitVisitStep()
    }

    fun queryPolicyObservable(): Observable<Any> {
        return Observable.create<Any> { emitter -> queryPolicy(this@YefengVisitExecActivity, emitter) }
    }

    /**
     * Acts only when flag is true and the choice is 是 or 否; otherwise the start date, end date,
     * policy and cash date views keep their enabled state. Example: ("否", true) disables all four,
     * while ("否", false) changes nothing.
     */
    private fun onVisitChoiceChanged(source: Any, data: String?, flag: Boolean) {
        val isActive = (data == "是")
        if (isActive && flag) {
            binding.startDisplayDateView.setViewEnabled(true)
            binding.endDisplayDateView.setViewEnabled(true)
            binding.policyView.setViewEnabled(true)
            binding.cashDateView.setViewEnabled(true)
        } else if (data == "否" && flag) {
            binding.startDisplayDateView.setViewEnabled(false)
            binding.endDisplayDateView.setViewEnabled(false)
            binding.policyView.setViewEnabled(false)
            binding.cashDateView.setViewEnabled(false)
        }
    }

    /**
     * Same rule as onVisitChoiceChanged, applied to the event name, description and photo views.
     */
    private fun onActivityChoiceChanged(source: Any, data: String?, flag: Boolean) {
        val isDisplay = (data == "是")
        if (isDisplay && flag) {
            binding.activityNameView.setViewEnabled(true)
            binding.activityRemarkView.setViewEnabled(true)
            binding.activityImageView.setViewEnabled(true)
        } else if (data == "否" && flag) {
            binding.activityNameView.setViewEnabled(false)
            binding.activityRemarkView.setViewEnabled(false)
            binding.activityImageView.setViewEnabled(false)
        }
    }



    /**
     * Subscribed on the main thread because fillFromJson writes straight into the views, while the
     * chain that calls this runs on an io thread.
     */
    fun fillFromDataObservable(data: JSONObject): Observable<Any> {
        return Observable.create<Any> { emitter -> fillFromJson(data, this@YefengVisitExecActivity, emitter) }
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Validation stops at the first failing rule and shows its message. The order is: display
     * choice; then, only when display is 是, start date, end date, start not after end, and policy;
     * then at least one display photo; then, only when the event is 是, an event name and at least
     * two event photos. Display photos are required even when display is 否.
     */
    private fun submitVisitStep() {
        // 陈列执行	客户陈列	客户陈列执行
        if (binding.displayCheckView.isEmpty()) {
            alertError("请选择是否陈列")
            return
        }

        if (binding.displayCheckView.getValue() == "是") {
            if (binding.startDisplayDateView.isDateEmpty()) {
                alertError("请选择陈列起始日期")
                return
            }
            if (binding.endDisplayDateView.isDateEmpty()) {
                alertError("请选择陈列结束日期")
                return
            }
            // Equal start and end dates pass; only a start strictly after the end is rejected.
            if (binding.startDisplayDateView.getDate().after(binding.endDisplayDateView.getDate())) {
                alertError("陈列起始日期不能比陈列结束日期晚")
                return
            }
            if (binding.policyView.isValueEmpty()) {
                alertError("请选择执行政策")
                return
            }
        }
        if (binding.displayImageView.isListEmpty()) {
            alertError("请拍摄陈列图片")
            return
        }

        // The activity choice is not required; any value other than 是 skips these checks and is
        // sent as is_active 0.
        if (binding.activityCheckView.getValue() == "是") {
            if (binding.activityNameView.isContentEmpty()) {
                alertError("请输入活动名称")
                return
            }
            if (binding.activityImageView.getImageCount() < 2) {
                alertError("请至少拍摄2张活动图片")
                return
            }
        }
        showWaitDialog("提交数据中...")

        // The body has code, store_guid and visit_guid at the top level and a data array holding
        // one head object. fillFromJson reads the same head keys back, so a key renamed here must
        // be renamed there too.
        val submitJson: JSONObject = JSONObject()
        submitJson.put("code", "sfa_visit_exec")
        submitJson.put("store_guid", storeGuid)
        submitJson.put("visit_guid", visitGuid)
        val dataArray = JSONArray()
        val headJson = JSONObject()
        dataArray.add(headJson)
        submitJson.put("data", dataArray)

        // is_display and is_active are 1 or 0. The date, policy and event fields are only written
        // for 是, so after a 否 submission fillFromJson leaves those views untouched.
        headJson.put("is_display", if (binding.displayCheckView.getValue() == "是") 1 else 0)
        if (binding.displayCheckView.getValue() == "是") {
            headJson.put("display_sdate", binding.startDisplayDateView.getDateStr())
            headJson.put("display_edate", binding.endDisplayDateView.getDateStr())
            binding.policyView.putMultiValues(headJson, "policy_guid", "policy_name")
            headJson.put("cash_time", binding.cashDateView.getDateStr())
        }

        headJson.put("display_img", binding.displayImageView.getAllFileNameList())

        headJson.put("is_active", if (binding.activityCheckView.getValue() == "是") 1 else 0)
        if (binding.activityCheckView.getValue() == "是") {
            headJson.put("active_name", binding.activityNameView.getContent())
            headJson.put("active_remark", binding.activityRemarkView.getContent())
            headJson.put("active_img", binding.activityImageView.getAllFileNameList())
        }

        headJson.put("other_remark", binding.otherRemarkView.getContent())

        // The display photos are attached first, then the activity photos; the JSON carries their
        // names from getAllFileNameList.
        val files = ArrayList<File>()
        files.addAll(binding.displayImageView.getAllFileList1())
        files.addAll(binding.activityImageView.getAllFileList1())

        val handle: NetResultParser = NetResultParser(this)
        // On success the exact body that was sent is cached, so initData can restore the form
        // later.
        handle.setSuccHandler { result ->
            onSubmitSuccess(this@YefengVisitExecActivity, submitJson, result)
        }
        NetWorkMgr.postJson(
            null,
            "save_visit_step_info",
            submitJson.toJSONString(),
            files,
            handle,
            null,
            true
        )
    }

    fun queryExecPolicyObservable(): Observable<Any> {
        return Observable.create<Any> { emitter ->
            queryExecPolicyList(
                this@YefengVisitExecActivity, emitter
            )
        }
    }

    /**
     * Disposing the load chain first keeps later emissions from closing dialogs or filling views
     * after the screen is left.
     */
    override fun back() {
        if (disposable != null && !disposable!!.isDisposed()) {
            disposable!!.dispose()
        }
        super.back()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Codes 1 and 2 match the setData values of the display and activity photo views;
        // mExecRequestCode belongs to the policy picker bound in queryExecPolicyList.
        if (requestCode == 1) {
            binding.displayImageView.handleCameraResult(
                requestCode, resultCode, data
            )
        } else if (requestCode == 2) {
            binding.activityImageView.handleCameraResult(
                requestCode, resultCode, data
            )
        }  else if (requestCode == mExecRequestCode) {
            binding.policyView.handleResult(
                requestCode, resultCode, data
            )
        }
    }


    /*数据处理*/
    companion object {

        /**
         * Starts the screen for a result with position as the request code, so the caller can tell
         * which step returned.
         */
        @JvmStatic
        fun gotoAction(
            activity: Activity?,
            visitGuid: String?,
            storeGuid: String?,
            storeName: String?,
            step: VisiSteps,
            position: Int
        ) {
            val intent = Intent(activity, YefengVisitExecActivity::class.java)
            intent.putExtra("EXTRA_VISITGUID", visitGuid)
            intent.putExtra("EXTRA_STOREGUID", storeGuid)
            intent.putExtra("EXTRA_STEPITEMGUID", step.step_item_guid)
            intent.putExtra("EXTRA_SUBMITCODE", step.table_name)
            intent.putExtra("EXTRA_DATA", storeName)
            intent.putExtra("param", step.isMultiExec)
            intent.putExtra("EXTRA_TITLE", step.title)
            activity?.startActivityForResult(intent, position)
        }

        /**
         * Keeps initData's wait dialog open. The emitter is ended from the finally callback rather
         * than from the success listener, so this branch signals done apart from whether
         * fillPolicyInfo ran.
         */
        private fun queryPolicy(activity: YefengVisitExecActivity,
                                emitter: ObservableEmitter<Any>
        ) {
            val retParser = MivaTraResultParser(activity)
            retParser.setKeepWaitDialog(true)
            retParser.setQuerySuccListener { queryResultInfo ->
                fillPolicyInfo(activity, queryResultInfo)
            }
            retParser.setFinallyCallback{ emitDoneForPolicy(emitter)}
            QueryExecutor.execute(
                QueryInfo.Builder("AB9EE158D6E98325E051841A06392891") .addParameter("store_guid", activity.storeGuid).build(),
                retParser
            )
        }

        /**
         * Only the first row is used, and an empty or null result changes nothing. For a period
         * from the 1st to the 10th, the form is prefilled on the 1st and on the 10th, but not on
         * the 11th.
         */
        fun fillPolicyInfo(activity: YefengVisitExecActivity, queryResultInfo: QueryResultInfo) {
            val policys = queryResultInfo.fetchJsonListResult()
            if (policys != null && !policys.isEmpty()) {
                val obj = policys.get(0)
                val display_sdate = obj.getString("display_sdate")
                val display_edate = obj.getString("display_edate")
                val policy_guid = obj.getString("policy_guid")
                val policy_name = obj.getString("policy_name")
                val cash_time = obj.getString("cash_time")

                val start_time = DateUtil.getDayMillis(display_sdate)
                val end_time = DateUtil.getDayMillis(display_edate)
                val cur_time = DateUtil.getDayMillis(TimeUtil.getNetDate())
                // only prefill when today lies within the policy's display period
                if (cur_time >= start_time && cur_time <= end_time) {
                    activity.binding.startDisplayDateView.setDateStr(display_sdate)
                    activity.binding.endDisplayDateView.setDateStr(display_edate)
                    activity.binding.policyView.setMultiValues(policy_guid, policy_name)
                    activity.binding.cashDateView.setDateStr(cash_time)
                }
            }
        }

        /**
         * Emits one true and then completes, giving the merged load in initData one signal from
         * this branch.
         */
        private fun emitDoneForPolicy(emitter: ObservableEmitter<Any>) {
            emitter.onNext(true)
            emitter.onComplete()
        }

        /**
         * Loads the selectable execution policies with no parameters and binds them to policyView
         * as a multi-select under mExecRequestCode; the picker's result comes back through
         * onActivityResult. The rows are matched using the guid and name keys set by setIdNameKeys
         * in initUI.
         */
        private fun queryExecPolicyList(
            activity: YefengVisitExecActivity,
            emitter: ObservableEmitter<Any>
        ) {
            val retParser: MivaTraResultParser = MivaTraResultParser(activity)
            retParser.setKeepWaitDialog(true)
            retParser.setQuerySuccListener { queryResultInfo ->
                val execPolicys = queryResultInfo.fetchListMapResult()
                activity.binding.policyView.bindMultiSelect(
                    execPolicys,
                    activity.mExecRequestCode, "执行政策"
                )
            }
            retParser.setFinallyCallback { emitDoneForExecPolicy(emitter) }
            QueryExecutor.execute(QueryInfo.Builder("EB9EE159D6E98725E051841A06392891").build(), retParser)
        }

        private fun emitDoneForExecPolicy(emitter: ObservableEmitter<Any>) {
            emitter.onNext(true)
            emitter.onComplete()
        }

        /**
         * Reverses submitVisitStep's head object. getIntValue yields 0 for a missing flag, so an
         * absent is_display or is_active selects 否. Display photos load in both cases; the date,
         * policy and cash views are set only for is_display 1, and the event fields only for
         * is_active 1. Emits one true when done.
         */
        fun fillFromJson(
            data: JSONObject,
            activity: YefengVisitExecActivity,
            emitter: ObservableEmitter<Any>
        ) {
            val is_display: Int = data.getIntValue("is_display")
            val is_active: Int = data.getIntValue("is_active")
            val other_remark = data.getString("other_remark")
            val display_img = data.getString("display_img")

            activity.binding.otherRemarkView.setContent(other_remark)

            if (is_display == 1) {
                activity.binding.displayCheckView.setValue("是")
                val display_sdate = data.getString("display_sdate")
                val display_edate = data.getString("display_edate")
                val policy_guid = data.getString("policy_guid")
                val policy_name = data.getString("policy_name")
                val cash_time = data.getString("cash_time")

                activity.binding.startDisplayDateView.setDateStr(display_sdate)
                activity.binding.endDisplayDateView.setDateStr(display_edate)
                activity.binding.policyView.setMultiValues(policy_guid, policy_name)
                activity.binding.cashDateView.setDateStr(cash_time)

            } else {
                activity.binding.displayCheckView.setValue("否")
            }
            activity.binding.displayImageView.loadFromServerNames(display_img)

            if (is_active == 1) {
                activity.binding.activityCheckView.setValue("是")
                val active_name: String? = data.getString("active_name")
                val active_remark: String? = data.getString("active_remark")
                val active_img: String? = data.getString("active_img")

                activity.binding.activityNameView.setContent(active_name)
                activity.binding.activityRemarkView.setContent(active_remark)
                activity.binding.activityImageView.loadFromServerNames(active_img)
            } else {
                activity.binding.activityCheckView.setValue("否")
            }

            emitter.onNext(true)
            emitter.onComplete()
        }

        /**
         * Writes the submitted body under cacheKeyPrefix plus the visit guid, where initData reads
         * it. It then reports the step result to the visit flow with an empty Intent and leaves
         * through back(), which also disposes the load chain. The server response text is not
         * used.
         */
        private fun onSubmitSuccess(activity: YefengVisitExecActivity, submitJson: JSONObject, unused: String?) {
            DbEditor.putPromptly(activity.cacheKeyPrefix + activity.visitGuid, submitJson.toJSONString())
            activity.alertSucc("上报成功")
            VisitStepHelper.setStepsResult(activity, Intent())
            activity.back()
        }


    }
}
