/*
 * Lists the stores of one apply record and lets the user report each store's execution and then
 * submit the whole apply. Each resume reruns a query, sorts every returned record into exactly one
 * of four status buckets, and keeps the full set in allList. It also writes each bucket's count
 * onto its radio button and reapplies the remembered filter. applyFilter copies the chosen bucket
 * into displayList, the list the adapter draws. A row button opens a form filled with that row's
 * ids. The submit button stops at the first unexecuted store and otherwise sends the apply to a
 * cloud endpoint.
 */
package com.lorsavio.brivolio.project.tpm2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.activity.CommonFormActivity;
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

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import app.mivatra.QueryExecutor;
import query.QueryResultCallback;

public class TpmActivityExecStoreListActivity extends BaseActivity {
    private static final String EXTRA_DATA = "EXTRA_DATA";
    private static final String EXTRA_TYPE = "EXTRA_TYPE"; //false时隐藏提交按钮

    /**
     * Read from EXTRA_DATA. It is the query's apply_id, the apply_guid in the submit URL and in
     * every form opened from a row.
     */
    public String applyGuid;
    /**
     * Defaults to true when the starter passed no EXTRA_TYPE.
     */
    public boolean submitEnabled=true;

    public RadioButton allButton, qualifiedButton, checkingButton, unqualifiedButton, notReportedButton;

    public FlowRadioGroup radioGroup;
    /**
     * The adapter keeps this exact list, so it is only cleared and refilled, never replaced.
     */
    public ArrayList displayList = new ArrayList();

