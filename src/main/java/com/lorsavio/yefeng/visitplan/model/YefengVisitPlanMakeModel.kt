/*
 * Supports building a visit plan on a calendar: it holds a selected day, loads that day's visit
 * list with the same fixed query code, and marks the days of the current month that have planned
 * visits. currYear, currMonth (1-based) and currDay start at today and are changed by
 * setCurrentDate. requestData, getCurrentDateStr and yearMonth read them at call time, so set the
 * date before requesting.
 */
package com.lorsavio.yefeng.visitplan.model

import android.graphics.Color
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.haibin.calendarview.Calendar as CalendarItem
import com.lorsavio.lib.net.querymodule.bean.QueryInfo
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.lib.tool.mvvm.model.BaseQueryModel
import com.lorsavio.utils.DateUtil
import com.lorsavio.utils.JsonUtils
import com.lorsavio.utils.NumberUtils
import querycallback.QueryCallback
import app.mivatra.QueryExecutor
import java.util.Calendar
import java.util.Date

class YefengVisitPlanMakeModel : BaseQueryModel<JSONObject>(false) {
    private val color by lazy { Color.parseColor("#157efb") }
    /**
     * Accumulates "dateStr" values across loadVisitPlanCounts calls, and only a forced load
     * empties it, so without force the dates from months loaded earlier stay in the result.
     */
    private val selectedDates = HashSet<String>()
    private var currYear: Int = 0
    private var currMonth: Int = 1
    private var currDay:Int = 0;
    /**
     * Zero-pads the month, so month 3 gives "<year>-03" and month 11 gives "<year>-11"; this is
     * sent as visit_month.
     */
    private val yearMonth:String
    get() {
        val sb = StringBuilder()
        sb.append(currYear).append("-")
        sb.append(if (currMonth < 10) "0$currMonth" else currMonth)
        return sb.toString()
    }
    init {
        val calendar = Calendar.getInstance()
        currYear = calendar[Calendar.YEAR]
        currMonth = calendar[Calendar.MONTH] + 1
        currDay =  calendar[Calendar.DAY_OF_MONTH]
    }

    fun setCurrentDate(year:Int, month: Int, day:Int){
        currYear = year
        currMonth = month
        currDay = day
    }

    private fun createCalendar(year: Int, month: Int, day: Int): CalendarItem {
        val cal = CalendarItem()
        cal.year = year
        cal.month = month
        cal.day = day
        cal.schemeColor = color
        return cal
    }

    /**
     * Splits a "year-month-day" string. With fewer than three parts, the index error is caught and
     * the map keeps only the parts already read, which the caller then treats as 0.
     */
    private fun parseDateParts(date: String): HashMap<String, Int>{
        val map = HashMap<String, Int>()
        try {
            val arr = date.split("-")
            map["year"] = NumberUtils.toIntOrZero(arr[0])
            map["month"] = NumberUtils.toIntOrZero(arr[1])
            map["day"] = NumberUtils.toIntOrZero(arr[2])
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    private fun onVisitListLoaded(info: QueryResultInfo){
        val list = info.fetchJsonListResult();
        this.setResult(list)
    }

    override fun requestData() {
        val callback = QueryCallback()
        addListener(callback)
        callback.setCallback { info: QueryResultInfo ->
            onVisitListLoaded(info)
        }
        val code = "B59F2E329E047CB0E050840A063903F2"
        val queryInfo = QueryInfo.Builder(code)
            .addParameter("visit_date", getCurrentDateStr())
            .build()
        QueryExecutor.queryList(queryInfo, callback)
    }

    fun getCurrentDate(): Date{
        return DateUtil.getSimpDate(getCurrentDateStr())
    }
    fun getCurrentDateStr():String{
        // currMonth is stored 1-based, so it is passed back in the zero-based form that
        // java.util.Calendar uses, as in init.
        return DateUtil.getNormalDateStr(currYear, currMonth-1, currDay)
    }

    fun loadVisitPlanCounts(force: Boolean, callback: (HashMap<String, CalendarItem>?) -> Unit){
        if(force){
            selectedDates.clear()
        }
        val listener = listener()
        listener.setListener { jsonStr  ->
            //请求成功回调方法
            if (TextUtils.isEmpty(jsonStr)) {
                return@setListener
            }
            val jsonArr = JsonUtils.parseJsonObjectList(jsonStr)
            if (jsonArr != null && jsonArr.size > 0) {
                for (item in jsonArr) {
                    val checkDateStr = item.getString("dateStr")
                    selectedDates.add(checkDateStr)
                }
                val map = HashMap<String, CalendarItem>()
                // Rebuilds the markers from the whole set, not just this reply, so each callback
                // receives every date collected so far.
                for (date in selectedDates) {
                    val map2 = parseDateParts(date)
                    val subYear = map2["year"] ?: 0
                    val subMonth = map2["month"] ?: 0
                    val subDay = map2["day"] ?: 0
                    val calendar = createCalendar(subYear, subMonth, subDay)
                    // Keyed by the item's toString, so each distinct date yields one marker.
                    map[calendar.toString()] = calendar
                }
                callback(map)
            }else{
                callback(null)
            }
        }
        // 用post发请求，并发起请求方法
        val jsonObject = JSONObject()
        jsonObject["emp_guid"] = BaseApplication.getUserGuid()
        jsonObject["visit_month"] = yearMonth
        NetWorkMgr.postJson(null, "get_visit_plan_store_count", jsonObject.toJSONString(), listener,null,true)
    }
}
