/*
 * Shows one activity plan for approval, identified by the EXTRA_DATA string from the launching
 * intent. initUI builds the form from YBYNAddActivityFormCreator and wires reject and approve.
 * initData then queries the plan, fills the form and the remark, and shows the bottom action panel
 * only when audit_status converts to 0; otherwise the remark becomes read-only. Either action
 * sends audit_status 1 or 2 with the remark as an update to the ybyn_activity row keyed by the
 * same identifier.
 */
package com.lorsavio.brivolio.project.ybyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.ybyn.formcreator.YBYNAddActivityFormCreator;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.NumberUtils;

import java.util.Map;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

public class YbynAddActivityApprovalActivity extends BaseActivity {

    public FormView formView;
    public RemarkView remark;
    public View bottomPanel;
    public String activityGuid;
    /**
     * Numeric audit state from the query; 0 is the only value that shows the approve and reject
     * panel.
     */
    public int auditStatus;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybyn_activity_addactivity_approval);
        // The identifier is used both as the query parameter and as the key of the update, so it
        // must be in the launching intent.
        activityGuid = getIntent().getStringExtra("EXTRA_DATA");
        initUI();
        initData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the form only once it has been bound, since form fields may start
        // activities of their own.
        if (formView != null)
            formView.dispatchActivityResult(requestCode, resultCode, data);
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        LabelIconView btnReject = (LabelIconView) findViewById(R.id.btn_reject);
        LabelIconView btnSubmit = (LabelIconView) findViewById(R.id.btn_confirm);
        formView = (FormView) findViewById(R.id.panel_form);
        remark = (RemarkView) findViewById(R.id.panel_remark);
        bottomPanel = findViewById(R.id.panel_bottom);
        YBYNAddActivityFormCreator formCreator = new YBYNAddActivityFormCreator(true);
        formCreator.setShowSubmitUserInfo(true);
        Form form = formCreator.createForm(null);
        // With no form to show, an error is displayed and the screen closes.
        if (form == null) {
            alertError("界面加载异常");
            back();
            return;
        }
        formView.setForm(form);
        topBar.setTitle("活动方案审批");
        remark.setAlert("审批意见");
        remark.setHint("请填写审批意见");

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftBtnClick() {
                back();
            }
        });


        // Reject and approve share submitAudit and differ only in the pass flag.
        btnReject.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                submitAudit(false);
            }
        });
        btnSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                submitAudit(true);
            }
        });

    }

    /**
     * Requires a non-empty review comment, then writes audit_status (1 when passed, 2 when
     * rejected) and audit_remark to the ybyn_activity row. It names before_update_ybyn_activity as
     * a step to run after the update, and closes the screen once the update succeeds.
     */
    private void submitAudit(final boolean isPass) {
        String remarkStr = remark.getContent();
        if (TextUtils.isEmpty(remarkStr)) {
            alertError("请填写审批意见");
            return;
        }
        showWaitDialog("数据提交中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String content) {
                alertSucc("审批成功");
                back();
            }
        });
        JSONObject auditJson = new JSONObject();
        auditJson.put("audit_status", isPass ? 1 : 2);
        auditJson.put("audit_remark", remarkStr);

        JSONArray afters = new JSONArray();
        afters.add("before_update_ybyn_activity");
        NetWorkMgr.INSTANCE.update(null, "ybyn_activity", activityGuid, null, auditJson, afters, null, parser, null);
    }


    private void initData() {
        showWaitDialog("界面加载中...");
        MivaTraResultParser parser = new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {

            @Override
            public void doWhenSucc(QueryResultInfo queryResultInfo) {
                // When the query returns no map, nothing is filled and the bottom panel keeps the
                // visibility set by the layout.
                Map<String, String> data = queryResultInfo.fetchMapResult();
                if (data != null) {
                    formView.fillRows(data);
                    String auditStatus = data.get("audit_status");
                    String auditRemark = data.get("audit_remark");
                    remark.setContent(auditRemark);
                    // A missing or non-numeric audit_status becomes 0 here, so such a plan is
                    // treated as still awaiting review.
                    YbynAddActivityApprovalActivity.this.auditStatus = NumberUtils.toIntOrZero(auditStatus);
                    if (YbynAddActivityApprovalActivity.this.auditStatus == 0) {
                        bottomPanel.setVisibility(View.VISIBLE);
                    } else {
                        remark.setReadOnly(true);
                    }
                }
            }
        });
        // The query is identified by its fixed key and filtered by the plan identifier.
        QueryInfo queryInfo = new QueryInfo.Builder("FC834DBC80954776B4373A7F5AEDC0ED")
                .addParameter("activity_guid", activityGuid)
                .build();
        QueryExecutor.execute(queryInfo, parser);
    }
}
