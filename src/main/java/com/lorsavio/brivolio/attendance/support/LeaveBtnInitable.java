/*
 * Wires the leave button to open the leave application form. Each click copies four activity
 * settings onto a new form creator, then opens either the H5 or the older form according to the
 * force-H5 flag.
 */
package com.lorsavio.brivolio.attendance.support;

import android.view.View;
import android.widget.TextView;

import workflow.navigation.WorkflowH5FormNavigator;
import workflow.navigation.WorkflowOldFormNavigator;
import com.lorsavio.base.listener.NoDoubleClickListener;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceManageActivity;
import com.lorsavio.brivolio.project.hzw.fragment.HzwLeaveApplyFragment;

public class LeaveBtnInitable implements BtnInitable {

    @Override
    public void initButton(HzwAttendanceManageActivity activity, TextView view, JSONObject item) {
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HzwLeaveApplyFragment.HzwLeaveApplyFragmentCreator formFragmentCreator = new HzwLeaveApplyFragment.HzwLeaveApplyFragmentCreator();

                // All settings are read at click time, not when the button is set up, so the form
                // reflects the activity's current values: half-day view, past-date selection,
                // approval hint and the configured leave type.
                boolean hiddenHalfDayView = activity.isHiddenHalfDayView();
                boolean enableSelectPastDate = activity.isEnableSelectPastDate();
                boolean isForceH5Form = activity.isForceH5Form();
                boolean showLeaveAPplyHint = activity.showLeaveApplyHint();
                String leaveApplyType = activity.getLeaveApplyType();

                formFragmentCreator.setHiddenHalfDayView(hiddenHalfDayView);
                formFragmentCreator.setEnableSelectPastDate(enableSelectPastDate);
                formFragmentCreator.setShowApprovalHint(showLeaveAPplyHint);
                formFragmentCreator.setCfgLeaveApplyType(leaveApplyType);
                // Both paths receive the same configured creator; only the H5 path is given the
                // title 请假申请.
                if (isForceH5Form) {
                    WorkflowH5FormNavigator.startH5Form(activity, "请假申请", formFragmentCreator, null);
                } else {
                    WorkflowOldFormNavigator.startOldForm(activity, formFragmentCreator, null);
                }
            }
        });
    }
}
