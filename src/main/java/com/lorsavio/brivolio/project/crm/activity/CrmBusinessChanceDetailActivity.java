/*
 * Shows the details of one business opportunity, with its operation history and an on/off status
 * switch. onCreate reads the opportunity id from the intent, builds the form and record list, then
 * queries the opportunity by id. The query result fills the form and the customer and title
 * fields, which the add-contract and add-follow-up buttons later pass as fixed values to new
 * forms. Tapping the status icon asks for confirmation, saves the flipped status to the server,
 * and changes the local state and buttons only when the save succeeds.
 */
package com.lorsavio.brivolio.project.crm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.crm.formcreator.CrmAddContractFormCreator;
import com.lorsavio.brivolio.project.crm.formcreator.CrmAddFollowupChanceFormCreator;
import com.lorsavio.brivolio.project.crm.formcreator.CrmBusinessChanceDetailFormCreator;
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

import java.util.HashMap;
import java.util.Map;

import form.FormLauncher;
import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class CrmBusinessChanceDetailActivity extends BaseActivity {

    public ImageView statusIcon;
    public TextView addContractButton;
    public TextView addFollowupButton;
    public FormView formView;

    /**
     * Opportunity id passed as a plain string under "EXTRA_DATA"; it keys the detail query, the
     * history list and the status update.
     */
    public String chanceId;

    /**
     * Customer and title fields stay null until the detail query succeeds, so the buttons pass
     * null values if pressed before then.
     */
    public String customId;
    public String customName;
    public String chanceTitle;

    /**
     * Starts as true so the icon toggle has a defined value before the query result arrives.
     */
    public boolean turnedOn=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_businesschance_detail);

        chanceId=getIntent().getStringExtra("EXTRA_DATA");
        initUI();
        initData();
    }

    private void initUI(){
        TopBar topBar=findViewById(R.id.panel_top);
        statusIcon=findViewById(R.id.item_status_icon);
        addContractButton=findViewById(R.id.item_btn);
        addFollowupButton=findViewById(R.id.item_btn2);
        formView=findViewById(R.id.panel_form);
        CommonRecordListView recordListView = (CommonRecordListView)findViewById(R.id.panel_recordview);
        recordListView.setContentKey("operate_name"); //对应返回参数中的内容key
        recordListView.setTimeKey("data_time");  //对应返回参数中的时间key
        // The history list is loaded for the "crm_chance" table and this opportunity's id,
        // independently of the detail query.
        recordListView.refresh("716C7AF66F32ED46E050840A063933EA","crm_chance",chanceId);  //需传商机的id

        // The form layout is created empty here and filled later by applyNetResult when the query
        // returns.
        formView.setForm(new CrmBusinessChanceDetailFormCreator().createForm(null));

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // 商机状态图标点击事件
        statusIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The flipped value is only proposed here; turnedOn itself changes in saveStatus
                // after the server accepts it.
                boolean turn_on=!turnedOn;
                confirmToggle(turn_on);
            }
        });

        // 添加合同按钮事件
        addContractButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The contract form gets the customer id and name plus the opportunity id and
                // title as fixed values.
                CrmAddContractFormCreator creator = new CrmAddContractFormCreator();
                HashMap fixedValueMap = new HashMap();
                fixedValueMap.put("customId",customId);
                fixedValueMap.put("customName",customName);
                fixedValueMap.put("chanceId",chanceId);
                fixedValueMap.put("chanceName",chanceTitle);
                FormLauncher.startForm(CrmBusinessChanceDetailActivity.this, creator, null, null, fixedValueMap, null);
            }
        });

        // 添加跟进按钮事件
        addFollowupButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The follow-up form gets the customer id, opportunity id and title but not the
                // customer name.
                CrmAddFollowupChanceFormCreator creator = new CrmAddFollowupChanceFormCreator();
                HashMap fixedValueMap = new HashMap();
                fixedValueMap.put("customId",customId);
                fixedValueMap.put("chanceId",chanceId);
                fixedValueMap.put("chanceName",chanceTitle);
                FormLauncher.startForm(CrmBusinessChanceDetailActivity.this, creator, null, null, fixedValueMap, null);
            }
        });

    }

    private void initData(){
        showWaitDialog("加载界面中...");

        MivaTraResultParser parser=new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo queryResult) {
                Map<String,String> infoMap=queryResult.fetchMapResult();
                // A null result map leaves the form empty and the status at its default.
                if(infoMap!=null){
                    formView.applyNetResult(infoMap);
                    String chStatus=infoMap.get("ch_status");
                    chanceTitle=infoMap.get("ch_title");
                    customId=infoMap.get("cust_guid");
                    customName=infoMap.get("cust_name");
                    // Only a status of "1" counts as open; any other value, including null, closes
                    // it and hides both action buttons.
                    turnedOn="1".equals(chStatus);
                    refreshStatus();
                }
            }
        });

        QueryInfo queryInfo=new QueryInfo.Builder("716B34C182A2B516E050840A06392DE1")
                .addParameter("guid",chanceId)
                .build();

        QueryExecutor.execute(queryInfo,parser);
    }

    /**
     * Open shows the on icon with both action buttons, closed shows the off icon and hides them,
     * so new contracts or follow-ups can only be added to an open opportunity.
     */
    public final void refreshStatus(){
        if(turnedOn){
            statusIcon.setBackgroundResource(R.drawable.turn_on);
            addContractButton.setVisibility(View.VISIBLE);
            addFollowupButton.setVisibility(View.VISIBLE);
        }else{
            statusIcon.setBackgroundResource(R.drawable.turn_off);
            addContractButton.setVisibility(View.GONE);
            addFollowupButton.setVisibility(View.GONE);
        }
    }

    /**
     * The prompt text follows the requested state, and saveStatus runs only when the user
     * confirms.
     */
    private void confirmToggle(final boolean show){
        CommonTools.showConfirmPromptDialog(this, null, show?"确认开启商机？":"确认关闭商机？", new Runnable() {
            @Override
            public void run() {
                saveStatus(show);
            }
        });
    }

    // 保存商机开启/关闭状态
    public final void saveStatus(final boolean turnOn){
        // Status is sent as 1 or 0, matching the "1" test used when the detail is read back.
        com.alibaba.fastjson.JSONObject number=new com.alibaba.fastjson.JSONObject();
        number.put("ch_status",turnOn?1:0);

        NetResultParser parser=new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String netResult) {
                // Local state and visibility change only after the update succeeds, so a failed
                // save leaves the screen unchanged.
                turnedOn=turnOn;
                refreshStatus();
            }
        });
        NetWorkMgr.INSTANCE.execCloudUpdate("crm_chance",chanceId,number,parser);
    }
}