    /**
     * Filter index 0 to 4 (all, qualified, checking, unqualified, not reported), kept so a reload
     * can show the same filter again.
     */
    public int status;
    //全部，合格，核验中，不合格，未上报
    public ArrayList allList = new ArrayList();
    public ArrayList qualifiedList = new ArrayList();
    public ArrayList checkingList = new ArrayList();
    public ArrayList unqualifiedList = new ArrayList();
    public ArrayList notReportedList = new ArrayList();
    public CommonAdapter adapter;
    /**
     * Only the first successful load selects the "all" tab; later loads keep the user's tab.
     */
    public boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpm_activity_activityexec_list);
        applyGuid = getIntent().getStringExtra(EXTRA_DATA);
        submitEnabled = getIntent().getBooleanExtra(EXTRA_TYPE,true);
        initUI();
    }

    private void initUI() {
        TopBar topBar=(TopBar)findViewById(R.id.panel_top);
        TextView nameView = (TextView) findViewById(R.id.nameView);
        View submitBtn= findViewById(R.id.submitBtn);
        View emptyView = findViewById(R.id.panel_emptyview);
        ListView listView = (ListView) findViewById(R.id.panel_listview);
        allButton = (RadioButton) findViewById(R.id.radiobtn_content);
        qualifiedButton = (RadioButton) findViewById(R.id.radiobtn_content2);
        checkingButton = (RadioButton) findViewById(R.id.radiobtn_content3);
        unqualifiedButton = (RadioButton) findViewById(R.id.radiobtn_content4);
        notReportedButton = (RadioButton) findViewById(R.id.radiobtn_content5);
        radioGroup = (FlowRadioGroup) findViewById(R.id.radiogroup);

        // "param" carries the bizGuid given to launch and is shown as the header text.
        nameView.setText(getIntent().getStringExtra("param"));
        listView.setEmptyView(emptyView);

        if(!submitEnabled) {
            submitBtn.setVisibility(View.GONE);
        }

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
            public void onNoDoubleClick(View v) {
                // Guards the submit path again even though the button is already hidden when
                // submitting is disabled.
                if(!submitEnabled) return;
                doSubmit();
            }
        });
        // Each of the five button ids maps to the filter index of the same position in
        // applyFilter's switch.
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobtn_content) {
                    applyFilter(0);
                } else if (checkedId == R.id.radiobtn_content2) {
                    applyFilter(1);
                } else if(checkedId==R.id.radiobtn_content3) {
                    applyFilter(2);
                } else if(checkedId==R.id.radiobtn_content4){
                    applyFilter(3);
                } else if(checkedId==R.id.radiobtn_content5){
                    applyFilter(4);
                }
            }
        });

        // The adapter is stored in a field during setAdapter so applyFilter can notify it after
        // refilling displayList.
        listView.setAdapter(adapter=new CommonAdapter(this, R.layout.tpm_item_activity_exec,displayList) {

            @Override
            public void convert(ViewHolder holder, Object o, int position) {
                // Rows always come from the query result list, so each element is a JSONObject.
                convert(holder,(JSONObject)o,position);
            }

            public void convert(ViewHolder holder,final JSONObject data,int position){
                TextView nameView=holder.getView(R.id.nameView);
                TextView addrView=holder.getView(R.id.addrView);
                TextView statusView=holder.getView(R.id.statusView);
                TextView btnview=holder.getView(R.id.btn);
                final String guid = data.getString("guid");
                final String store_guid = data.getString("store_guid");
                final String store_name = data.getString("store_name");
                final String address = data.getString("address");

                int checkStatus = data.getIntValue("check_status");//0:核验中，1：合格，其他：不合格
                int executeStatus = data.getIntValue("execute_status");//0：未执行
                final String formGuid = data.getString("form_guid");
                final String act_guid = data.getString("act_guid");
                final String act_title = data.getString("act_title");

                nameView.setText(store_name);
                addrView.setText(address);
                // Same status rules as the sorting in initData. For example, execute_status 3 with
                // check_status 1 shows "合格" and hides the button, while execute_status 0 shows
                // "未上报" whatever check_status is. Only qualified rows lose the button.
                if(executeStatus==0){
                    statusView.setText("未上报");
                    btnview.setVisibility(View.VISIBLE);
                }else {
                    if(checkStatus==0){
                        statusView.setText("核验中");
                        btnview.setVisibility(View.VISIBLE);
                    }else if (checkStatus==1){
                        statusView.setText("合格");
                        btnview.setVisibility(View.GONE);
                    }else {
                        statusView.setText("不合格");
                        btnview.setVisibility(View.VISIBLE);
                    }
                }
                // The row's guid is sent twice, as apply_detail_guid and under the form's biz guid
                // key, together with the row's activity and store and the apply guid.
                btnview.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("act_guid",act_guid);
                        jsonObject.put("act_title",act_title);
                        jsonObject.put("store_guid",store_guid);
                        jsonObject.put("store_name",store_name);
                        jsonObject.put("apply_guid",applyGuid);
                        jsonObject.put("apply_detail_guid",guid);
                        jsonObject.put(CommonFormActivity.bizGuidKey,guid);
                        CommonFormActivity.openFormWithValue(TpmActivityExecStoreListActivity.this,"申请",formGuid,jsonObject);
                    }
                });
            }
        });

    }

    private void doSubmit() {
        // Any store with execute_status 0 blocks submission, and the first one found is named in
        // the error. If allList is empty nothing blocks, and the request is sent.
        for(Object model: allList){
            JSONObject data = (JSONObject)model;
            int executeStatus = data.getIntValue("execute_status");//0：未执行
            if(executeStatus==0){
                String store_name=data.getString("store_name");
                alertError(store_name+"未执行活动");
                return;
            }
        }

        // The wait dialog is shown only once the check has passed. On success the user sees a
        // notice and the screen closes.
        showWaitDialog("提交数据中...");
        NetResultParser parser=new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                alertSucc("上报成功");
                back();
            }
        });
        String dept_guid= DbEditor.INSTANCE.getString("deptGuid","");
        // Tenant and user come from the application and the department guid from local storage,
        // all added unencoded to the query string.
        String url = "data-service/tpm/mobi/actcheck-apply?tenant_id=" + BaseApplication.getTenantId() + "&user_guid=" + BaseApplication.getUserGuid()
                + "&dept_guid=" + dept_guid + "&form_guid=11d795244c37473cb679df5e5b66a914" + "&apply_guid=" + applyGuid;
        NetWorkMgr.INSTANCE.execCloudInterface(url, true, parser);
    }

    /**
     * Indexes other than 0 to 4 leave displayList empty. In every case the adapter is told to
     * redraw.
     */
    private void applyFilter(int statusId) {
        this.status=statusId;
        displayList.clear();
        switch (statusId){
            case 0:
                displayList.addAll(allList);
                break;
            case 1:
                displayList.addAll(qualifiedList);
                break;
            case 2:
                displayList.addAll(checkingList);
                break;
            case 3:
                displayList.addAll(unqualifiedList);
                break;
            case 4:
                displayList.addAll(notReportedList);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here also runs when the user comes back from a row's form, so updated statuses
        // and counts appear.
        initData();
    }

    private void initData() {
        showWaitDialog("界面加载中...");
        MivaTraResultParser parser=new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo result) {
                // All five lists are cleared first, so repeated loads don't duplicate records.
                allList.clear();
                qualifiedList.clear();
                checkingList.clear();
                unqualifiedList.clear();
                notReportedList.clear();
                List<JSONObject> list = result.fetchJsonListResult();
                for (JSONObject data : list) {
                    int checkStatus = data.getIntValue("check_status");//0:核验中，1：合格，其他：不合格
                    int executeStatus = data.getIntValue("execute_status");//0：未执行
                    allList.add(data);
                    // execute_status 0 always counts as not reported, whatever check_status says.
                    // Otherwise check_status 0 is checking, 1 is qualified and any other value is
                    // unqualified.
                    if(executeStatus==0){
                        notReportedList.add(data);
                    }else {
                        if(checkStatus==0){
                            checkingList.add(data);
                        }else if (checkStatus==1){
                            qualifiedList.add(data);
                        }else {
                            unqualifiedList.add(data);
                        }
                    }
                }
                // Each tab shows its label over its record count, for example "合格" with 4 below it
                // when four records qualify.
                allButton.setText("全部终端\n" + allList.size());
                qualifiedButton.setText("合格\n" + qualifiedList.size());
                checkingButton.setText("核验中\n" + checkingList.size());
                unqualifiedButton.setText("不合格\n" + unqualifiedList.size());
                notReportedButton.setText("未上报\n"+notReportedList.size());

                // The first load checks the "all" button. Later loads refill displayList from the
                // stored status without touching the radio group.
                if(firstLoad){
                    firstLoad=false;
                    radioGroup.check(R.id.radiobtn_content);
                }else {
                    applyFilter(status);
                }
            }
        });
        // The query takes applyGuid as its only parameter, and its result is handled by the
        // callback above.
        QueryExecutor.execute(new QueryInfo.Builder("9BA1833134FC6829E050840A06394D45")
                .addParameter("apply_id",applyGuid).build(),parser);
    }

    /**
     * bizGuid becomes the header text, data becomes applyGuid, and isCreate becomes submitEnabled,
     * so passing false hides the submit button.
     */
    public static void launch(Activity act, String bizGuid, String data,boolean isCreate) {
        Intent intent = new Intent(act, TpmActivityExecStoreListActivity.class);
        intent.putExtra("param", bizGuid);
        intent.putExtra(EXTRA_DATA, data);
        intent.putExtra(EXTRA_TYPE,isCreate);
        act.startActivity(intent);
    }

}
