/*
 * Shows a list of cost write-off records loaded by a server query, and lets the user start an
 * approval workflow for eligible rows. The host calls setListType before the fragment resumes.
 * onCreateView binds the list and its empty view, and onActivityCreated builds the adapter over
 * the shared dataList. Each onResume reruns the query, replaces the contents of dataList and
 * refreshes the adapter. bindItemView maps each JSON row onto the item layout, and its button
 * picks one of two workflow launches depending on act_flag.
 */
package com.lorsavio.brivolio.project.tpm2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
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

public class TpmActivityCostVerifyListFragment extends Fragment {
    /**
     * The adapter holds this same list object, so the query callback changes it in place with
     * clear then addAll; assigning a new list here would leave the adapter showing the old rows.
     */
    private List dataList = new ArrayList();
    private ListView listView;
    private CommonAdapter adapter;
    private BaseActivity activity;
    /**
     * Chooses between the two query codes in initData: 1 selects the first, and any other value,
     * including the default 0, selects the second.
     */
    private int listType;

    /**
     * Relies on initUI having already created adapter, which holds because onActivityCreated runs
     * before onResume; on success the returned rows fully replace the previous ones.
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
            query_code = "9BB37899823131DAE050840A06396122";
        } else {
            query_code = "9BB37C9B9466FA1BE050840A06396142";
        }
        // The query is built from the code alone, with no extra parameters, so listType is the
        // only input that changes what is loaded.
        QueryInfo qi=(new QueryInfo.Builder(query_code)).build();
        QueryExecutor.execute(qi,parser);
    }

    private void initUI() {
        // Needs activity to be set first, which is why onActivityCreated assigns it before calling
        // initUI.
        adapter = new CommonAdapter<JSONObject>(activity, R.layout.tpm_item_activitycost_verify, dataList) {
            @Override
            public void convert(ViewHolder viewHolder, JSONObject item, int position) {
                bindItemView(viewHolder, item, position);
            }
        };

        listView.setAdapter(adapter);
    }

    /**
     * Only read when initData runs, so a value set after the fragment has resumed applies from the
     * next onResume.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        initUI();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_querylist_fragment4, null);

        View emptyview = root.findViewById(R.id.panel_emptyview);
        listView = root.findViewById(R.id.panel_listview);
        // The list view switches to this panel whenever the adapter is empty, for example when the
        // query returns no rows.
        listView.setEmptyView(emptyview);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying here rather than once at creation reloads the list each time the fragment
        // becomes visible again, such as after returning from an approval screen, so changed
        // audit_status values show up.
        initData();
    }

    private void bindItemView(ViewHolder holder, final JSONObject data, int position) {
        TextView nameView = holder.getView(R.id.nameView);

        TextView typeView = holder.getView(R.id.typeView);
        TextView timeView = holder.getView(R.id.timeView);
        TextView empView = holder.getView(R.id.empView);
        final TextView statusView = holder.getView(R.id.statusView);

        TextView btnView = holder.getView(R.id.btn);

        // act_flag is shown as the type label, and it also decides whether the activity time row
        // is visible and which workflow launch the button uses.
        final String act_flag = data.getString("act_flag");

        final String guid = data.getString("guid");
        final String form_guid = data.getString("form_guid");
        final String act_title = data.getString("act_title");
        final String marketing_type = data.getString("marketing_type");
        final String startTime = data.getString("start_time");
        final String endTime = data.getString("end_time");
        final String empName = data.getString("emp_name");

        nameView.setText(act_title);
        if ("举证类".equals(act_flag)) {
            timeView.setText("活动时间: " + startTime + "~" + endTime);
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }

        empView.setText("申请人: " + empName);
        typeView.setText(act_flag);

        // Read as an Integer so that a missing field gives null, which the branch below treats the
        // same as a negative value.
        final Integer auditStatus = data.getInteger("audit_status");

        // Pending, in-progress and approved items get no button; the rest can be submitted for write-off
        btnView.setVisibility(View.GONE);
        // Worked cases: null or -1 shows "待核销" with the button; 0, 1 and 2 return early, so no
        // click listener is attached; 3 shows "审批未通过" with the button so the record can be
        // submitted again; any other value, such as 7, falls back to "待核销".
        if (auditStatus == null || auditStatus < 0) {
            statusView.setText("待核销");
            btnView.setVisibility(View.VISIBLE);
        } else {
            if (auditStatus == 0) {
                statusView.setText("待审批");
                btnView.setVisibility(View.GONE);
                return;
            } else if (auditStatus == 1) {
                statusView.setText("审批中");
                btnView.setVisibility(View.GONE);
                return;
            } else if (auditStatus == 2) {
                statusView.setText("审批通过");
                btnView.setVisibility(View.GONE);
                return;
            } else if (auditStatus == 3) {
                statusView.setText("审批未通过");
                btnView.setVisibility(View.VISIBLE);
            } else {
                statusView.setText("待核销");
                btnView.setVisibility(View.VISIBLE);
            }
        }
        // The listener captures this row's final locals, so each click submits the guid and fields
        // of the row it was bound with.
        btnView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                JSONObject map = new JSONObject();
                // "举证类" rows open the workflow with a bundled form file and pass guid both as
                // act_apply_guid and as guid, together with the time range; all other rows go
                // through the form-code launch, with the detail and form keys pointing at guid and
                // form_guid.
                if ("举证类".equals(act_flag)) {
                    map.put("{label}", act_title);
                    map.put("{status}", marketing_type);
                    map.put("act_apply_guid", guid);
                    map.put("guid", guid);
                    map.put("start_time", startTime);
                    map.put("end_time", endTime);
                    map.put("{VALUEKEY_BIZCAPTION}", act_title);
                    WorkflowApproveNavigator.startApproveWithFormAndData(activity, "费用核销", null, 0,
                            WFParams.SelectType.ALL, 5, null, "bb7bd1874b314ffdb57a4265c89b9f6e", "form/tpm/tpm_activity_costverify.json", map);
                    return;
                }
                map.put("a1{KEY_DETAIL}", guid);
                map.put("a1{KEY_FORMID}", form_guid);
                map.put("cost_apply_guid", guid);
                map.put("form_guid", form_guid);
                map.put("{VALUEKEY_BIZCAPTION}", act_title);
                WorkflowApproveNavigator.startApproveWithFormCode(activity, "费用核销", null, 0,
                        WFParams.SelectType.ALL, 5, null, "7d12e90ddc6847bba18e641a84d3b1a2", map);
            }
        });
    }
}
