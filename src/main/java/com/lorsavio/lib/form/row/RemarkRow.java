/*
 * Shows a remark text field backed by a RemarkView whose content is the row's value. createView
 * configures the view from the row info. getValue, setValue, saveState and restoreState all work
 * through the view's content under the row key, so they need createView to have run first.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.tool.bean.CommonSavedState;

public class RemarkRow extends Row {

    public RemarkView remarkView;

    @Override
    public View createView(Context context) {
        remarkView = new RemarkView(context);
        remarkView.setReadOnly(rowInfo.isReadOnly());
        int maxLength = rowInfo.getMaxLength();
        // A zero or negative max length falls back to 50; for example, a getMaxLength() of 0 caps
        // input at 50.
        if (maxLength <= 0) {
            maxLength = 50;
        }
        remarkView.setMaxCount(maxLength);
        remarkView.setAlert(rowInfo.getLabel());
        remarkView.setInvisibleRequired(rowInfo.isRequired());
        String hint = rowInfo.getHint();
        if(TextUtils.isEmpty(hint))
            hint = "请填写备注信息";
        remarkView.setHint(hint);
        // The bottom divider is hidden when a segment is shown or when the divider is turned off.
        if(rowInfo.isShowSegment() || !rowInfo.isShowDivider())remarkView.setBottomDividerViewVisible(false);

        String defaultContent = rowInfo.getDefaultContent();
        remarkView.setContent(defaultContent);
        // The default-hint flag is applied only when there is no default content.
        if(TextUtils.isEmpty(defaultContent)){
            remarkView.setHintVisibile(((RemarkViewRowInfo)rowInfo).isShowDefaultHint());
        }

        remarkView.setDescribe(((RemarkViewRowInfo)rowInfo).getDescribe());

        return remarkView;
    }

    @Override
    public View getView() {
        return remarkView;
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(getValue());
    }

    @Override
    public void readFromJson(JSONObject printJson) {
        printJson.put(key, getValue());
    }

    @Override
    public void restoreState(CommonSavedState savedState) {
        setValue(savedState.getString(key));
    }

    @Override
    public void saveState(CommonSavedState savedState) {
        savedState.putValue(key, getValue());
    }

    @Override
    public void setValue(Object value) {
        super.setValue(value);
        // Non-string values reach the superclass but are never shown in the view.
        if (value instanceof String) {
            String temp = (String) value;
            remarkView.setContent(temp + "");
        }
    }

    @Override
    public String getValue() {
        return remarkView.getContent();
    }
}
