/*
 * View model for making a visit plan on one calendar date: the model holds the date, and the
 * inherited list LiveData holds the plan's lines as JSON objects. Deleting a line and submitting
 * the line order both post JSON to the network with a status handler, and their success callbacks
 * update the list or post status codes. The date checks compare the model's date with the network
 * date parsed to a day. Store counts loaded by the model reach the view through mapLiveData.
 */
package com.lorsavio.yefeng.visitplan.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.mvvm.support.ActivityStatus
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel
import com.lorsavio.lib.tool.util.TimeUtil
import com.lorsavio.utils.DateUtil
import com.lorsavio.yefeng.visitplan.model.VisitPlanCalendarModel
import com.lorsavio.yefeng.visitplan.view.YefengLineSelectActivity

class YefengVisitPlanMakeViewModel : ListQueryViewModel() {
    companion object {
        /**
         * Codes posted on statusLiveData4: 1 is posted at the start of every delete call, and 2
         * after a successful submit.
         */
        val STATUS_CLOSEMENU_SMOOTH = 1
        val STATUS_REFRESH_ADAPTER = 2
    }

    /**
     * Only the two companion codes are posted on it.
     */
    val statusLiveData4 = MutableLiveData<Any>()
    val mapLiveData = MutableLiveData<HashMap<*, *>>()

    override fun newModel(): VisitPlanCalendarModel {
        return VisitPlanCalendarModel()
    }

    private fun calendarModel(): VisitPlanCalendarModel = getModel() as VisitPlanCalendarModel

    private fun showSuccessMessage(msg: String) {
        onStatusChanged(ActivityStatus(ActivityStatus.TYPE_SUCCESS).apply { message = msg })
    }

    /**
     * Removes the row at the given position from the current list and reposts it. A null list or
     * an out-of-range position (for example 3 in a 3-item list) changes nothing and shows no
     * message.
     */
    private fun deleteLine(position: Int, retString: String?) {
        val lineList = listLiveData.value as MutableList<JSONObject>?
        if (lineList != null && lineList.size > position) {
            lineList.removeAt(position)
            listLiveData.postValue(lineList)
            showSuccessMessage("删除成功")
        }
    }

    private fun adjustOrderSucc(retString: String?) {
        showSuccessMessage("调整顺序成功")
        statusLiveData4.postValue(STATUS_REFRESH_ADAPTER)
    }

    private fun postResultMap(map: HashMap<*, *>?) {
        mapLiveData.postValue(map)
    }

    fun deleteVisitPlanLine(position: Int, lineInfo: JSONObject?) {
        // Posted before the null check, so code 1 is sent even when lineInfo is null.
        statusLiveData4.postValue(STATUS_CLOSEMENU_SMOOTH)
        if (lineInfo == null) return
        // On success, deleteLine removes the same position that was passed in here.
        reset()

        val handler = getStatusAdapter()
        handler.setSuccListener {
            deleteLine(position, it)
        }
        val submitData = JSONObject()
        submitData["visit_date"] = calendarModel().dateString
        submitData["line_guids"] = lineInfo.getString("line_guid")
        NetWorkMgr.postJson(null, "delete_visit_plan_line", submitData.toJSONString(), handler, null, true)
    }

    /**
     * Returns true only when the plan date is strictly after today, so today returns false.
     */
    fun isFutureDate(): Boolean {
        val today = DateUtil.parseDay(TimeUtil.getNetDate())
        return calendarModel().date.after(today)
    }

    /**
     * Returns true when the plan date is today or later.
     */
    fun isTodayOrFuture(): Boolean {
        val today = DateUtil.parseDay(TimeUtil.getNetDate())
        val checkableDate = calendarModel().date
        return !checkableDate.before(today)
    }
    /**
     * A past date is refused. Today is refused only when lines already exist. A future date always
     * opens the selector with the current lines.
     */
    fun selectLines(activity: Activity, requestCode: Int) {
        val today = DateUtil.parseDay(TimeUtil.getNetDate())
        val checkableDate = calendarModel().date
        val lineList = listLiveData.value as List<JSONObject>?
        if (checkableDate.before(today)) {
            showMessage("不可以制定过去日期的拜访计划")
            return
        } else if (today == checkableDate && lineList != null && lineList.isNotEmpty()) {
            showMessage("当天已制定拜访计划")
            return
        }
        YefengLineSelectActivity.gotoAction(activity, calendarModel().dateString, lineList, requestCode)
    }

    /**
     * Joins line_guid values in list order, so [a, b, c] becomes "a,b,c" after the trailing comma
     * is dropped. A null or empty list sends "".
     */
    fun submitPlan() {
        val handler = getStatusAdapter()
        handler.setSuccListener {
            adjustOrderSucc(it)
        }
        val submitData = JSONObject()
        submitData["visit_date"] = calendarModel().dateString
        val lineList = listLiveData.value as List<JSONObject>?
        val lineGuidBuilder = StringBuilder()
        if (lineList != null) {
            for (line in lineList) {
                val lineGuid = line.getString("line_guid")
                lineGuidBuilder.append(lineGuid).append(",")
            }
            if (lineGuidBuilder.isNotEmpty()) {
                lineGuidBuilder.deleteCharAt(lineGuidBuilder.length - 1)
            }
        }
        submitData["line_guids"] = lineGuidBuilder.toString()
        NetWorkMgr.postJson(null, "submit_visit_plan_line", submitData.toJSONString(), handler, null, true)
    }

    /**
     * The map from the model's callback is posted to mapLiveData, so observers get it on the main
     * thread.
     */
    fun loadData(isActive: Boolean) {
        calendarModel().loadStoreCounts(isActive) { map ->
            postResultMap(map as HashMap<*, *>?)
        }
    }

    /**
     * Passes the date straight to the model, which decides how the month is counted.
     */
    fun updateVisitDate(year: Int, month: Int, dayOfMonth: Int) {
        calendarModel().setDate(year, month, dayOfMonth)
    }
}
