/*
 * Base fragment that, once its activity exists, stores that activity and the tenantId and userGuid
 * values read through DbEditor, then calls initUI and then initData on the subclass.
 * createQueryBuilder starts a QueryInfo builder for an action with the stored tenant id already
 * set.
 */
package com.lorsavio.brivolio.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.tool.BaseActivity;

/**
 * 查询类列表
 */
public abstract  class BaseQueryFragment  extends Fragment {

    public BaseActivity activity;
    public String tenantId;
    public String empGuid;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        tenantId = DbEditor.INSTANCE.getString("tenantId", "");
        empGuid = DbEditor.INSTANCE.getString("userGuid", "");
        initUI();
        initData();
    }

    /**
     * 初始化UI
     */
    public abstract void initUI();

    /**
     * 初始化数据
     */
    public abstract void initData();



    /**
     * Before onActivityCreated has run, tenantId is still null and that null is what the builder
     * gets.
     */
    public QueryInfo.Builder createQueryBuilder(String action) {
        QueryInfo.Builder queryBuilder = new QueryInfo.Builder(action);
        queryBuilder.setTenantId(tenantId);
        return queryBuilder;
    }
}
