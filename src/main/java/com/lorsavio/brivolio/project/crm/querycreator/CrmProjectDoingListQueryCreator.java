/*
 * Supplies row behaviour for the in-progress project tab: create() returns null, and
 * covertDataView wires three clicks. A click on the row opens the project detail. item_btn opens
 * the add-followup form filled with the project's guid, name, customer and opportunity. item_btn2
 * opens that project's followup list, using a project-level followup creator and a custom UI. The
 * custom UI's top-bar new button opens the same add form with the same four values.
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.crm.activity.CrmProjectDetailActivity;
import com.lorsavio.brivolio.project.crm.formcreator.CrmAddFollowupProjectFormCreator;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import app.dispatch.ActionRouter;
import form.FormLauncher;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * 项目列表Query,经营中项目tab
 */
public class CrmProjectDoingListQueryCreator implements ICreateQuery {
    private static final long serialVersionUID = 8694919434188101078L;

    @Override
    public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adapter, View view, final JSONObject data, int position, HashMap<String, String> moduleListParams, List<JSONObject> dataList) {
        final View rightBtn=view.findViewById(R.id.item_btn);
        final View rightBtn2=view.findViewById(R.id.item_btn2);
        //项目详情
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent=new Intent(context, CrmProjectDetailActivity.class);
                intent.putExtra("EXTRA_DATA",data.getString("guid"));
                context.startActivity(intent);
            }
        });

        //新增项目跟进
        rightBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                CrmAddFollowupProjectFormCreator formCreator=new CrmAddFollowupProjectFormCreator();
                HashMap<String,String> params=new HashMap<>();
                // The form gets the row's guid and name as projectId and projectName. It also gets
                // the row's cust_guid and chance_guid under their own names.
                params.put("projectId",data.getString("guid"));
                params.put("projectName",data.getString("name"));
                params.put("cust_guid",data.getString("cust_guid"));
                params.put("chance_guid",data.getString("chance_guid"));
                FormLauncher.startForm(context,formCreator, null, null, params, null);
            }
        });

        //项目进度
        rightBtn2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // pro_guid carries the project guid into the list parameters. The creator built
                // below adds only a contract_guid condition for TYPE_FROMPROJECT.
                HashMap<String,String> params=new HashMap<>();
                params.put("pro_guid",data.getString("guid"));

                // The same four row values go into the custom UI, so its new button can fill the
                // add-followup form from inside the list.
                CrmFollowupProjectListFromProjectCustomUI ui=new CrmFollowupProjectListFromProjectCustomUI(data.getString("guid"),data.getString("name"),data.getString("cust_guid"),data.getString("chance_guid"));
                CrmFollowupProjectListQueryCreator crmFollowupProjectListQueryCreator=new CrmFollowupProjectListQueryCreator(CrmFollowupProjectListQueryCreator.TYPE_FROMPROJECT);
                // The JSON path is null here, so the creator's create() supplies the whole module
                // definition.
                ActionRouter.openQueryListWithParams(context,null,crmFollowupProjectListQueryCreator,ui,params);
            }
        });

    }

    @Override
    public QueryModuleInfo create() {
        return null;
    }


    /**
     * 项目跟进记录自定义UI,带自定义新建按钮
     */
    public class CrmFollowupProjectListFromProjectCustomUI implements CommonQueryModuleDataListActivity.ICustomUI{
        /**
         * An inner, non-static class, so each instance also holds a reference to the enclosing
         * creator.
         */
        private static final long serialVersionUID = 5837917120650849240L;
        /**
         * Captured at construction and read only when the new button is clicked, so every record
         * created from one opened list gets the same project.
         */
        private String projectId;
        private String projectName;
        private String cust_guid;
        private String chance_guid;

        public CrmFollowupProjectListFromProjectCustomUI(String projectId, String projectName, String cust_guid, String chance_guid) {
            this.projectId = projectId;
            this.projectName = projectName;
            this.cust_guid = cust_guid;
            this.chance_guid = chance_guid;
        }

        @Override
        public void customUI(final CommonQueryModuleDataListActivity activity, TopBar topBar, CommonQueryModuleDataListFragment fragment) {
            topBar.setRightText("新建");
            // Setting the listener replaces any earlier one, so the back action has to be wired
            // here again through activity.back().
            topBar.setTopBarClickListener(new TopBarClickListener() {
                @Override
                public void leftBtnClick() {
                    activity.back();
                }

                @Override
                public void rightBtnClick() {
                    CrmAddFollowupProjectFormCreator formCreator=new CrmAddFollowupProjectFormCreator();
                    HashMap<String,String> params=new HashMap<>();
                    params.put("projectId",projectId);
                    params.put("projectName",projectName);
                    params.put("cust_guid",cust_guid);
                    params.put("chance_guid",chance_guid);
                    FormLauncher.startForm(activity, formCreator, null, null, params, null);
                }
            });

        }
    }
}
