/*
 * Supplies row behaviour for the closed-project list: create() returns null, and covertDataView
 * makes a click on the whole row open the project detail screen for that row.
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.project.crm.activity.CrmProjectDetailActivity;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * 项目关闭Query
 */
public class CrmProjectCloseListQueryCreator implements ICreateQuery {
    private static final long serialVersionUID = 8694919434188101078L;

    @Override
    public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adapter, View view, final JSONObject data, int position, HashMap<String, String> moduleListParams, List<JSONObject> dataList) {
        //项目详情
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The detail screen receives the row's guid under the extra key EXTRA_DATA. The
                // same key and value are used by the in-progress and finished project tabs.
                Intent intent=new Intent(context, CrmProjectDetailActivity.class);
                intent.putExtra("EXTRA_DATA",data.getString("guid"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public QueryModuleInfo create() {
        // No module definition is supplied here, so this creator contributes nothing beyond the
        // row click.
        return null;
    }
}
