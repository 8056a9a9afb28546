/*
 * Shows one CRM project, identified by the "EXTRA_DATA" intent extra, as a form filled from a
 * single-record query, plus an operation-history list and an open/closed switch with two actions.
 * projectOpen and completed hold the status, and updateStatusViews maps them to what is visible.
 * Toggling and completing go through static helpers that first show a confirm dialog, then send an
 * update to crm_project, and only on success run a callback. That callback changes the local
 * flags, so the screen changes only after the server accepts. The add-follow-up action opens a
 * form prefilled with ids taken from the loaded record.
 */
package com.lorsavio.brivolio.project.crm.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.crm.formcreator.CrmAddFollowupProjectFormCreator;
import com.lorsavio.brivolio.project.crm.formcreator.CrmProjectDetailFormCreator;
import com.lorsavio.brivolio.view.CommonRecordListView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;

import app.mivatra.QueryExecutor;
import form.FormLauncher;
import query.QueryResultCallback;
import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.Map;

public class CrmProjectDetailActivity extends BaseActivity {
    public View statusLayout;
    public ImageView statusIcon;
    public TextView button,button2;
    public FormView form;

    public String dataId;
    /**
     * These defaults apply until the detail query succeeds: open and not completed.
     */
    public boolean projectOpen=true;
    public boolean completed=false;


    /**
     * Filled by the detail query and null until it succeeds. They are passed as default values to
     * the follow-up form.
     */
    public String projectName,custGuid,chanceGuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_project_detail);
        // This record guid drives the history list, the detail query and both status updates.
        dataId=getIntent().getStringExtra("EXTRA_DATA");
        initUI();
        initData();
    }

    private void initUI(){
        TopBar topBar=(TopBar)findViewById(R.id.panel_top);
        statusLayout=findViewById(R.id.item_status_layout);
        statusIcon=(ImageView)findViewById(R.id.item_status_icon);
        button=(TextView)findViewById(R.id.item_btn);
        button2=(TextView)findViewById(R.id.item_btn2);
        form=(FormView)findViewById(R.id.panel_form);

        CommonRecordListView recordListView=(CommonRecordListView)findViewById(R.id.panel_recordview);
        recordListView.setContentKey("operate_name");
        recordListView.setTimeKey("data_time");
        // Loads history rows for this crm_project record. The content and time keys name the
        // fields read from each history row.
        recordListView.refresh("716C7AF66F32ED46E050840A063933EA","crm_project",dataId);


        // The form gets its layout now with no data, and applyNetResult fills the values when the
        // query returns.
        form.setForm(new CrmProjectDetailFormCreator().createForm(null));


        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                CrmProjectDetailActivity.this.back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        statusIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The target state is computed at tap time and captured, so the callback sets
                // exactly the state the user confirmed.
                final boolean turnOn=!projectOpen;
                confirmToggleProject(CrmProjectDetailActivity.this, dataId, new Runnable() {
                    @Override
                    public void run() {
                        // Runs only after the server reports success, through sendProjectStatus.
                        projectOpen=turnOn;
                        updateStatusViews();
                    }
                }, turnOn);
            }
        });

        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                CrmAddFollowupProjectFormCreator formCreator=new CrmAddFollowupProjectFormCreator();
                // These keys and values are the prefilled fields for the follow-up form. The last
                // three stay null if the detail query has not yet succeeded.
                HashMap defaultValues=new HashMap();
                defaultValues.put("projectId",dataId);
                defaultValues.put("projectName",projectName);
                defaultValues.put("cust_guid",custGuid);
                defaultValues.put("chance_guid",chanceGuid);
                FormLauncher.startForm(CrmProjectDetailActivity.this, formCreator,null,null,defaultValues,null);
            }
        });

        button2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                confirmCompleteProject(CrmProjectDetailActivity.this, dataId, new Runnable() {
                    @Override
                    public void run() {
                        // No path in this class sets completed back to false, apart from initData
                        // applying a fresh server value.
                        completed=true;
                        updateStatusViews();
                    }
                });
            }
        });
    }

    private void initData(){
        showWaitDialog("加载界面中...");
        MivaTraResultParser parser=new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo queryResultInfo) {
                Map<String,String> result=queryResultInfo.fetchMapResult();
                // With no result, the form stays empty and both flags keep their defaults.
                if (result==null)return;
                form.applyNetResult(result);
                String status=result.get("pro_status");
                String complStatus=result.get("pro_compl_status");

                projectName=result.get("name");
                custGuid=result.get("cust_guid");
                chanceGuid=result.get("chance_guid");

                // Only the string "1" counts as open or completed. Any other value, or a missing
                // key, means closed or not completed.
                projectOpen="1".equals(status);
                completed="1".equals(complStatus);

                updateStatusViews();

            }
        });

        QueryInfo queryInfo=new QueryInfo.Builder("71A55FE1FED14C9BE050840A06392980")
                .addParameter("guid",dataId)
                .build();
        QueryExecutor.queryOne(queryInfo,parser);

    }


    /**
     * Confirmation and sending are split in two. This method only shows the prompt, worded by
     * turnOn, and passes runnable through to be run after a successful update.
     */
    public static void confirmToggleProject(final Context context, final String dataId, final Runnable runnable,final boolean turnOn){
        CommonTools.showConfirmPromptDialog(context, null, turnOn?"确认开启项目？":"确认关闭项目？", new Runnable() {
            @Override
            public void run() {
                sendProjectStatus(context,dataId,runnable,turnOn);
            }
        });
    }

    public static void confirmCompleteProject(final Context context, final String dataId, final Runnable runnable){
        CommonTools.showConfirmPromptDialog(context, null, "确认完成项目？", new Runnable() {
            @Override
            public void run() {
                sendCompletionStatus(context,dataId,runnable);
            }
        });
    }



    public static void sendProjectStatus(final Context context, final String dataId, final Runnable runnable,final boolean turnOn){
        JSONObject data=new JSONObject();
        // The open flag is sent as 1 or 0 in a single-field update.
        data.put("pro_status",turnOn?1:0);
        NetResultParser netResultParser=new NetResultParser(context);
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String s) {
                // runnable may be null, in which case success has no local effect.
                if (runnable!=null)runnable.run();
            }
        });
        // Updates only the fields in data on the crm_project row whose id is dataId.
        NetWorkMgr.INSTANCE.execCloudUpdate("crm_project",dataId,data,netResultParser);
    }

    public static void sendCompletionStatus(final Context context, final String dataId, final Runnable runnable){
        JSONObject data=new JSONObject();
        // Completion is only ever sent as 1, and this class has no call that sends it back.
        data.put("pro_compl_status",1);
        NetResultParser netResultParser=new NetResultParser(context);
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String s) {
                if (runnable!=null)runnable.run();
            }
        });
        NetWorkMgr.INSTANCE.execCloudUpdate("crm_project",dataId,data,netResultParser);
    }


    /**
     * completed takes precedence and hides the whole status layout, leaving the icon and buttons
     * as last set. Otherwise the icon reflects the open state, and both action buttons are shown
     * only while the project is open.
     */
    private void updateStatusViews(){
        if (completed){
            statusLayout.setVisibility(View.GONE);
        }else{
            if (projectOpen){
                statusIcon.setBackgroundResource(R.drawable.turn_on);
                button.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);
            }else {
                statusIcon.setBackgroundResource(R.drawable.turn_off);
                button.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
            }
        }
    }
}
