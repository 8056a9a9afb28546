/*
 * Lists the stores under one activity apply with their verification status, lets the user open
 * pending stores for verification, and finally submits the whole apply. onCreate reads applyGuid,
 * taskId and readOnly from the intent before initUI, which depends on readOnly. onResume reruns
 * the query each time, so statuses changed in the verify screen show on return. initData sorts the
 * results into four lists by check_status and puts the counts on the tab buttons. showTab copies
 * the chosen list into shownList, which backs the adapter. submitAll refuses while any store is
 * pending (0) or failed (2); otherwise it calls the activity-verify endpoint.
 */
package com.lorsavio.brivolio.project.tpm2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import app.mivatra.QueryExecutor;
import query.QueryResultCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

public class TpmActivityExecVerifyListActivity extends BaseActivity {

    public TextView actTitleView;

    public FlowRadioGroup radioGroup;

    /**
     * Built over shownList, so showTab changes that list in place with clear and addAll and never
     * replaces it.
     */
    public CommonAdapter adapter;

    public RadioButton allRadio;
    public RadioButton passRadio;
    public RadioButton checkingRadio;
    public RadioButton failRadio;

    /**
     * Remembered so that a reload on resume shows the same tab again.
     */
    public int tabIndex;

    public String applyGuid;
    public String taskId;

    /**
     * Read from the boolean EXTRA_TYPE extra. When true, it hides the submit button and every
     * row's verify button.
     */
    public boolean readOnly;

    /**
     * Taken from the first row the adapter binds, then kept.
     */
    public String actTitle;

    /**
     * shownList holds whatever the current tab shows. The other four are rebuilt by every query
     * result.
     */
    public ArrayList shownList = new ArrayList();
    public ArrayList allList = new ArrayList();
    public ArrayList passList = new ArrayList();
    public ArrayList checkingList = new ArrayList();
    public ArrayList failList = new ArrayList();

    /**
     * On the first result, checking the "all" radio lets the change listener call showTab(0).
     * Later results redisplay the current tab directly.
     */
    public boolean firstLoad = true;

