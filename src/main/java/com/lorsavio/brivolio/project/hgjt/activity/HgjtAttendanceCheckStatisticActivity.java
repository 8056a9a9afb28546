/*
 * Lists per-employee attendance totals for a chosen date, half-day and department. The date and
 * half-day are prefilled from the intent and can be changed in a HalfADaySelectView. The
 * department is picked in a tree-selection screen whose result comes back in onActivityResult.
 * Each query, run once on create and again on every query-button tap, posts these values and
 * replaces the list contents. Each row shows the employee name beside five status totals.
 */
package com.lorsavio.brivolio.project.hgjt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.view.HalfADaySelectView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.activity.NewTreeDataSelectActivity;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.JsonUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class HgjtAttendanceCheckStatisticActivity extends BaseActivity
{
    public HalfADaySelectView dateView;
    public FormSelectView deptView;
    public View labelLayout;

    /**
     * Backing list shared with the adapter; it is changed in place and then notifyDataSetChanged
     * is called, so the adapter sees the new rows.
     */
    public List data = new ArrayList();
    public CommonAdapter<JSONObject> adapter;
    /**
     * Stays null until a department is chosen, so the first query is sent without one.
     */
    public String deptId;

    public static void start(Activity activity, String dateStr, int halfDayFlag)
    {
        Intent intent = new Intent(activity, HgjtAttendanceCheckStatisticActivity.class);
        intent.putExtra("EXTRA_DATA", dateStr);
        intent.putExtra("param", halfDayFlag);
        activity.startActivity(intent);
    }

    private void initData()
    {
        // The wait dialog is opened before the request is posted.
        showWaitDialog("加载数据中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String json) {
                // Clear then addAll replaces earlier results, so repeated queries don't stack
                // rows.
                data.clear();
                List<JSONObject> objList = JsonUtils.parseJsonObjectList(json);
                data.addAll(objList);
                adapter.notifyDataSetChanged();
                // The column header row is shown only when there is at least one result; an empty
                // result hides it again.
                if (data.isEmpty()) {
                    labelLayout.setVisibility(View.GONE);
                } else {
                    labelLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Reads date and half-day from the selector at query time, so edits the user made since
        // the last query take effect. 0 gives "am" and anything else "pm".
        String dayFlag = (dateView.getHalfDayValue() == 0) ? "am" : "pm";
        JSONObject paraObj = new JSONObject();
        paraObj.put("check_date", dateView.getDateStr());
        paraObj.put("day_flag", dayFlag);
        paraObj.put("dept_guid", deptId);

        NetWorkMgr.INSTANCE.postJson(null, "get_check_list", paraObj.toJSONString(), parser, null, true);
    }

    private void initUI()
    {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        View queryBtn = findViewById(R.id.queryBtn);
        ListView listView = (ListView) findViewById(R.id.listView);
        dateView = (HalfADaySelectView) findViewById(R.id.dateView);
        deptView = (FormSelectView) findViewById(R.id.deptView);
        labelLayout = findViewById(R.id.labelLayout);

        // Same extra keys as start(); a missing flag defaults to 0 (morning).
        String dateStr = getIntent().getStringExtra("EXTRA_DATA");
        int halfDayFlag = getIntent().getIntExtra("param", 0);
        dateView.setLabel("选择日期");
        dateView.setDateStr(dateStr);
        dateView.setHalfDayValue(halfDayFlag);
        deptView.setLabel("选择部门");
        // Hidden until a query returns rows.
        labelLayout.setVisibility(View.GONE);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftBtnClick() {
                back();
            }
        });

        // NoDoubleClickListener is used here so a quick double tap on the query button runs one
        // query rather than two.
        queryBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                initData();
            }
        });

        // Opens the department tree with request code 1; the choice is read back in
        // onActivityResult.
        deptView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // 选择部门
                NewTreeDataSelectActivity.startForResult(HgjtAttendanceCheckStatisticActivity.this, "hgjt_dept_info", "选择部门", "code", true, 1);
            }
        });

        // Each row maps emp_name plus the nocheck, normal, abnormal, rest and change fields to six
        // text views, in that order.
        adapter = new CommonAdapter<JSONObject>(this, R.layout.hgjt_item_attendance_statistic, data) {
            @Override
            public void convert(ViewHolder holder, JSONObject obj, int position) {
                TextView nameView = (TextView) holder.getView(R.id.nameView);
                TextView statusView = (TextView) holder.getView(R.id.statusView);
                TextView statusView2 = (TextView) holder.getView(R.id.statusView2);
                TextView statusView3 = (TextView) holder.getView(R.id.statusView3);
                TextView statusView4 = (TextView) holder.getView(R.id.statusView4);
                TextView statusView5 = (TextView) holder.getView(R.id.statusView5);

                String empName = obj.getString("emp_name");
                String notCheckedStatus = obj.getString("nocheck");
                String normalStatus = obj.getString("normal");
                String abnormalStatus = obj.getString("abnormal");
                String leaveStatus = obj.getString("rest");
                String adjustStatus = obj.getString("change");

                nameView.setText(empName);
                statusView.setText(notCheckedStatus);
                statusView2.setText(normalStatus);
                statusView3.setText(abnormalStatus);
                statusView4.setText(leaveStatus);
                statusView5.setText(adjustStatus);
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null intent is needed: requestCode and resultCode are not checked, so any
        // returned intent overwrites deptId and the shown name.
        if (data != null) {
            String deptname = data.getStringExtra("name");
            deptId = data.getStringExtra("id");
            deptView.setContent(deptname);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hgjt_activity_attendancecheck_statistic);

        // initUI must come first because initData reads dateView and notifies the adapter built
        // there.
        initUI();
        initData();
    }
}
