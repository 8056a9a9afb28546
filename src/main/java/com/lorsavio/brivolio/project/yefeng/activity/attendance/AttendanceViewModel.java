/*
 * Loads the user's attendance summary and lets them confirm the attendance sheet. The loadDetail
 * method requests get_attendance_detail, and handleDetailResponse turns the reply into four
 * LiveData values: a greeting, a check-day count, a month title and a list of detail counts. It
 * also records the sheet guid. The confirmSheet method needs that guid, so it only sends its
 * update after a detail reply that contained a guid.
 */
package com.lorsavio.brivolio.project.yefeng.activity.attendance;

import androidx.lifecycle.MutableLiveData;

import kotlin.LazyKt;
import kotlin.Lazy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.mvvm.viewmodel.NoModelViewModel;
import com.lorsavio.utils.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import request.RequestStatusHandler;

import kotlin.text.StringsKt;

public final class AttendanceViewModel extends NoModelViewModel {
    /**
     * Set from the latest detail reply and null until then, or when the reply has no guid;
     * confirmSheet refuses to run while it is null.
     */
    public String sheetGuid;
    public final MutableLiveData greetingData$delegate = new MutableLiveData();
    public final MutableLiveData checkDaysData$delegate = new MutableLiveData();
    public final MutableLiveData monthTitleData$delegate = new MutableLiveData();
    public final MutableLiveData detailData$delegate = new MutableLiveData();
    /**
     * The user name is read from the application only once, on the first call to getUserName, and
     * then reused.
     */
    public final Lazy userNameLazy = LazyKt.lazy(() -> getCurrentUserName());

    public static final String getCurrentUserName() {
        return BaseApplication.getUserName();
    }

    /**
     * After a successful confirm, the success text is passed to showError and then showEmpty is
     * called.
     */
    public static final void handleConfirmResponse(AttendanceViewModel viewModel, String responseText) {
        viewModel.showError("提交成功");
        viewModel.showEmpty();
    }

    /**
     * Each field falls back on its own, so a null or partial reply still fills all four LiveData
     * values; postValue rather than setValue lets this run off the main thread.
     */
    public static final void handleDetailResponse(AttendanceViewModel viewModel, String responseText) {
        String guid;
        JSONObject response = JSON.parseObject(responseText);
        if (response != null) {
            guid = response.getString("guid");
        } else {
            guid = null;
        }
        viewModel.sheetGuid = guid;
        MutableLiveData greetingData = viewModel.greetingData$delegate;
        StringBuilder sb = new StringBuilder();
        String string = response != null ? response.getString("emp_name") : null;
        // The greeting uses emp_name from the reply and falls back to the logged-in user's name.
        sb.append(string == null ? viewModel.getUserName() : string);
        sb.append("，工作辛苦啦！");
        greetingData.postValue(sb.toString());
        MutableLiveData checkDaysData = viewModel.checkDaysData$delegate;
        String checkDays = response != null ? response.getString("check_days") : null;
        if (checkDays == null) {
            checkDays = "0";
        }
        checkDaysData.postValue(checkDays);
        String yearMonth = response != null ? response.getString("year_month") : null;
        List parts = yearMonth != null ? StringsKt.split(yearMonth, new String[]{"-"}, false, 0) : null;
        // Only a year_month that splits on hyphens into exactly two parts a and b becomes a年b月; a
        // missing value or any other shape falls back to the current month in yyyy年MM月 form.
        String monthTitle = (parts == null || parts.size() != 2) ? null : parts.get(0) + "年" + parts.get(1) + "月";
        if (monthTitle == null) {
            monthTitle = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy年MM月");
        }
        viewModel.monthTitleData$delegate.postValue(monthTitle + "，实出勤天数");
        JSONObject detailInfo = response != null ? response.getJSONObject("detail_info") : null;
        ArrayList arrayList = new ArrayList();
        if (detailInfo != null) {
            Set<String> keys = detailInfo.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                int intValue = detailInfo.getIntValue(key);
                // Only categories with a positive count become name/num items, in the key order of
                // the detail_info object; a missing detail_info posts an empty list.
                if (intValue > 0) {
                    JSONObject item = new JSONObject();
                    item.put("name", key);
                    item.put("num", Integer.valueOf(intValue));
                    arrayList.add(item);
                }
            }
        }
        viewModel.detailData$delegate.postValue(arrayList);
    }

    public final void confirmSheet() {
        if (this.sheetGuid == null) {
            showMessage("无考勤明细信息");
            return;
        }
        // Resets status through the base class before the request starts, as loadDetail also does.
        reset();
        JSONObject request = new JSONObject();
        request.put("guid", this.sheetGuid);
        request.put("model", "sfa_attendance_sheet");
        JSONObject values = new JSONObject();
        // The confirmation is a generic field update that sets confirm_status to 1 on the
        // sfa_attendance_sheet record with this guid.
        values.put("confirm_status", 1);
        request.put("values", values);
        RequestStatusHandler statusAdapter = getStatusAdapter();
        statusAdapter.setSuccListener(responseText -> handleConfirmResponse(this, responseText));
        NetWorkMgr.INSTANCE.execCloudInterface("data-service/common-data/update_field", request, statusAdapter);
    }

    public final MutableLiveData getCheckDaysData() {
        return this.checkDaysData$delegate;
    }

    public final MutableLiveData getDetailData() {
        return this.detailData$delegate;
    }

    public final MutableLiveData getGreetingData() {
        return this.greetingData$delegate;
    }

    public final MutableLiveData getMonthTitleData() {
        return this.monthTitleData$delegate;
    }

    public final String getUserName() {
        return (String) this.userNameLazy.getValue();
    }

    public final void loadDetail() {
        reset();
        RequestStatusHandler statusAdapter = getStatusAdapter();
        // The reply is routed to handleDetailResponse, which also refreshes sheetGuid for later
        // confirmation.
        statusAdapter.setSuccListener(responseText -> handleDetailResponse(this, responseText));
        NetWorkMgr.INSTANCE.execGet(null, "get_attendance_detail", null, statusAdapter, null);
    }
}
