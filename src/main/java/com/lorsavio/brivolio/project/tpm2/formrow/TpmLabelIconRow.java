/*
 * Shows a label with an optional status badge. createView reads both from the form's base value
 * under {label} and {status}, and readFrom later replaces them from a record's act_title and
 * act_type. The label text is also the row's value.
 */
package com.lorsavio.brivolio.project.tpm2.formrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.row.Row;
import com.lorsavio.brivolio.R;
import com.lorsavio.utils.StringUtils;

public class TpmLabelIconRow extends Row {

    private TextView labelView;
    private TextView iconView;
    private View view;
    private String value;

    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.tpm_view_labelicon, null);
        labelView = (TextView)view.findViewById(R.id.labelView);
        iconView = (TextView)view.findViewById(R.id.iconView);
        JSONObject baseValue = formView.getBaseValue();

        // With no base value, the views keep their layout defaults and value stays null.
        if (baseValue != null) {
            value = baseValue.getString("{label}");
            String status = baseValue.getString("{status}");
            labelView.setText(value);
            // 判断是否有值,判断下显示
            if (StringUtils.isBlank(status)) {
                // A blank status hides the badge, so only the label shows.
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setText(status);
            }
        }
        return view;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void readFrom(JSONObject record) {
        String label = record.getString("act_title"); // 活动名称
        String  status = record.getString("act_type"); // 活动类型
        // A record with an empty act_title leaves the row unchanged even if act_type is set.
        // readFrom writes to the views, so createView must have run first.
        if (!TextUtils.isEmpty(label)) {
            this.value = label;
            labelView.setText(label);
            if (TextUtils.isEmpty(status)) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setText(status);
                // This branch makes the badge visible again, because an earlier call may have
                // hidden it.
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View getView() {
        return view;
    }

}