    /**
     * Example: index 2 copies checkingList into shownList. An index outside 0–3 leaves the list
     * empty.
     */
    private void showTab(int index) {
        tabIndex = index;
        shownList.clear();
        if (index == 0) {
            shownList.addAll(allList);
        } else if (index == 1) {
            shownList.addAll(passList);
        } else if (index == 2) {
            shownList.addAll(checkingList);
        } else if (index == 3) {
            shownList.addAll(failList);
        }
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        showWaitDialog("界面加载中...");
        MivaTraResultParser qrp = new MivaTraResultParser(this);
        qrp.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo res) {
                allList.clear();
                passList.clear();
                checkingList.clear();
                failList.clear();
                // A status other than 0, 1 or 2 is counted only in allList. For statuses 0, 1, 1
                // and 5 the tabs read all 4, pass 2, checking 1, fail 0.
                List<JSONObject> list = res.fetchJsonListResult();
                for (JSONObject json : list) {
                    int status = json.getIntValue("check_status");
                    allList.add(json);
                    if (status == 0) {
                        checkingList.add(json);
                    } else if (status == 1) {
                        passList.add(json);
                    } else if (status == 2) {
                        failList.add(json);
                    }
                }

                allRadio.setText("全部终端\n" + allList.size());
                passRadio.setText("合格\n" + passList.size());
                checkingRadio.setText("核验中\n" + checkingList.size());
                failRadio.setText("不合格\n" + failList.size());
                if (firstLoad) {
                    firstLoad = false;
                    radioGroup.check(R.id.radiobtn_content);
                } else {
                    showTab(tabIndex);
                }
            }
        });

        // Runs the query with this fixed id, filtered by the apply guid taken from EXTRA_DATA.
        QueryInfo qi = new QueryInfo.Builder("9BA1833134FC6829E050840A06394D45").addParameter("apply_id", this.applyGuid).build();

        QueryExecutor.execute(qi, qrp);
    }

    private void initUI() {
        TopBar topBar = findViewById(R.id.panel_top);
        View emptyView = findViewById(R.id.panel_emptyview);
        View submitBtn = findViewById(R.id.submitBtn);
        ListView listView = findViewById(R.id.panel_listview);
        actTitleView = findViewById(R.id.nameView);

        allRadio = findViewById(R.id.radiobtn_content);
        passRadio = findViewById(R.id.radiobtn_content2);
        checkingRadio = findViewById(R.id.radiobtn_content3);
        failRadio = findViewById(R.id.radiobtn_content4);
        radioGroup = findViewById(R.id.radiogroup);

        // readOnly must already be set at this point, which is why onCreate reads the extras
        // before calling initUI.
        if (readOnly) {
            submitBtn.setVisibility(View.GONE);
        }

        listView.setEmptyView(emptyView);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Also guarded here, even though the button is hidden in read-only mode.
                if (readOnly) {
                    return;
                }
                submitAll();
            }
        });

        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup flowRadioGroup, int i) {
                if (i == R.id.radiobtn_content) {
                    showTab(0);
                } else if (i == R.id.radiobtn_content2) {
                    showTab(1);
                } else if (i == R.id.radiobtn_content3) {
                    showTab(2);
                } else if (i == R.id.radiobtn_content4) {
                    showTab(3);
                }
            }
        });

        adapter = new CommonAdapter<JSONObject>(this, R.layout.tpm_item_activity_exec, shownList) {
            @Override
            public void convert(ViewHolder viewHolder, JSONObject itemData, int position) {
                TextView nameView = viewHolder.getView(R.id.nameView);
                TextView addrView = viewHolder.getView(R.id.addrView);
                TextView statusView = viewHolder.getView(R.id.statusView);
                TextView actionBtn = viewHolder.getView(R.id.btn);

                String name = itemData.getString("store_name");
                String addr = itemData.getString("address");
                int checkStatus = itemData.getIntValue("check_status");
                final String guid = itemData.getString("guid");
                final String businessId = itemData.getString("data_guid");
                final String formGuid = itemData.getString("form_guid");
                final String actGuid = itemData.getString("act_guid");
                final String actTitle = itemData.getString("act_title");

                // Runs only when a row is bound, so the header title appears once the first row is
                // displayed and is never updated afterwards.
                if (TpmActivityExecVerifyListActivity.this.actTitle == null) {
                    TpmActivityExecVerifyListActivity.this.actTitle = actTitle;
                    actTitleView.setText(TpmActivityExecVerifyListActivity.this.actTitle);
                }

                nameView.setText(name);
                addrView.setText(addr);
                actionBtn.setText("核验");
                // Only pending rows (0) keep the verify button. Status 1 shows qualified, and any
                // other value, including 2, shows not qualified.
                if (checkStatus == 0) {
                    statusView.setText("核验中");
                    actionBtn.setVisibility(View.VISIBLE);
                } else if (checkStatus == 1) {
                    statusView.setText("合格");
                    actionBtn.setVisibility(View.GONE);
                } else {
                    statusView.setText("不合格");
                    actionBtn.setVisibility(View.GONE);
                }

                if (readOnly) {
                    actionBtn.setVisibility(View.GONE);
                }

                // Maps row fields to what the verify screen reads: guid becomes act_detail_guid
                // and data_guid becomes businessId. The row's form_guid is passed as that screen's
                // form guid.
                actionBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        JSONObject data = new JSONObject();
                        data.put("act_detail_guid", guid);
                        data.put("businessId", businessId);
                        data.put("act_guid", actGuid);
                        data.put("act_title", actTitle);
                        TpmActivityExecVerifyActivity.launch(TpmActivityExecVerifyListActivity.this, "核验", formGuid, data);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Scans the stores in query order and stops at the first one that is pending or failed, naming
     * that store in the error.
     */
    private void submitAll() {
        for (Object obj : allList) {
            JSONObject json = (JSONObject) obj;
            int status = json.getIntValue("check_status");
            if (status == 0) {
                alertError(json.getString("store_name") + "未核验活动");
                return;
            }
            if (status == 2) {
                alertError(json.getString("store_name") + "未通过核验");
                return;
            }
        }

        showWaitDialog("提交数据中...");
        NetResultParser resPar = new NetResultParser(this);
        resPar.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String content) {
                alertSucc("上报成功");
                back();
            }
        });
        // A GET request whose parameters are concatenated into the URL; taskId and applyGuid come
        // from the intent extras.
        String url = "data-service/tpm/mobi/activity-verify" +
                "?tenant_id=" + BaseApplication.getTenantId() +
                "&user_id=" + BaseApplication.getUserGuid() +
                "&task_id=" + taskId +
                "&apply_guid=" + applyGuid;
        NetWorkMgr.INSTANCE.execCloudInterface(url, true, resPar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpm_activity_activityexec_verify_list);
        // EXTRA_DATA carries the apply guid and "param" carries the task id.
        applyGuid = getIntent().getStringExtra("EXTRA_DATA");
        taskId = getIntent().getStringExtra("param");
        readOnly = getIntent().getBooleanExtra("EXTRA_TYPE", false);
        initUI();
    }

    /**
     * Runs after onCreate and again on every return from the verify screen, which refreshes the
     * statuses and counts.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
