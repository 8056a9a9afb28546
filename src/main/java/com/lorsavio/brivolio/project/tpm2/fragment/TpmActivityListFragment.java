/*
 * Lists marketing activities from one of two server queries, and depending on listType lets the
 * user either apply for an activity or open its store execution list. The lifecycle order matters:
 * setListType is called before resume, onCreateView binds the views, onActivityCreated builds the
 * adapter over dataList, and each onResume reloads the rows in place. Row binding also handles a
 * collapsible remark. Its expanded state is written into the row JSON under "{expand}", so it
 * survives view recycling until the next reload replaces the rows.
 */
package com.lorsavio.brivolio.project.tpm2.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.activity.CommonFormActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.tpm2.activity.TpmActivityExecStoreListActivity;
import com.lorsavio.lib.common.biz.workflow.WFParams;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;
import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import workflow.navigation.WorkflowApproveNavigator;

public class TpmActivityListFragment extends Fragment {
    /**
     * The adapter wraps this same list object, so the query callback must clear and refill it
     * rather than replace it.
     */
    private List dataList = new ArrayList();
    private ListView listView;
    private CommonAdapter adapter;
    private BaseActivity activity;
    /**
     * Read in initData to pick the query, in bindItemView to pick the row layout mode, and in the
     * click handler to pick the action; 1 means apply mode, and any other value means execute
     * mode.
     */
    private int listType;

