/*
 * A hidden helper row that, only in read-only mode, looks up the user name for the applicant guid
 * in the form value and writes it into the form's emp_name row. It has no view or value of its own
 * and never counts as empty.
 */
package com.lorsavio.brivolio.project.tpm2.formrow;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.row.Row;
import com.lorsavio.lib.common.util.IMUserUtil;

import app.form.field.FormItem;

public class TpmOfficeSupportActivityCostApplyDetailRow extends Row {

    // 根据申请人的标识,查询申请人的姓名
    @Override
    public void readFrom(JSONObject formValue) {
        boolean flag = rowInfo.isReadonly(); // true则为只读, false则为编辑
        if(flag){
            String empGuid = formValue.getString("emp_guid"); // 申请人标识
            String empName = IMUserUtil.getUserNameByGuid(empGuid); // 申请人姓名
            // If there is no emp_name row, nothing is written, although the name lookup has
            // already run.
            FormItem formItem = formView.findRow("emp_name");
            if (formItem != null) {
                formItem.setContent(empName); // 申请人姓名
            }
        }
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public View createView(Context context) {
        return null;
    }
}
