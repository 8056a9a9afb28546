/*
 * A hidden helper row that, in read-only mode, copies the cost application guid and the form guid
 * into the form's base value under keys prefixed with a1. It then resets the link row a1 with that
 * form guid. In edit mode it does nothing.
 */
package com.lorsavio.brivolio.project.tpm2.formrow;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.row.FormLinkRow;
import com.lorsavio.form.row.Row;

import app.form.field.FormItem;

public class TpmOfficeSupportActivityCostVerifyDetailRow extends Row {

    // 只读时把费用申请单标识和表单标识写入基础数据, 并刷新关联的链接行
    @Override
    public void readFrom(JSONObject formValue) {
        boolean flag = rowInfo.isReadonly(); // 费用申请单(false:编辑 true:只读)
        if(flag) {
            String costApplyGuid = formValue.getString("cost_apply_guid"); // 费用申请单的标识
            String formGuid = formValue.getString("form_guid");
            // 参数设置
            JSONObject baseValue = formView.getBaseValue();
            // If there is no base value yet, a new one is created so the two keys can still be
            // stored.
            if (baseValue == null) {
                baseValue = new JSONObject();
            }
            baseValue.put("a1{KEY_DETAIL}", costApplyGuid);
            baseValue.put("a1{KEY_FORMID}", formGuid);
            // 设置表单数据
            formView.setBaseValue(baseValue);
            // 执行刷新
            FormItem formItem = formView.findRow("a1");
            // instanceof also rejects null, so a missing a1 row, or one that is not a link row, is
            // skipped.
            if (formItem instanceof FormLinkRow) { //判断是否是该类, 通过标识找到控件item, 再判断是否是该类
                ((FormLinkRow) formItem).reset(formGuid);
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
