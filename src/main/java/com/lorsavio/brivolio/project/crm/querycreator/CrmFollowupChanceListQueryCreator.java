/*
 * Builds the list definition for followup records of business opportunities. create() fills a
 * QueryModuleInfo with the title, row layout, unique key, query key, click route and four field
 * renderers, then adds filter conditions chosen by the sourceType given to the constructor. From
 * the opportunity level it adds one equality condition on chance_guid; from any other level it
 * adds a customer select, a date filter and a creator filter. covertDataView is empty, so rows are
 * drawn only through the renderers.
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
 * 商机跟进记录列表
 */
public class CrmFollowupChanceListQueryCreator implements ICreateQuery{
    private static final long serialVersionUID = -2704835858564568020L;
    /**
     * 从动态菜单级
     */
    public static final int TYPE_FROMMENU=1;
    /**
     * 从商机管理级
     */
    public static final int TYPE_FROMCHANCE=2;
    /**
     * 从商机汇报级
     */
    public static final int TYPE_FROMCHANCEREPORT=3;
    /**
     * Only create() reads this value, and it is not final. If it changes between calls, the next
     * module built changes too. Any value other than TYPE_FROMCHANCE takes the else branch, and
     * any value other than 1 or 2 behaves like TYPE_FROMCHANCEREPORT there.
     */
    public int sourceType;
    public CrmFollowupChanceListQueryCreator(int sourceType) {
        this.sourceType=sourceType;
    }

    @Override
    public QueryModuleInfo create() {
        QueryModuleInfo module = new QueryModuleInfo();
        module.setTitle("商务跟进记录");
        module.setDataLayoutRes("crm_list_item_followup_chance");
        module.setDataUniqueKey("guid");
        module.setEnableSearch(false);
        module.setSqlKey("71A542A65A9C6156E050840A063928B7");
        module.setClickAction("gotoForm/crm_followup_chance_detail");
        module.setShowDivider(true);

        {
            // Each renderer is keyed by a field of the row data, and its label is shown before the
            // value.
            JSONObject config = new JSONObject();
            config.put("label","商机名称: ");
            module.putRender("ch_title","cusTextTrans",config);
        }
        {
            JSONObject config = new JSONObject();
            config.put("label","标题: ");
            module.putRender("act_title","cusTextTrans",config);}
        {
            JSONObject config = new JSONObject();
            config.put("label","工作类型: ");
            module.putRender("act_type","cusTextTrans",config);}
        {
            JSONObject config = new JSONObject();
            config.put("label","时间: ");
            // The date renderer takes its display pattern from the formatter entry, so 2024 data
            // would show as, for example, 2024-05-01 09:30:00.
            config.put("formatter","yyyy-MM-dd HH:mm:ss");
            module.putRender("data_time","dateTextTrans",config);}

        //从商机级进入时，只按商机过滤
        if(sourceType==TYPE_FROMCHANCE){
            {
                // This is the only condition in this branch. A list opened from an opportunity
                // offers no customer, date or creator filter, and only the operator is set here,
                // not a value.
                QueryCnd cnd = new QueryCnd();
                cnd.setCode("chance_guid");
                cnd.setOp("=");
                module.addCondition(cnd);
            }
        }else{

            {

                QueryCnd cnd = new QueryCnd();
                cnd.setCode("cust_guid");
                cnd.setViewType("select");

                // The customer picker is described by a separate row bean. It loads its options
                // through the cloud model key and keeps the guid as the id and cust_name as the
                // text shown.
                SelectViewRowInfo selectViewRowInfo = new SelectViewRowInfo();
                selectViewRowInfo.setLabel("客户名称");
                selectViewRowInfo.setIdKey("guid");
                selectViewRowInfo.setNameKey("cust_name");
                selectViewRowInfo.setCloudModel("716AA19DF13C26CDE050840A06392AC8");
                {
                    QueryCnd cnd2 = new QueryCnd();
                    cnd2.setCode("emp_guid");
                    cnd2.setOp("=");
                    // From the menu, the picker's emp_guid filter takes the shared userGuid. From
                    // the report level it uses the received creator_id instead.
                    if(sourceType== TYPE_FROMMENU) {
                        cnd2.setSharedKey("userGuid");
                    }else{
                        cnd2.setReceiveKey("creator_id");
                    }
                    selectViewRowInfo.addCondition(cnd2);
                }

                // Serialising the bean and parsing it back turns it into the JSONObject form that
                // setViewParam takes.
                cnd.setViewParam(JSON.parseObject(JSON.toJSONString(selectViewRowInfo)));
                module.addCondition(cnd);
            }
            {
                QueryCnd cnd = new QueryCnd();
                cnd.setCode("data_time");
                cnd.setViewType("date");
                module.addCondition(cnd);
            }
            {
                QueryCnd cnd = new QueryCnd();
                cnd.setCode("creator_id");
                cnd.setOp("=");
                // Only the menu level binds the creator to the shared userGuid. From the report
                // level, this equality condition has no shared key.
                if(sourceType== TYPE_FROMMENU) {
                    cnd.setSharedKey("userGuid");
                }
                module.addCondition(cnd);
            }
        }

        return module;
    }

    @Override
    public void covertDataView(AbstractBasicActivity context, MultiItemTypeAdapter adapter, View view, JSONObject data, int position, HashMap<String, String> moduleListParams, List<JSONObject> dataList) {

    }
}
