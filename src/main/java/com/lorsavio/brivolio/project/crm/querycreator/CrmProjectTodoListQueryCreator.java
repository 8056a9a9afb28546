/*
 * Supplies row behaviour for the pending-project list: create() returns null, and covertDataView
 * wires each row's item_btn to open the add-project form. The form is filled with the customer,
 * the opportunity and the row's own guid as the contract, so each row stands for a contract that
 * has no project yet.
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.crm.formcreator.CrmAddProjectFormCreator;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import form.FormLauncher;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * 项目列表Query
 */
public class CrmProjectTodoListQueryCreator implements ICreateQuery {
    private static final long serialVersionUID = 8694919434188101078L;

    @Override
    public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adapter, View view, final JSONObject data, int position, HashMap<String, String> moduleListParams, List<JSONObject> dataList) {
        View rightBtn=view.findViewById(R.id.item_btn);
        //新建项目
        rightBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                CrmAddProjectFormCreator formCreator=new CrmAddProjectFormCreator();
                HashMap<String,String> params=new HashMap<>();
                // The customer name is passed along with its guid, so the form can show it without
                // another lookup.
                params.put("cust_guid",data.getString("cust_guid"));
                params.put("cust_name",data.getString("cust_name"));
                params.put("chance_guid",data.getString("chance_guid"));
                // The row's own guid is passed as contract_guid, not as a project id.
                params.put("contract_guid",data.getString("guid"));
                // startFormWithData is used here, while the add-followup buttons on the
                // in-progress tab use startForm.
                FormLauncher.startFormWithData(context, formCreator, params, null);
            }
        });
    }

    @Override
    public QueryModuleInfo create() {
        return null;
    }
}
