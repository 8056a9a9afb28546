/*
 * Supplies the query setup and per-row binding for a cost-verification list that runs in one of
 * two modes chosen at construction. create() picks one of two query keys by auditMode and adds a
 * date filter on data_time only in audit mode, and covertDataView then fills each loaded row. In
 * audit mode a row's act_guid is the activity id and guid is the verification id, the status view
 * shows an approval label, and a tap opens the detail screen in verify mode. Otherwise guid is the
 * activity id, the status label starts a verification workflow, and a tap opens the detail screen
 * in execution mode.
 */
package com.lorsavio.brivolio.project.tpm.querycreator;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.tpm.activity.TpmActivityDetailActivity;
import com.lorsavio.brivolio.project.tpm.fragment.TpmActivityDetailFragment;
import com.lorsavio.lib.common.biz.workflow.WFParams.SelectType;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.lorsavio.base.listener.NoDoubleClickListener;
import workflow.navigation.WorkflowApproveNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TpmActivityCostVerifyListQueryCreator implements ICreateQuery {
    private static final long serialVersionUID = 4239782175407868955L;

    /**
     * Both create() and every covertDataView call read this field, so the query and the row field
     * mapping agree only while it stays unchanged.
     */
    public boolean auditMode;
    public int highlightColor;
    public TpmActivityCostVerifyListQueryCreator( boolean auditMode){
        this.auditMode = auditMode;
        // AbstractBasicApplication.app must already be set, because the color is read from its
        // resources once here and then reused for every row.
        this.highlightColor = AbstractBasicApplication.app.getResources().getColor(R.color.text_yellow);
    }

    /**
     * Lets the row click listener read the mode from the outer instance when the tap happens, not
     * when the row was bound.
     */
    public static boolean isAuditMode(TpmActivityCostVerifyListQueryCreator creator){
        return creator.auditMode;
    }


    @Override
    public QueryModuleInfo create() {
        QueryModuleInfo info = new QueryModuleInfo();
        info.setTitle("费用核销");
        info.setDataLayoutRes("tpm_list_item_activity_costverify");

        // guid identifies each row in both modes, but it holds the verification id in audit mode
        // and the activity id otherwise.
        info.setDataUniqueKey("guid");
        info.setEnableSearch(false);
        if(auditMode){
            info.setSqlKey("8085AC1046F2B61CE050840A06394568");
        }else {
            info.setSqlKey("808596809F03AC7EE050840A06394510");
        }
        info.setShowDivider(true);
        // Only audit mode offers a date condition on data_time; the execution list has no filter.
        if(auditMode) {
            QueryCnd condition = new QueryCnd();
            condition.setCode("data_time");
            condition.setViewType("date");
            info.addCondition(condition);
        }
        return info;
    }

    @Override
    public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adapter, View item, JSONObject data, int position, HashMap<String, String> titleMapping, List<JSONObject> allDataList) {
        TextView tv_act_time = (TextView)item.findViewById(R.id.item_content32);
        TextView tv_act_title = (TextView)item.findViewById(R.id.statusView);
        // These are final so the click listeners can capture them. For example, an audit row
        // {act_guid: A, guid: V} yields A and V, while an execution row {guid: A} yields A and
        // null.
        final String act_guid,verify_guid;
        if(auditMode){
            act_guid = data.getString("act_guid");
        }else{
            act_guid = data.getString("guid");
        }
        if(auditMode){
            verify_guid = data.getString("guid");
        }else {
            verify_guid = null;
        }

        final String act_title = data.getString("act_title");
        String act_time = data.getString("act_time");
        if(act_time != null){
            // Comma-separated parts go on separate lines, e.g. "a,b" shows as two lines. A null
            // act_time clears the view's text.
            act_time = act_time.replace(",","\n");
            tv_act_time.setText(act_time);
        }else {
            tv_act_time.setText("");
        }
        tv_act_title.setTextColor(highlightColor);

        if(auditMode){
            //审核模式，显示具体的审核状态
            int audit_status = data.getIntValue("audit_status");
            // fastjson's getIntValue gives 0 for a missing or null audit_status, so such a row
            // shows the first label. The values 1 and 2 get their own labels, and any other value,
            // such as 3 or -1, falls through to the last one.
            if(audit_status == 0){
                tv_act_title.setText("待审批");
            }else if(audit_status == 1){
                tv_act_title.setText("审批中");
            }else if(audit_status == 2){
                tv_act_title.setText("审批通过");
            }else {
                tv_act_title.setText("审批未通过");
            }
            // Removes any listener a reused view may still carry, so the label cannot be tapped in
            // audit mode.
            tv_act_title.setOnClickListener(null);
        }else {
            //执行模式，显示待核销
            tv_act_title.setText("待核销");
            tv_act_title.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    //发起核销工作流
                    DataInfo bindData = new DataInfo();
                    Map<String ,String > dataMap = new HashMap<>();
                    // The workflow receives this row's activity id and title under the keys
                    // activityId and activityName.
                    dataMap.put("activityId",act_guid);
                    dataMap.put("activityName",act_title);
                    bindData.setMap(dataMap);
                    WorkflowApproveNavigator.startApproveMaxFive(context,"费用核销","A5C326FD24F1475A9F2DB5936F710CED",bindData, 0,SelectType.ALL,null);
                }
            });
        }

        item.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Audit mode passes the verification id with MODE_VERIFY; execution mode passes no
                // verification id and uses MODE_EXEC.
                if(isAuditMode(TpmActivityCostVerifyListQueryCreator.this)){
                    TpmActivityDetailActivity.start(context,act_guid,verify_guid, TpmActivityDetailFragment.MODE_VERIFY);
                }else {
                    //执行模式
                    TpmActivityDetailActivity.start(context,act_guid,null, TpmActivityDetailFragment.MODE_EXEC);
                }
            }
        });
    }
}
