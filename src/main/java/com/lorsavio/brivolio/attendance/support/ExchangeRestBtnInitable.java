/*
 * Wires the exchange-rest button to open the H5 exchange-rest application form with a fixed form
 * guid and caption. It passes custom logic whose approval hint follows the activity's current
 * setting.
 */
package com.lorsavio.brivolio.attendance.support;

import android.view.View;
import android.widget.TextView;

import attendance.button.AttendanceButtons;
import workflow.navigation.WorkflowH5FormNavigator;
import com.lorsavio.base.listener.NoDoubleClickListener;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceManageActivity;
import com.lorsavio.brivolio.project.hzw.formrow.HzwExchangeRestApplyCustomLogic;

public class ExchangeRestBtnInitable implements BtnInitable {

    @Override
    public void initButton(final HzwAttendanceManageActivity activity, TextView view, JSONObject item) {
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                JSONObject params = new JSONObject();
                params.put("{VALUEKEY_FORMGUID}", "B28E01B63D618E2DE050840A06390B4D");
                params.put("{VALUEKEY_BIZCAPTION}", "调休申请");
                HzwExchangeRestApplyCustomLogic hzwOvertimeApplyCustomLogic = new HzwExchangeRestApplyCustomLogic();
                // The hint setting is read at click time, so a change in the activity applies from
                // the next click on.
                boolean showLeaveAPplyHint = activity.showLeaveApplyHint();
                hzwOvertimeApplyCustomLogic.setShowApprovalHint(showLeaveAPplyHint);
                WorkflowH5FormNavigator.startH5FormCustomWf(activity, "调休申请", null,
                        "hzw_exchange_rest_apply", "form/hzw/hzw_exchange_rest_apply.json",
                        params, AttendanceButtons.TAG, hzwOvertimeApplyCustomLogic
                );
            }
        });
    }
}
