/*
 * Form row that shows an advance's target customer and the logged-in user as handler, and submits
 * them. readFrom copies the target type, guid and name out of loaded JSON and refreshes the name
 * label. initSubmitData writes them back, together with the current user's guid and name as the
 * agent. createView must run before readFrom, because readFrom writes into the binding.
 */
package com.lorsavio.brivolio.project.jgs.formrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.row.Row;
import com.lorsavio.lib.tool.BaseApplication;

import app.ui.binding.AdvanceParamBinding;

public class JgsAdvanceParamRow extends Row {

    /**
     * The three target fields stay null until readFrom runs, and initSubmitData puts them as they
     * are, null included.
     */
    private String target_type;
    private String target_guid;
    private String target_name;

    private AdvanceParamBinding binding;

    @Override
    public View createView(Context context) {
        binding = AdvanceParamBinding.inflate(LayoutInflater.from(context));
        // The row has no separate label; the customer-name text acts as its heading.
        binding.labelView.setVisibility(View.GONE);
        binding.nameView.setText("客户名称: ");
        // The handler line is fixed at creation from the logged-in user and is never updated
        // later.
        binding.contentView1.setText("经办人: "+BaseApplication.getUserName());

        return binding.getRoot();
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public boolean isEmpty() {
        // Always false, so this row never counts as empty.
        return false;
    }

    @Override
    public void initSubmitData(@NonNull JSONObject jsonObject) {
        // The agent always comes from the current session, not from loaded data.
        jsonObject.put("agent_guid", BaseApplication.getUserGuid());
        jsonObject.put("agent_name", BaseApplication.getUserName());
        jsonObject.put("target_type",target_type);
        jsonObject.put("target_guid",target_guid);
        jsonObject.put("target_name",target_name);
    }

    @Override
    public void readFrom(JSONObject jsonObject) {
        // fastjson getString returns null for a missing key, so absent target values remain null.
        target_type = jsonObject.getString("target_type");
        target_guid = jsonObject.getString("target_guid");
        target_name = jsonObject.getString("target_name");
        // Without this step, string concatenation would show "客户名称: null" for a missing name.
        if(target_name == null){
            target_name = "";
        }
        binding.nameView.setText("客户名称: "+target_name);
    }
}
