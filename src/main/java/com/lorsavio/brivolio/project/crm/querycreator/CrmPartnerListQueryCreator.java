/*
 * Supplies only row behaviour for the partner list: create() returns null, and covertDataView
 * wires each row's item_btn to place a phone call to the row's mobile number. The data object is
 * captured per row, so each button calls the number of its own row.
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * 伙伴列表查询创建类
 */
public class CrmPartnerListQueryCreator implements ICreateQuery{
    private static final long serialVersionUID = 4770451610866083913L;

    @Override
    public QueryModuleInfo create() {
        return null;
    }


    @Override
    public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adapter, View view, final JSONObject data, int position, HashMap<String, String> moduleListParams, List<JSONObject> dataList) {
        //电话
        view.findViewById(R.id.item_btn).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The number is read when the button is clicked, not when the row is bound, so it
                // reflects the row data at the time of the click.
                final String phone=data.getString("mobile");
                FileOpenUtil.callPhone(context, phone);

            }
        });
    }
}
