/*
 * Posts today's date and the employee guid set by setEmpGuid to "get_line_store_info", parses the
 * reply as a YefengLineInfo array and hands it to setResult. Set the guid before requestData,
 * because it is read only when the request body is built.
 */
package com.lorsavio.yefeng.association.model

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.mvvm.model.BaseQueryModel
import com.lorsavio.lib.tool.util.TimeUtil
import com.lorsavio.utils.JsonUtils

class YefengLineListModel : BaseQueryModel<YefengLineInfo>(false) {
    /**
     * Computed on first access and then kept, so a long-lived instance keeps sending that first
     * date even after the day changes.
     */
    private val visitDate: String by lazy { TimeUtil.getCurrentDate() }
    private var empGuid: String? = null

    fun setEmpGuid(empGuid: String?){
        this.empGuid = empGuid
    }
    override fun requestData() {
        val listener = listener()
        listener.setListener { jsonStr ->  //请求成功回调方法
            val list = JSON.parseArray(jsonStr, YefengLineInfo::class.java)
            this.setResult(list)
        }
        val jsonObject = JSONObject()
        jsonObject["visit_date"] = visitDate
        jsonObject["emp_guid"] = empGuid
        // 用post发请求，并发起请求方法
        NetWorkMgr.postJson(null, "get_line_store_info", jsonObject.toJSONString() , listener,null,true)
    }

}