    /**
     * Shows a wait dialog, runs the query selected by listType, and on success replaces dataList
     * and notifies the adapter created in initUI.
     */
    private void initData() {
        activity.showWaitDialog("界面加载中...");
        MivaTraResultParser parser=new MivaTraResultParser(activity);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo result) {
                dataList.clear();
                List<JSONObject> temp = result.fetchJsonListResult();
                dataList.addAll(temp);
                adapter.notifyDataSetChanged();
            }
        });
        String query_code = "";
        if (listType == 1) {
            query_code = "80851A8E2B0BA1B7E050840A063942B8";
        } else {
            query_code = "9BA08999E7CA310FE050840A0639463D";
        }
        QueryInfo qi=(new QueryInfo.Builder(query_code)).build();
        QueryExecutor.execute(qi,parser);
    }

    private void initUI() {
        adapter = new CommonAdapter<JSONObject>(activity, R.layout.tpm_item_activity_apply, dataList) {
            @Override
            public void convert(ViewHolder viewHolder, JSONObject item, int position) {
                bindItemView(viewHolder, item, position);
            }
        };

        listView.setAdapter(adapter);
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // getActivity gives null when the fragment is not attached; in that case a toast reports
        // it and initUI is skipped, so no adapter is created.
        if (activity == null) {
            CommonTools.showErrorToast(getContext(), "系统异常");
            return;
        }
        initUI();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_querylist_fragment4, null);

        View emptyview = root.findViewById(R.id.panel_emptyview);
        listView = root.findViewById(R.id.panel_listview);
        listView.setEmptyView(emptyview);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets rows pick up status changes made on the apply or
        // execution screens opened from this list.
        initData();
    }

    private void bindItemView(ViewHolder holder, final JSONObject data, int position) {
        TextView nameView = holder.getView(R.id.nameView);
        TextView statusView = holder.getView(R.id.statusView);

        TextView typeView = holder.getView(R.id.typeView);
        TextView timeView = holder.getView(R.id.timeView);
        TextView empView = holder.getView(R.id.empView);
        TextView timeView2 = holder.getView(R.id.timeView2);
        TextView execStatusView = holder.getView(R.id.execStatusView);

        TextView contentView = holder.getView(R.id.contentView);
        TextView expandView = holder.getView(R.id.expandView);
        View divierView = holder.getView(R.id.divierView);
        TextView btnView = holder.getView(R.id.btn);

        final String guid = data.getString("guid");
        final String act_title = data.getString("act_title");
        // The name is used both as the type label and as the "{status}" value passed to the apply
        // form.
        final String marketing_type = data.getString("marketing_type_name");
        final String startTime = data.getString("start_time");
        final String endTime = data.getString("end_time");
        final String empName = data.getString("emp_name");

        String remark = data.getString("remark");

        final String auditStatus = data.getString("audit_status");
        // getIntValue yields 0 when the field is absent, so such rows take the direct form launch
        // rather than the approval workflow.
        final int enable_audit = data.getIntValue("enable_audit");

        // Only the expand click below sets this key; getBooleanValue gives false when the key is
        // absent, so remarks start out collapsed.
        boolean expand = data.getBooleanValue("{expand}");

        final String executeStatus = data.getString("execute_status");
        // Only used when execute_status is "待核验": a positive count relabels the row as "执行中".
        final int falseCount = data.getIntValue("false_count");

        nameView.setText(act_title);
        typeView.setText(marketing_type);
        timeView.setText("活动时间: " + startTime + "~" + endTime);
        empView.setText("负责人: " + empName);

        contentView.setText(remark);
        // Three cases: an empty remark hides both the text and the expand link; an expanded row
        // shows the text; otherwise only the expand link is shown.
        if (TextUtils.isEmpty(remark)) {
            expandView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else if (expand) {
            contentView.setVisibility(View.VISIBLE);
            expandView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.GONE);
            expandView.setVisibility(View.VISIBLE);
        }

        // listType 1 lists activities to apply for; otherwise activities to execute
        if (listType == 1) {
            if (TextUtils.isEmpty(auditStatus)) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(auditStatus);
            }

            // In apply mode, rows that are "待审批" or "审批中" hide the divider and button; any other
            // status, including an empty one, gets the "申请" button.
            if ("待审批".equals(auditStatus) || "审批中".equals(auditStatus)) {
                divierView.setVisibility(View.GONE);
                btnView.setVisibility(View.GONE);
            } else {
                divierView.setVisibility(View.VISIBLE);
                btnView.setText("申请");
                btnView.setVisibility(View.VISIBLE);
            }

            timeView2.setVisibility(View.GONE);
            execStatusView.setVisibility(View.GONE);
        } else {
            timeView2.setVisibility(View.VISIBLE);
            execStatusView.setVisibility(View.VISIBLE);
            String executeStart = data.getString("execute_stime");
            String executeEnd = data.getString("execute_etime");
            int executeNum = data.getIntValue("execute_num");
            int totalNum = data.getIntValue("total_num");

            String statusName = "";
            if (TextUtils.isEmpty(executeStatus)) {
                statusView.setVisibility(View.GONE);
            } else {
                // Example: "待核验" with false_count 2 is shown as "执行中" on the green background;
                // with false_count 0 it stays "待核验" on yellow.
                if ("待核验".equals(executeStatus)) {
                    if (falseCount > 0) {
                        statusView.setText("执行中");
                    } else {
                        statusView.setText("待核验");
                    }
                } else {
                    statusView.setText(executeStatus);
                }
                statusView.setVisibility(View.VISIBLE);
                // statusName is taken from the displayed text, so the background and button label
                // follow the relabelled status. When execute_status is empty, statusName stays ""
                // and the button reads "执行".
                statusName = statusView.getText().toString();
                if ("待核验".equals(statusName)) {
                    statusView.setBackgroundResource(R.drawable.common_btn_bg_yellow_solid);
                } else if ("已结束".equals(statusName)) {
                    statusView.setBackgroundResource(R.drawable.common_btn_bg_red_solid2);
                } else {
                    statusView.setBackgroundResource(R.drawable.common_btn_bg_green);
                }
            }

            timeView2.setText("执行时间: " + executeStart + "~" + executeEnd);
            execStatusView.setText("执行情况: " + executeNum + "/" + totalNum);

            // Both labels lead to the same launch in the click handler; only the button text
            // differs.
            if ("已结束".equals(statusName) || "待核验".equals(statusName)) {
                divierView.setVisibility(View.VISIBLE);
                btnView.setText("查看状态");
                btnView.setVisibility(View.VISIBLE);
            } else {
                divierView.setVisibility(View.VISIBLE);
                btnView.setText("执行");
                btnView.setVisibility(View.VISIBLE);
            }
        }

        // Storing the flag in the row JSON keeps the remark expanded when this row is rebound
        // after scrolling; nothing in this file sets it back to false.
        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.put("{expand}", true);
                contentView.setVisibility(View.VISIBLE);
                expandView.setVisibility(View.GONE);
            }
        });

        btnView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listType == 1) {
                    JSONObject map = new JSONObject();
                    map.put("{label}", act_title);
                    map.put("{status}", marketing_type);
                    map.put("ma_guid", guid);

                    // When enable_audit is 0 the apply form opens directly. Any other value sends
                    // the same form code through an approval workflow, adding the caption key.
                    if (enable_audit == 0) {
                        CommonFormActivity.launchFormWithValue(activity, "申请", "df19bd6012054b6d9dd0b32ded719412", "form/tpm/tpm_activity_apply.json", map);
                    } else {
                        map.put("{VALUEKEY_BIZCAPTION}", act_title);
                        WorkflowApproveNavigator.startApproveWithFormCode(activity, "申请", null, 0,
                                WFParams.SelectType.ALL, 5, null, "df19bd6012054b6d9dd0b32ded719412", map);
                    }
                } else {
                    // Uses the raw executeStatus rather than the displayed label, so a "待核验" row
                    // that is shown as "执行中" still passes false.
                    boolean isMy = "执行中".equals(executeStatus) ? true : false;
                    // apply_guid is read from the row JSON at click time, unlike guid, which was
                    // captured when the row was bound.
                    TpmActivityExecStoreListActivity.launch(activity, act_title, data.getString("apply_guid"), isMy);
                }
            }
        });
    }
}
