/*
 * Shows a searchable, pull-to-refresh list of attendance applications loaded from a server query,
 * with each row opening a detail screen or a form for that record. onCreateView finds the views,
 * onActivityCreated reads the status colours and wires listeners and the adapter in initUI, and
 * onResume loads data. Each successful load replaces allList, and applySearch rebuilds
 * filteredList, which backs the adapter, from allList and the search keyword. The mode value picks
 * the query, whether the date picker shows, and which audit statuses get labels.
 */
package com.lorsavio.brivolio.project.hzw.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.activity.CommonFormActivity;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.hzw.activity.HzwApplyDetailActivity;
import com.lorsavio.brivolio.project.hzw.formrow.HzwExchangeRestApplyCustomLogic;
import com.lorsavio.lib.component.util.RefreshUtils;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;
import app.mivatra.QueryExecutor;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import query.QueryResultCallback;
import refresh.api.RefreshLayout;

/**
 * 考勤申请-申请列表
 */
public class HzwAttendanceApplyListFragment extends Fragment {

    // 模式
    private int mode;

    // UI
    private BaseActivity activity;
    private DateTimeSelectionView timeView;
    private SearchLayoutView searchLayout;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Built in initUI over filteredList, so filteredList is changed in place with clear and addAll
     * and then notified, never reassigned.
     */
    private CommonAdapter adapter;

    // 列表
    private List<JSONObject> filteredList = new ArrayList<>();
    /**
     * Complete result of the last successful query, kept so a new keyword can be applied without
     * querying again.
     */
    private List<JSONObject> allList = new ArrayList<>();

    // 颜色
    private int approvedColor;
    private int pendingColor;
    private int rejectedColor;

