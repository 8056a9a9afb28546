/*
 * Supplies row behaviour for the staff distribution list: create() returns null. covertDataView
 * sets the visibility of a header label and a divider from the row position. It also wires
 * item_btn to open a contract distribution list filtered by the row's emp_guid.
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.R;
import app.dispatch.ActionRouter;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * 项目人员分布
 */
public class CrmProjectDistributeListQueryCreator implements ICreateQuery{
    private static final long serialVersionUID = 3966139920726024411L;

    @Override
    public QueryModuleInfo create() {
        return null;
    }


    @Override
    public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adapter, final View view, final JSONObject data, int position, HashMap<String, String> moduleListParams, List<JSONObject> dataList) {
        View itemLabelLayout=view.findViewById(R.id.item_labellayout);
        View rightBtn=view.findViewById(R.id.item_btn);
        View itemDivider=view.findViewById(R.id.item_divider);
        // Every branch sets both views, so a reused row view never keeps the previous row's
        // visibility. With 3 rows: row 0 shows the label and no divider, row 1 shows only the
        // divider, and row 2 shows neither. A one-row list matches position 0 first, so its label
        // is shown.
        if (position == 0) {
            itemLabelLayout.setVisibility(View.VISIBLE);
            itemDivider.setVisibility(View.GONE);
        } else if (position == adapter.getCount() - 1) {
            itemLabelLayout.setVisibility(View.GONE);
            itemDivider.setVisibility(View.GONE);
        } else {
            itemLabelLayout.setVisibility(View.GONE);
            itemDivider.setVisibility(View.VISIBLE);
        }

        rightBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                CrmContractDistributeListQueryCreator creator=new CrmContractDistributeListQueryCreator();
                // The row's emp_guid is passed under the literal key {emp_guid} to the list
                // defined by the given JSON path, together with the contract distribution creator.
                HashMap<String,String> params=new HashMap<>();
                params.put("{emp_guid}",data.getString("emp_guid"));
                ActionRouter.openQueryListWithParams(context,"crm/contract_distribute_list.json",creator,null,params);
            }
        });

    }
}
