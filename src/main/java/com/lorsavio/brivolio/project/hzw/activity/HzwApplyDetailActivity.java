/*
 * Activity that shows one of four attendance application forms, chosen by an integer type in the
 * start intent that also carries a subtitle string. initUI reads the extras and the stored
 * attendance config. fetchFragment then builds the matching fragment from those fields, and
 * fetchTitle supplies its title.
 */
package com.lorsavio.brivolio.project.hzw.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.project.hzw.fragment.HzwAbnormalCheckApplyFragment;
import com.lorsavio.brivolio.project.hzw.fragment.HzwAbsenceCheckApplyFragment;
import com.lorsavio.brivolio.project.hzw.fragment.HzwExchangeWorkApplyFragment;
import com.lorsavio.brivolio.project.hzw.fragment.HzwLeaveApplyFragment;
import com.lorsavio.lib.component.activity.CommonFragmentActivity;

import app.page.DetailFragment;

public class HzwApplyDetailActivity extends CommonFragmentActivity {
    /**
     * applyType picks the form: 1 abnormal attendance, 2 leave, 3 shift exchange, 4 absence check;
     * data becomes the fragment subtitle.
     */
    public static void start(Activity context, int applyType, String data) {
        Intent intent = new Intent(context, HzwApplyDetailActivity.class);
        intent.putExtra("EXTRA_DATA", data);
        intent.putExtra("param", applyType);
        context.startActivity(intent);
    }

    public String data;
    public int applyType;
    public boolean forceH5Form,hideHalfDay;

    @Override
    public void initUI() {
        data = getIntent().getStringExtra("EXTRA_DATA");
        // A missing type defaults to 1, the abnormal-attendance form.
        applyType = getIntent().getIntExtra("param", 1);
        JSONObject cfgAttendance = DbEditor.INSTANCE.getJson("attendance_cfginfo");
        // Without a stored config both flags stay false.
        if (cfgAttendance != null) {
            forceH5Form = cfgAttendance.getBooleanValue("force_h5form_workflow");
            hideHalfDay = cfgAttendance.getBooleanValue("hiddenLeaveApplyHalfDay");
        }

        // Called after the fields are filled, so any use of fetchFragment or fetchTitle during the
        // base setup sees the intent's values.
        super.initUI();
    }

    @Override
    public DetailFragment fetchFragment() {
        // Only the abnormal and absence forms take the force-H5 flag, and only the leave form
        // takes the half-day flag; a type outside 1 to 4 returns null.
        DetailFragment fragment = null;
        if (applyType == 1) {
            HzwAbnormalCheckApplyFragment fragment2 = new HzwAbnormalCheckApplyFragment();
            fragment2.setPosition(1);
            fragment2.setSubtitle(data);
            fragment2.setForceH5formWorkflow(forceH5Form);
            fragment = fragment2;
        } else if (applyType == 2) {
            HzwLeaveApplyFragment fragment2 = new HzwLeaveApplyFragment();
            fragment2.setPosition(1);
            fragment2.setSubtitle(data);
            fragment2.setHiddenHalfDayView(hideHalfDay);
            fragment = fragment2;
        } else if (applyType == 3) {
            DetailFragment fragment2 = new HzwExchangeWorkApplyFragment();
            fragment2.setPosition(1);
            fragment2.setSubtitle(data);
            fragment = fragment2;
        } else if (applyType == 4) {
            HzwAbsenceCheckApplyFragment fragment2 = new HzwAbsenceCheckApplyFragment();
            fragment2.setPosition(1);
            fragment2.setSubtitle(data);
            fragment2.setForceH5formWorkflow(forceH5Form);
            fragment = fragment2;
        }
        return fragment;
    }

    @Override
    public String fetchTitle() {
        if (applyType == 1) {
            return "考勤异常申请";
        } else if (applyType == 2) {
            return "请假申请";
        } else if (applyType == 3) {
            return "调班申请";
        } else if (applyType == 4) {
            return "缺勤核验申请";
        } else {
            // Unknown types get no title, matching the null fragment.
            return null;
        }
    }
}
