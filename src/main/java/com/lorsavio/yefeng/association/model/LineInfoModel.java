/*
 * Loads the lines and stores for one employee on one date. loadData posts the date and employee
 * guid to get_line_store_info, and the success handler parses the JSON array into YefengLineInfo
 * items and hands them to the list base class. setEmpGuid must run before loadData, or emp_guid is
 * sent empty.
 */
package com.lorsavio.yefeng.association.model;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.utils.JsonUtils;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import listmodel.BaseListModel;
import request.RequestStatusHandler;

public final class LineInfoModel extends BaseListModel {
    public String empGuid;
    /**
     * Lazy: the network date is fetched once, on the first load, and every later reload of this
     * model reuses that same date.
     */
    public final Lazy<String> visitDate = LazyKt.lazy(() -> todayDate());

    public LineInfoModel() {
        super(false);
    }


    private final String getVisitDate() {
        return this.visitDate.getValue();
    }

    public static final void handleLineInfo(LineInfoModel this$0, String response) {
        List list = JsonUtils.parseJsonArrayAs(response, YefengLineInfo.class);
        // Kotlin default-argument bridge; mask 6 sets bits 1 and 2, so both boolean arguments take
        // their defaults and the false values here are ignored.
        BaseListModel.setListResult$default(this$0, list, false, false, 6, null);
    }

    private static final String todayDate() {
        return TimeUtil.getNetDate();
    }

    @Override
    public void loadData() {
        RequestStatusHandler handler = getRequestHandler();
        // The listener is set before the post so the response is never missed.
        handler.setSuccListener((response) -> handleLineInfo(LineInfoModel.this, response));
        JSONObject param = new JSONObject();
        param.put("visit_date", this.getVisitDate());
        // A null empGuid is left out by fastjson's default serialization, not sent as null.
        param.put("emp_guid", empGuid);
        NetWorkMgr.INSTANCE.postJson(null, "get_line_store_info", param.toJSONString(), handler, null, true);
    }

    public final void setEmpGuid(String empGuid) {
        this.empGuid = empGuid;
    }
}