    private void initUI() {
        if (mode == 1) {
            timeView.setVisibility(View.VISIBLE);
        }
        refreshLayout.setRefreshEnabled(true);
        RefreshUtils.initRefreshLayout(activity, refreshLayout);
        // The refresh reload passes finishRefresh as its completion callback, so the pull-down
        // spinner is stopped by the query parser when the query completes.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                loadData(true, new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishRefresh();
                    }
                });
            }
        });

        // 日期选择View
        timeView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
            @Override
            public void onQueryBtnClick(String startDate, String endDate) {
                // The dates passed in are not used here; loadData reads them again from timeView's
                // getters.
                loadData(true, null);
            }
        });

        // 搜索框
        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String content) {
                applySearch(content);
            }
        });

        // 列表
        adapter = new CommonAdapter<JSONObject>(activity, R.layout.hzw_item_attendance_applylist, filteredList) {
            @Override
            public void convert(final ViewHolder holder, final JSONObject jsonObject, final int position) {
                TextView labelView = (TextView) holder.getView(R.id.labelView);
                TextView empView = (TextView) holder.getView(R.id.empView);
                TextView statusView = (TextView) holder.getView(R.id.statusView);
                TextView startTimeView = (TextView) holder.getView(R.id.startTimeView);
                TextView endTimeView = (TextView) holder.getView(R.id.endTimeView);

                final String guid = jsonObject.getString("guid");
                String wf_kq_type = jsonObject.getString("apply_type");
                String emp_name = jsonObject.getString("emp_name");
                String start_time = jsonObject.getString("start_time");
                String end_time = jsonObject.getString("end_time");
                final String code = jsonObject.getString("code");
                int audit_status = jsonObject.getIntValue("audit_status");

                labelView.setText(wf_kq_type);
                empView.setText("发起人: " + emp_name);
                startTimeView.setText("发起时间: " + start_time);
                // Rows are recycled by the ListView, so the end-time view is set to VISIBLE again
                // in the other branch; otherwise a row once used for a record without an end time
                // would stay hidden.
                if(TextUtils.isEmpty(end_time)){
                    endTimeView.setVisibility(View.GONE);
                }
                else{
                    endTimeView.setText("结束时间: " + end_time);
                    endTimeView.setVisibility(View.VISIBLE);
                }

                // Each mode labels a different set of statuses; any other value gives a blank
                // label, e.g. audit_status 3 in mode 1 or 1 in any other mode.
                if (mode == 1){
                    if (audit_status == 1){
                        statusView.setText("审批通过");
                        statusView.setTextColor(approvedColor);
                    }
                    else if (audit_status == 2) {
                        statusView.setText("审批未通过");
                        statusView.setTextColor(rejectedColor);
                    }
                    else if (audit_status == 4) {
                        statusView.setText("已撤销");
                        statusView.setTextColor(rejectedColor);
                    }
                    else {
                        statusView.setText("");
                    }
                }
                else{
                    if (audit_status == 0){
                        statusView.setText("待审批");
                        statusView.setTextColor(pendingColor);
                    }
                    else if (audit_status == 3) {
                        statusView.setText("审批中");
                        statusView.setTextColor(pendingColor);
                    }
                    else {
                        statusView.setText("");
                    }
                }

                // The listener is replaced on every bind, so a recycled row always opens the
                // record it currently shows through the captured code and guid.
                holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        int presetTypeId = -1;

                        String activityTitle = null;
                        String modelGuid = null;
                        String schemaPath = null;
                        // The four preset codes map to type ids 1–4 for the detail screen; the
                        // overtime and rest codes carry their own title, model id and form schema
                        // instead.
                        if ("wf_kq_abnormal".equals(code)) {
                            presetTypeId = 1;
                        } else if ("wf_kq_leave".equals(code)) {
                            presetTypeId = 2;
                        } else if ("wf_kq_exchange".equals(code)) {
                            presetTypeId = 3;
                        } else if ("wf_kq_absence".equals(code)){
                            presetTypeId = 4;
                        } else if ("wf_kq_overwork".equals(code)){
                            activityTitle = "加班申请";
                            modelGuid = "B28E01B63D608E2DE050840A06390B4D";
                            schemaPath = "form/hzw/hzw_overtime_apply.json";
                        } else if ("wf_kq_rest".equals(code)){
                            activityTitle = "调休申请";
                            modelGuid = "B28E01B63D618E2DE050840A06390B4D";
                            schemaPath = "form/hzw/hzw_exchange_rest_apply.json";
                        } else {
                            // Any other code, including a null one, only shows an error and opens
                            // nothing.
                            activity.alertError("未知的申请:" + code);
                            return;
                        }

                        // Exactly one of these branches holds after the mapping above, since the
                        // preset codes set presetTypeId and the form codes set modelGuid.
                        if (presetTypeId > 0) {
                            HzwApplyDetailActivity.start(activity, presetTypeId, guid);
                        } else if (modelGuid != null) {
                            // The rest exchange opens with its form's logic, which fills the overtime days on record.
                            CommonFormActivity.launchDataForm(activity, activityTitle, modelGuid, schemaPath, null, guid, true, false, null,
                                    "wf_kq_rest".equals(code) ? new HzwExchangeRestApplyCustomLogic() : null, true);
                        }
                    }
                });
            }
        };

        listView.setAdapter(adapter);
    }

    // 加载数据
    private void loadData(final boolean clear, final Runnable callback) {
        MivaTraResultParser resultParser = new MivaTraResultParser(activity);
        resultParser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo queryResultInfo) {
                // allList is emptied only inside the success callback, so a failed query leaves
                // the previous rows on screen.
                allList.clear();
                List<JSONObject> dataList = queryResultInfo.fetchJsonListResult();
                allList.addAll(dataList);

                // On a cleared load with text in the box, the box is emptied instead of filtering
                // here; in every other case the current keyword is applied again, e.g. an onResume
                // reload keeps only the new records still matching the typed type.
                if (clear && !searchLayout.isContentEmpty()){
                    searchLayout.setContent("");
                }
                else {
                    applySearch(searchLayout.getContent());
                }
            }
        });
        resultParser.setCompleteCallback(callback);

        QueryInfo.Builder builder = null;
        // Mode 1 sends the picker's formatted start and end dates; the other query takes no
        // parameters.
        if (mode == 1) {
            builder = new QueryInfo.Builder("A83661B5D801408FE050840A06397B34");
            builder.addParameter("start_date", timeView.getFormatStartDate()).addParameter("end_date", timeView.getFormatEndDate());
        } else {
            builder = new QueryInfo.Builder("A8366A51D184CDEFE050840A06397B7A");
        }
        QueryExecutor.execute(builder.build(), resultParser);
    }

    // 应用搜索
    private void applySearch(String keyword) {
        filteredList.clear();
        // A null or empty keyword shows every loaded record.
        if(TextUtils.isEmpty(keyword)){
            filteredList.addAll(allList);
        }
        else{
            for(JSONObject record : allList) {
                String type = record.getString("apply_type");
                // A plain, case-sensitive substring test on apply_type: keyword "加班" matches
                // "加班申请"; records without apply_type never match a non-empty keyword.
                if(type != null && type.contains(keyword)) {
                    filteredList.add(record);
                }
            }
        }

        // Called for both branches, so the empty view appears when no record matches.
        adapter.notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Later code calls alertError and builds the adapter with this, so the hosting activity
        // must be a BaseActivity.
        activity = (BaseActivity)getActivity();
        approvedColor = getResources().getColor(R.color.text_green_2);
        pendingColor = getResources().getColor(R.color.text_orange_2);
        rejectedColor = getResources().getColor(R.color.text_red);
        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the empty view, time picker, search box,
        // refresh container and list all come from this layout.
        View view = inflater.inflate(R.layout.common_querylist_fragment2, null);

        ImageView emptyView = (ImageView)view.findViewById(R.id.panel_emptyview);
        timeView = (DateTimeSelectionView) view.findViewById(R.id.panel_timeview);
        searchLayout = (SearchLayoutView) view.findViewById(R.id.search_layout);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.panel_refresh);
        listView = (ListView) view.findViewById(R.id.panel_listview);

        // The list shows the empty image whenever the adapter has no rows, including before the
        // first load finishes.
        listView.setEmptyView(emptyView);
        searchLayout.setHint("请输入申请类型");
        searchLayout.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, e.g. when coming back from a detail screen or form, and reloads
        // without clearing the search keyword.
        loadData(false, null);
    }
}
