/*
 * Supplies row behaviour for the finished-project tab: create() returns null. A click on the row
 * opens the project detail screen with the row's guid. item_btn opens the project's followup list
 * from a JSON definition, filtered by pro_guid. No creator or custom UI is passed, so unlike the
 * in-progress tab that list gets no new button from this code.
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.crm.activity.CrmProjectDetailActivity;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import app.dispatch.ActionRouter;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * 项目列表Query,已结束项目tab
 */
public class CrmProjectDoneListQueryCreator implements ICreateQuery {
    private static final long serialVersionUID = 8694919434188101078L;

    @Override
    public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adapter, View view, final JSONObject data, int position, HashMap<String, String> moduleListParams, List<JSONObject> dataList) {
        final View rightBtn=view.findViewById(R.id.item_btn);
        //项目详情
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent=new Intent(context, CrmProjectDetailActivity.class);
                intent.putExtra("EXTRA_DATA",data.getString("guid"));
                context.startActivity(intent);
            }
        });

        //项目进度
        rightBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                HashMap<String,String> params=new HashMap<>();
                params.put("pro_guid",data.getString("guid"));
                // Both the creator and the custom UI are null, so the list is defined only by the
                // JSON path and the pro_guid parameter.
                ActionRouter.openQueryListWithParams(context,"crm/followup_project_list_fromproject.json",null,null,params);
            }
        });

    }

    @Override
    public QueryModuleInfo create() {
        return null;
    }
}
