/*
 * Requests today's visit line list through QueryExecutor, using a fixed query code with visit_date
 * as its only parameter. The result rows go to setResult as JSONObjects by way of
 * onVisitListLoaded.
 */
package com.lorsavio.yefeng.visit.model

import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.net.querymodule.bean.QueryInfo
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo
import com.lorsavio.lib.tool.mvvm.model.BaseQueryModel
import com.lorsavio.lib.tool.util.TimeUtil
import querycallback.QueryCallback
import app.mivatra.QueryExecutor

class YefengVisitLineListModel : BaseQueryModel<JSONObject>(false) {
    /**
     * Fixed at first access, so every later request from this instance uses the same date, even
     * after the day changes.
     */
    private val visitDate: String by lazy { TimeUtil.getCurrentDate() }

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
            .addParameter("visit_date", visitDate)
            .build()
        QueryExecutor.queryList(queryInfo, callback)
    }
}
