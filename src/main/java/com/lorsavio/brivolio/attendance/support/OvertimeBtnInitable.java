/*
 * Wires the overtime button to open the H5 overtime application form for today. Three checks come
 * first, and each stops with an error alert: no overtime already applied today, a sign date equal
 * to the network date, and a non-working day.
 */
package com.lorsavio.brivolio.attendance.support;

import android.view.View;
import android.widget.TextView;

import attendance.button.AttendanceButtons;
import workflow.navigation.WorkflowH5FormNavigator;
import com.lorsavio.base.listener.NoDoubleClickListener;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceManageActivity;
import com.lorsavio.brivolio.project.hzw.formrow.HzwOvertimeApplyCustomLogic;
import com.lorsavio.lib.tool.util.TimeUtil;

public class OvertimeBtnInitable implements BtnInitable {

    @Override
    public void initButton(final HzwAttendanceManageActivity activity, TextView view, JSONObject item) {
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The checks run in this order and the first failure returns, so at most one alert
                // appears per click.
                boolean hasOvertime = activity.hasOvertime();
                if (hasOvertime) {
                    activity.alertError("当天已申请加班");
                    return;
                }

                String signDate = activity.getSignDate();
                String netDate = TimeUtil.getNetDate();
                // This is an exact string match, so signDate must use the same format as
                // TimeUtil.getNetDate for the check to pass.
                if (!netDate.equals(signDate)) {
                    activity.alertError("您只能提交当天的加班申请");
                    return;
                }

                boolean hasNonWorkDay = activity.hasNonWorkDay();
                if (!hasNonWorkDay) {
                    activity.alertError("非工作日，才可以提交加班申请");
                    return;
                }

                JSONObject params = new JSONObject();
                // The form is prefilled with today's network date and a full-day period, together
                // with the fixed form guid and caption.
                params.put("overwork_time", netDate);
                params.put("overwork_time_ap", "全天");
                params.put("{VALUEKEY_FORMGUID}", "B28E01B63D608E2DE050840A06390B4D");
                params.put("{VALUEKEY_BIZCAPTION}", "加班申请");
                // Custom logic is created only when the hint setting is on; otherwise null is
                // passed to the navigator as the custom logic.
                HzwOvertimeApplyCustomLogic hzwOvertimeApplyCustomLogic = null;
                boolean showLeaveAPplyHint = activity.showLeaveApplyHint();
                if (showLeaveAPplyHint) {
                    hzwOvertimeApplyCustomLogic = new HzwOvertimeApplyCustomLogic();
                }

                WorkflowH5FormNavigator.startH5FormCustomWf(activity, "加班申请", null,
                        "hzw_overtime_apply", "form/hzw/hzw_overtime_apply.json",
                        params, AttendanceButtons.TAG, hzwOvertimeApplyCustomLogic
                );
            }
        });
    }
}
