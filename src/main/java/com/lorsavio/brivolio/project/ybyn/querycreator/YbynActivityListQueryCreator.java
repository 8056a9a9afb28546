/*
 * Describes a list of activity records for the query module and wires up each row. create builds
 * the query definition: the list layout, guid as row key, a search on store name, three labelled
 * renderers, and an audit_status filter chosen by queryType. covertDataView colours each row's
 * status badge from audit_status and adds two click handlers. The badge starts an approval
 * workflow only for statuses 1 and 4, while the whole row opens the add-activity form with every
 * field of the row. With queryType 0, which filters to exactly statuses 1 and 4, every badge
 * responds to clicks.
 */
package com.lorsavio.brivolio.project.ybyn.querycreator;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.ybyn.formcreator.YBYNAddActivityFormCreator;
import com.lorsavio.lib.common.biz.workflow.WFParams;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import workflow.navigation.WorkflowApproveNavigator;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class YbynActivityListQueryCreator implements ICreateQuery
{
    private static final long serialVersionUID = 6987458631472388302L;

    /**
     * Selects the status filter in create: 0 keeps statuses 1 and 4, 1 keeps 0 and 3, and any
     * other value keeps 2 and 5 and also adds a date condition.
     */
    public int queryType ;

    public YbynActivityListQueryCreator(int queryType){
        this.queryType = queryType ;
    }

    @Override
    public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adp, View view, final JSONObject data, int index, HashMap<String,String> fieldConfig, List<JSONObject> datas) {
        TextView statusView = view.findViewById(R.id.item_status);
        // fastjson's getIntValue returns 0 for a missing or null field, so such a row is shown
        // like status 0; the final value is captured by the badge click handler below.
        final int status = data.getIntValue("audit_status");
        switch (status){
            case 0:{
                statusView.setText("已申请");
                statusView.setBackgroundResource(R.drawable.common_dialog_bg_blue);
            }
            break;
            case 1:{
                statusView.setText("待执行");
                statusView.setBackgroundResource(R.drawable.common_dialog_bg_blue);
            }
            break;
            case 2:{
                statusView.setText("未通过");
                statusView.setBackgroundResource(R.drawable.common_dialog_bg_yellow);
            }
            break;
            case 3:{
                statusView.setText("待审核");
                statusView.setBackgroundResource(R.drawable.common_dialog_bg_green2);
            }
            break;
            // Status 4 gets the same label as status 1 but a red background, so the two are told
            // apart only by colour.
            case 4:{
                statusView.setText("待执行");
                statusView.setBackgroundResource(R.drawable.common_dialog_bg_red);
            }
            break;
            case 5:{
                statusView.setText("已完成");
                statusView.setBackgroundResource(R.drawable.common_dialog_bg_green);
            }
            break;
            // Any status outside 0 to 5 falls back to the status 0 look.
            default:{
                statusView.setText("已申请");
                statusView.setBackgroundResource(R.drawable.common_dialog_bg_blue);
            }
            break;
        }
        statusView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Badges for every other status ignore clicks, so only statuses 1 and 4 can start
                // the workflow from the list.
                if (status != 1 && status != 4) return;

                HashMap<String, String> params = new HashMap<>();
                params.put("title", data.getString("title"));
                params.put("start_date", data.getString("start_date"));
                params.put("end_date", data.getString("end_date"));
                // The row's description field is passed under the key description_activity, while
                // the other keys keep their names.
                params.put("description_activity", data.getString("description"));
                params.put("activity_guid", data.getString("guid"));

                DataInfo initParam = new DataInfo();
                initParam.setMap(params);

                // Starts the approval flow identified by the fixed key, handing it the copied row
                // fields as initial data.
                WorkflowApproveNavigator.startApproveWithMaxCount(context, null, "06FFF59CDDA3425A8D06A8CA08D07A52", initParam, 0, WFParams.SelectType.ALL, 1, null);
            }
        });

        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                YBYNAddActivityFormCreator activityFormCreator = new YBYNAddActivityFormCreator(true);
                HashMap<String, String> formParams = new HashMap<>();
                // Copies every key of the row as a string, so the form receives the full record,
                // including guid and audit_status, not only the displayed fields.
                Set<String> keySet = data.keySet();
                for (String key : keySet) {
                    formParams.put(key, data.getString(key));
                }
                FormActivity.startFormForResult(context, activityFormCreator, formParams, null);
            }
        });
    }

    @Override
    public QueryModuleInfo create()
    {
        QueryModuleInfo info = new QueryModuleInfo();
        info.setDataLayoutRes("ybyn_list_item_activityquery");
        info.setDataUniqueKey("guid");
        info.setSearchHint("请输入客户名称");
        info.addSearchKey("store_name");

        info.setSqlKey("C86C47D830FA49C993EAF71D538A2BEF");

        info.setShowDivider(true);

        JSONObject storeNameRenderParams = new JSONObject();
        storeNameRenderParams.put("label", "客户名称: ");
        info.putRender("store_name", "cusTextTrans", storeNameRenderParams);

        JSONObject startRenderParams = new JSONObject();
        startRenderParams.put("label", "活动主题: ");
        info.putRender("title", "cusTextTrans", startRenderParams);

        JSONObject updateTimeRenderParams = new JSONObject();
        updateTimeRenderParams.put("label", "更新时间: ");
        updateTimeRenderParams.put("formatter", "yyyy-MM-dd HH:mm:ss");
        info.putRender("modify_time", "dateTextTrans", updateTimeRenderParams);
        // Each branch adds one audit_status "in" condition with two values; for example, queryType
        // 1 yields the list [0, 3].
        if(queryType == 0){
            QueryCnd statusCnd = new QueryCnd();
            statusCnd.setCode("audit_status");
            statusCnd.setOp("in");
            statusCnd.setType("text");
            JSONArray valueArr = new JSONArray();
            valueArr.add(1);
            valueArr.add(4);
            statusCnd.setValue(valueArr);
            info.addCondition(statusCnd);
        }else if(queryType == 1){
            QueryCnd statusCnd = new QueryCnd();
            statusCnd.setCode("audit_status");
            statusCnd.setOp("in");
            statusCnd.setType("text");
            JSONArray valueArr = new JSONArray();
            valueArr.add(0);
            valueArr.add(3);
            statusCnd.setValue(valueArr);
            info.addCondition(statusCnd);
        }else{
            // Only this last branch also offers a date condition on data_time, set with a date
            // view type and no operator or value.
            QueryCnd dataTimeCnd = new QueryCnd();
            dataTimeCnd.setCode("data_time");
            dataTimeCnd.setType("text");
            dataTimeCnd.setViewType("date");
            info.addCondition(dataTimeCnd);

            QueryCnd statusCnd = new QueryCnd();
            statusCnd.setCode("audit_status");
            statusCnd.setOp("in");
            statusCnd.setType("text");
            JSONArray valueArr = new JSONArray();
            valueArr.add(2);
            valueArr.add(5);
            statusCnd.setValue(valueArr);
            info.addCondition(statusCnd);
        }
        return info;
    }

}
