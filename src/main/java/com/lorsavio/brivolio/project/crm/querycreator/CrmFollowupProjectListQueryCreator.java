/*
 * Builds the list definition for followup records of projects: the title, row layout, query key,
 * click route and three field renderers, then filter conditions that depend on sourceType. Menu
 * and project-report entry get a creator filter and a date filter. Menu entry alone also gets a
 * customer select limited to the current user. Contract entry, project entry and any other value
 * each get one equality condition on contract_guid. covertDataView is empty.
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 项目跟进记录列表
 */
public class CrmFollowupProjectListQueryCreator implements ICreateQuery{
    private static final long serialVersionUID = -2990223275056509922L;

    public static final int TYPE_FROMMENU=1;
    /**
     * 从商务合同级
     */
    public static final int TYPE_FROMCONTRACT=2;
    /**
     *  从项目清单级
     */
    public static final int TYPE_FROMPROJECT=3;

    /**
     *  从项目日报级
     */
    public static final int TYPE_FROMPROJECT_REPORT=4;
    /**
     * Read only in create(). Values 1 and 4 share the first branch, 2 takes the contract branch,
     * and 3 or any unknown value takes the last branch.
     */
    public int sourceType;
    public CrmFollowupProjectListQueryCreator(int sourceType) {
        this.sourceType=sourceType;
    }

    @Override
    public QueryModuleInfo create() {
        QueryModuleInfo module = new QueryModuleInfo();
        module.setTitle("项目跟进记录");
        module.setDataLayoutRes("crm_list_item_followup_project");
        module.setDataUniqueKey("guid");
        module.setEnableSearch(false);
        module.setSqlKey("71A5682D9581EE20E050840A063929B0");
        module.setClickAction("gotoForm/crm_followup_project_detail");
        module.setShowDivider(true);

        {
            JSONObject config = new JSONObject();
            config.put("label","项目名称: ");
            module.putRender("pro_name","cusTextTrans",config);
        }
        {
            JSONObject config = new JSONObject();
            config.put("label","标题: ");
            module.putRender("act_title","cusTextTrans",config);
        }
        {
            JSONObject config = new JSONObject();
            config.put("label","跟进时间: ");
            config.put("formatter","yyyy-MM-dd HH:mm:ss");
            module.putRender("data_time","dateTextTrans",config);}

        // This branch keeps the menu and report paths together. Inside it, only TYPE_FROMMENU gets
        // the shared userGuid on the creator condition and the customer picker.
        if(sourceType== TYPE_FROMMENU || sourceType== TYPE_FROMPROJECT_REPORT){
            //创建人
            {
                QueryCnd cnd = new QueryCnd();
                cnd.setCode("creator_id");
                cnd.setOp("=");
                if(sourceType== TYPE_FROMMENU) {
                    cnd.setSharedKey("userGuid");
                }
                module.addCondition(cnd);
            }
            //跟进时间
            {
                QueryCnd cnd = new QueryCnd();
                cnd.setCode("data_time");
                cnd.setViewType("date");
                module.addCondition(cnd);
            }
            //客户名称
            if(sourceType== TYPE_FROMMENU){
                QueryCnd cnd = new QueryCnd();
                cnd.setCode("cust_guid");
                cnd.setViewType("select");

                SelectViewRowInfo selectViewRowInfo = new SelectViewRowInfo();
                selectViewRowInfo.setLabel("客户名称");
                selectViewRowInfo.setIdKey("guid");
                selectViewRowInfo.setNameKey("cust_name");
                selectViewRowInfo.setCloudModel("716AA19DF13C26CDE050840A06392AC8");
                {
                    QueryCnd cnd2 = new QueryCnd();
                    cnd2.setCode("emp_guid");
                    cnd2.setOp("=");
                    // Only the menu path reaches here, so the picker always filters customers by
                    // the shared userGuid.
                    cnd2.setSharedKey("userGuid");
                    selectViewRowInfo.addCondition(cnd2);
                }

                // The round trip through JSON turns the row bean into the JSONObject that
                // setViewParam accepts.
                cnd.setViewParam(JSON.parseObject(JSON.toJSONString(selectViewRowInfo)));
                module.addCondition(cnd);
            }
        }else if(sourceType==TYPE_FROMCONTRACT){
            QueryCnd cnd = new QueryCnd();
            cnd.setCode("contract_guid");
            cnd.setOp("=");
            module.addCondition(cnd);
        }else{
            // Project entry, used by the in-progress project tab with TYPE_FROMPROJECT, builds the
            // same single contract_guid condition as contract entry.
            QueryCnd cnd = new QueryCnd();
            cnd.setCode("contract_guid");
            cnd.setOp("=");
            module.addCondition(cnd);
        }


        return module;
    }

    @Override
    public void covertDataView(AbstractBasicActivity context, MultiItemTypeAdapter adapter, View view, JSONObject data, int position, HashMap<String, String> moduleListParams, List<JSONObject> dataList) {

    }
}
