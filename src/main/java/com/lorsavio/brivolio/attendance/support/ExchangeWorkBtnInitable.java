/*
 * Wires the exchange-work button to open the exchange-work application. On each click it chooses
 * between the H5 form and the older form according to the activity's force-H5 setting.
 */
package com.lorsavio.brivolio.attendance.support;

import android.view.View;
import android.widget.TextView;

import workflow.navigation.WorkflowH5FormNavigator;
import workflow.navigation.WorkflowOldFormNavigator;
import com.lorsavio.base.listener.NoDoubleClickListener;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceManageActivity;
import com.lorsavio.brivolio.project.hzw.fragment.HzwExchangeWorkApplyFragment;

public class ExchangeWorkBtnInitable implements BtnInitable {

    @Override
    public void initButton(final HzwAttendanceManageActivity activity, TextView view, JSONObject item) {
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                boolean isForceH5Form = activity.isForceH5Form();
                boolean showLeaveAPplyHint = activity.showLeaveApplyHint();
                HzwExchangeWorkApplyFragment.HzwExchangeWorkApplyFragmentCreator formFragmentCreator = new HzwExchangeWorkApplyFragment.HzwExchangeWorkApplyFragmentCreator();
                // The same creator, with its approval hint set, serves both form paths.
                formFragmentCreator.setShowApprovalHint(showLeaveAPplyHint);
                // True opens the H5 form titled 调班申请; false uses the older form, which is given no
                // title here.
                if (isForceH5Form) {
                    WorkflowH5FormNavigator.startH5Form(activity, "调班申请", formFragmentCreator, null);
                } else {
                    WorkflowOldFormNavigator.startOldForm(activity, formFragmentCreator, null);
                }
            }
        });
    }
}
