/*
 * Loads one month's attendance summary through a GET call, turns the JSON into display strings and
 * a list of per-category counts held in LiveData, and later submits a confirmation for that
 * record. loadDetail must succeed before confirmAttendance, because only onDetailLoaded sets the
 * guid that the confirmation body sends. Both calls share the loading and status handling of the
 * base view model.
 */
package com.lorsavio.brivolio.project.yefeng.activity.attendance

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.lib.tool.mvvm.support.ActivityStatus
import com.lorsavio.lib.tool.mvvm.viewmodel.NoModelViewModel
import com.lorsavio.utils.DateUtil

class YefengAttendanceDetailViewModel: NoModelViewModel() {

    /**
     * Null until a detail response with a "guid" is parsed; confirmAttendance refuses to submit
     * while it is null.
     */
    private var attendanceGuid: String? = null

    private val empName = MutableLiveData<String>()
    private val checkDays = MutableLiveData<String>()
    private val yearMonth = MutableLiveData<String>()
    private val details = MutableLiveData<List<JSONObject>>()
    /**
     * Read only when the response has no emp_name, as the fallback greeting name.
     */
    private val userName: String by lazy {
        BaseApplication.getUserName()
    }

    /**
     * The response body is ignored: any success reports a success status and then switches the
     * screen to its empty state.
     */
    private fun onConfirmSuccess(s: String?){
        onStatusChanged(ActivityStatus(ActivityStatus.TYPE_SUCCESS).apply { message = "提交成功" })
        showEmpty()
    }

    fun getDetails(): MutableLiveData<List<JSONObject>> {
        return details
    }

    fun getYearMonth(): MutableLiveData<String> {
        return yearMonth
    }

    fun getEmpName(): MutableLiveData<String> {
        return empName
    }

    fun getCheckDays(): MutableLiveData<String> {
        return checkDays
    }

    private fun onDetailLoaded(s: String?) {
        // Every read below uses a safe call, so a null parse result leaves each field at its
        // default.
        val jsonObj = JSON.parseObject(s)
        attendanceGuid = jsonObj?.getString("guid")
        val empNameStr = "${jsonObj?.getString("emp_name") ?: userName}，工作辛苦啦！"
        getEmpName().value = empNameStr
        getCheckDays().value = jsonObj?.getString("check_days") ?: "0"
        // A value "A-B" splits into two parts and becomes "A年B月"; a missing key or any other
        // number of parts falls back to the current month.
        val yearMonthStr = jsonObj?.getString("year_month")?.split("-")?.run {
            if (size != 2){
                null
            }else{
                "${this[0]}年${this[1]}月"
            }
        } ?: DateUtil.formatMillis(System.currentTimeMillis(), "yyyy年MM月")
        getYearMonth().value = "${yearMonthStr}，实出勤天数"
        val detailInfo = jsonObj?.getJSONObject("detail_info")
        val detailList = ArrayList<JSONObject>()
        // Each key of detail_info becomes a {name, num} item only if its integer value is above
        // zero, so zero counts never reach the list.
        detailInfo?.keys?.forEach {
            val value = detailInfo.getIntValue(it)
            if (value > 0){
                val item = JSONObject()
                item["name"] = it
                item["num"] = value
                detailList.add(item)
            }
        }
        getDetails().value = detailList
    }

    fun loadDetail(){
        showLoading()
        // The adapter drives the loading and error states, and its success listener passes the raw
        // body to onDetailLoaded.
        val observer = getStatusAdapter()
        observer.setSuccListener {
            onDetailLoaded(it)
        }
        NetWorkMgr.execGet(null, "get_attendance_detail", null, observer, null)
    }

    fun confirmAttendance(){
        if (attendanceGuid == null){
            showMessage("无考勤明细信息")
            return
        }
        showLoading()
        // The request updates the confirm_status field to 1 on the record with this guid in
        // sfa_attendance_sheet.
        val body = JSONObject()
        body["guid"] = attendanceGuid
        body["model"] = "sfa_attendance_sheet"
        val values = JSONObject()
        values["confirm_status"] = 1
        body["values"] = values
        val observer = getStatusAdapter()
        observer.setSuccListener {
            onConfirmSuccess(it)
        }
        NetWorkMgr.execCloudInterface("data-service/common-data/update_field", body, observer)
    }
}
