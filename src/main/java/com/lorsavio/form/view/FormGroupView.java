/*
 * A non-repeating form group: it shows a label header above a nested FormModuleView built from the
 * group's sub-rows. Each other method passes straight through to that nested form for validation,
 * events, loading, collecting data, clearing and read-only state.
 */
package com.lorsavio.form.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.R;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormGroupInfo;
import com.lorsavio.form.bean.FormInfo;

import java.util.List;

public class FormGroupView extends LinearLayout {
    public TextView label;

    public FormModuleView formView;

    public FormGroupView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_group_layout, this, true);
        label = findViewById(R.id.text_label);
        formView = findViewById(R.id.formView);
    }

    public void clearForm() {
        formView.refreshRows();
    }

    /**
     * A null group is ignored. The sub-rows are wrapped in a fresh FormInfo and bound with true
     * and the parent module.
     */
    public void bindGroup(FormGroupInfo group, FormModuleView parentModule) {
        if (group == null) {
            return;
        }
        setLabel(group.getLabel());
        FormInfo formInfo = new FormInfo();
        formInfo.setRows(group.getSubRows());
        formView.bind(formInfo, true, parentModule);
    }

    public boolean isValid() {
        return formView.validate2();
    }

    public void onEvent(FormAssociatedEvent event) {
        formView.onEvent(event);
    }

    public void setLabel(String labelText) {
        label.setText(labelText);
    }

    /**
     * Collects the nested form's submit data into groupData; it reads from the form rather than
     * loading data into it.
     */
    public void setData(JSONObject groupData, List rows) {
        formView.collectSubmitData(groupData, rows);
    }

    /**
     * Null data is ignored, leaving the current values in place.
     */
    public void loadData(JSONObject data) {
        if (data == null) {
            return;
        }
        formView.loadValues(data);
    }

    public void updateForm() {
        formView.clearAll();
    }

    public void setReadOnly(boolean readonly) {
        formView.setReadOnly(readonly);
    }
}
