/*
 * Hosts an approval-start screen: it reads intent extras and the locally stored workflow config,
 * builds a top bar with approver and copier pickers, and mounts a form fragment. The form fragment
 * comes either from FragmentRegistry by key or as a WFFormFragment built from a serialized creator
 * or an asset JSON file. On submit, the form's getters and the two pickers are combined into a
 * workflow JSON and posted to one of two endpoints, chosen by whether formCode is set. A second
 * fragment can be shown over frameView and is tracked in currentFragment, which back and
 * onActivityResult check first.
 */
package com.lorsavio.workflow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.util.ICreateForm;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.workflow.R;
import com.lorsavio.workflow.fragment.FragmentRegistry;
import com.lorsavio.workflow.fragment.WFFormFragment;
import com.lorsavio.workflow.view.UserOperateView;
import com.xiaojinzi.component.anno.RouterAnno;

import com.lorsavio.base.listener.NoDoubleClickListener;
import app.form.field.FragmentCallback;
import callback.FailCallback;
import callback.SuccessCallback;
import app.page.PageFragment;

import java.util.List;

@RouterAnno(hostAndPath ="workflow_activity/approve_start")
public class ApproveStartActivity extends BaseActivity implements FragmentCallback {
    /**
     * Handed to the form fragment in initFragment, so initUI must assign it first.
     */
    public NestedScrollView scrollView;
    public UserOperateView approverView,copierView;
    public PageFragment formFragment;
    /**
     * The fragment currently shown in frameView via onFragmentDetached, or null when none is
     * shown.
     */
    public Fragment currentFragment;
    /**
     * startType comes from EXTRA_TYPE with default 0: 1 hides both pickers, and 0 makes an
     * approver mandatory. maxApproverCount defaults to 1 and caps both pickers.
     */
    public int startType,maxApproverCount;
    public String selectType;
    public String titleText,rightText;
    public Context context;
    /**
     * A non-null value sends submissions to the comm-form insert endpoint; it is null when the
     * fragment came from the registry.
     */
    public String formCode;
    public String deptGuid;
    //是否在审批人操作中显示“我常用的审批人”
    public boolean showLoadLast;
    public boolean showCopierLoadLast;
    /**
     * Parcelable passed to formFragment.onItemSelected before the fragment is added.
     */
    public DataInfo bundleData;

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        // A missing title shows as an empty string rather than null.
        topBar.setTitle(TextUtils.isEmpty(titleText) ? "" : titleText);
        if(!TextUtils.isEmpty(rightText)){
            topBar.setRightText(rightText);
        }
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                // The null check matters because the registry lookup may leave formFragment null.
                if(formFragment!=null){
                    formFragment.onPrepare();
                }
            }
        });
        scrollView=(NestedScrollView)findViewById(R.id.scrollView);
        approverView=(UserOperateView)findViewById(R.id.approver_view);
        approverView.setLabelInfo("审批人");
        // The approver picker is tagged 1 and the copier picker 2; their getViewId values later
        // route activity results.
        approverView.setData(1);
        approverView.setMaxImgCount(maxApproverCount);
        approverView.setSelectType(selectType);

        copierView=(UserOperateView)findViewById(R.id.copier_view);
        copierView.setLabelInfo("抄送人");
        copierView.setData(2);
        copierView.setMaxImgCount(maxApproverCount);
        copierView.setSelectType(selectType);


        // With startType 1 the pickers are hidden, and validateAndSubmit skips the approver check
        // because it only applies to type 0.
        if(startType==1){
            approverView.setVisibility(View.GONE);
            copierView.setVisibility(View.GONE);
        }

        // The approver picker uses a null key for its load-last button and the copier picker uses
        // "copier".
        approverView.configureAddButton(showLoadLast,null);
        copierView.configureAddButton(showCopierLoadLast,"copier");

        ((TextView)findViewById(R.id.tv_cancel)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                back();
            }
        });
        ((TextView)findViewById(R.id.tv_submit)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                validateAndSubmit();
            }
        });
    }

    @Override
    public void back() {
        // An overlay fragment is closed first without leaving the screen. Otherwise the form is
        // refreshed and the activity goes back.
        if(currentFragment!=null){
            onFragmentAttached(currentFragment);
        }else if(formFragment!=null){
            formFragment.onRefresh();
            super.back();
        }else{
            super.back();
        }
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        // Cleared before removal so that the next back press leaves the activity instead of trying
        // to remove again.
        currentFragment=null;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onFragmentDetached(Fragment fragment) {
        // Remembered so that back and onActivityResult target this overlay.
        currentFragment=fragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frameView, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded. The request code is matched against each picker's view id,
        // then the overlay, and otherwise the form fragment.
        if(resultCode==RESULT_OK){
            if(requestCode==approverView.getViewId()){
                approverView.onActivityResult(requestCode, resultCode, data);
            }else if(requestCode==copierView.getViewId()){
                copierView.onActivityResult(requestCode, resultCode, data);
            }else if(currentFragment!=null){
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }else{
                formFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void initFragment(){
        String fragmentKey=this.getIntent().getStringExtra("EXTRA_KEY");
        // An empty EXTRA_KEY builds a WFFormFragment; a non-empty key asks FragmentRegistry
        // instead.
        if(TextUtils.isEmpty(fragmentKey)){
            String baseValueStr=this.getIntent().getStringExtra("EXTRA_VALUE");
            JSONObject baseValue=null;
            if(!TextUtils.isEmpty(baseValueStr)){
                baseValue= JSON.parseObject(baseValueStr);
            }
            // With the default 1, EXTRA_DATA holds a serialized ICreateForm. With 2, it holds an
            // asset file name whose JSON becomes FormInfo. Any other value sets neither.
            int type = getIntent().getIntExtra("param", 1);
            formCode=this.getIntent().getStringExtra("EXTRA_FORMCODE");
            WFFormFragment wfFormFragment=new WFFormFragment();
            formFragment=wfFormFragment;
            wfFormFragment.setScrollView(scrollView);
            wfFormFragment.setBaseValue(baseValue);
            wfFormFragment.setFormContainer(this);
            wfFormFragment.setFormGuid(formCode);
            if(type==1){
                ICreateForm creator=(ICreateForm)this.getIntent().getSerializableExtra("EXTRA_DATA");
                wfFormFragment.setFormCreator(creator);
            }else if(type==2){
                String fileName=this.getIntent().getStringExtra("EXTRA_DATA");
                String jsonData= FileUtils.readAssetFile(this,fileName);
                // If the asset cannot be read, no FormInfo is set and the fragment starts without
                // one.
                if(jsonData!=null){
                    FormInfo formInfo= JSON.parseObject(jsonData,FormInfo.class);
                    wfFormFragment.setFormInfo(formInfo);
                }
            }
        }else{
            // Forces submitToServer onto execCloudInsertForWorkflow.
            formCode=null;
            formFragment=FragmentRegistry.createFragment(fragmentKey);
        }
        if(formFragment!=null){
            // Mode and selected data are set before the fragment is added to the container.
            formFragment.setMode(0);
            formFragment.onItemSelected(bundleData);
            getSupportFragmentManager().beginTransaction().add(R.id.container,formFragment).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_start);
        context=this;
        titleText=getIntent().getStringExtra("EXTRA_TITLE");
        rightText=getIntent().getStringExtra("EXTRA_RIGHT_TEXT");
        startType=getIntent().getIntExtra("EXTRA_TYPE",0);
        maxApproverCount=getIntent().getIntExtra("EXTRA_MAXCOUNT_APPROVER",1);
        selectType=getIntent().getStringExtra("selectType");
        bundleData = getIntent().getParcelableExtra("EXTRA_BUNDLE");

        // Defaults to an empty string and is sent as dept_guid on the comm-form path.
        deptGuid=DbEditor.INSTANCE.getString("deptGuid","");
        JSONObject json = DbEditor.INSTANCE.getJson("workflow_cfginfo");
        // Without stored config, both flags stay false, so there are no load-last buttons and no
        // user caching.
        if(json!=null){
            showLoadLast=json.getBooleanValue("showLoadLastBtn");
            showCopierLoadLast=json.getBooleanValue("showCopierLoadLastBtn");
        }
        // initUI must run first because initFragment passes scrollView to the form fragment.
        initUI();
        initFragment();
    }

    private void validateAndSubmit(){
        // A form reporting isEnabled true ends the tap silently.
        if(formFragment.isEnabled()){
            return;
        }
        // For example, with startType 0 and no approver chosen, only a toast appears. With
        // startType 1, submission proceeds with empty steps.
        if(startType==0 && approverView.isEmpty()){
            CommonTools.showShortToast(context,"请选择审批人！");
        }else{
            submitToServer();
        }
    }

    private void submitToServer() {
        showWaitDialog("提交数据中...");
        // Chosen users are cached before the request, so they are stored even if submission later
        // fails.
        if(showLoadLast){
            approverView.cacheUsers();
        }
        if(showCopierLoadLast){
            copierView.cacheUsers();
        }
        JSONObject formData=formFragment.getExtraData();
        JSONObject wfData=new JSONObject();

        // cc is added only when copiers exist; steps is always included.
        if(!copierView.isEmpty()){
            String copierId=copierView.getAllUserId();
            wfData.put("cc", copierId);
        }
        wfData.put("bizKey",formFragment.getBadgeText());
        wfData.put("empGuid", BaseApplication.getUserGuid());
        wfData.put("empName", BaseApplication.getUserName());
        wfData.put("type",formFragment.getKey());
        wfData.put("processKey",formFragment.getHeaderText());
        wfData.put("steps",approverView.getAllUserIdName());
        wfData.put("bizCaption",formFragment.getTitle());

        NetResultParser listener=new NetResultParser(context);
        listener.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resultInfo) {
                Intent data=new Intent();
                // Tells the caller through isSteps that a workflow was started.
                data.putExtra("isSteps",true);
                setResult(RESULT_OK,data);
                alertSucc("上报成功");
                back();
            }
        });
        listener.setFailHandler(new FailCallback() {
            @Override
            public void doWhenFail(String errorCode, String errorInfo) {
                CommonTools.showShortToast(context,errorInfo);
            }
        });
        List entryInfoList = formFragment.getItems();
        // A set formCode posts a flat payload that wraps form data and workflow data. Otherwise
        // the fragment's subtitle is passed to the cloud workflow insert.
        if(formCode!=null){
            JSONObject payload=new JSONObject();
            payload.put("tenant_id",BaseApplication.getTenantId());
            payload.put("form_guid",formCode);
            payload.put("user_guid",BaseApplication.getUserGuid());
            payload.put("dept_guid",deptGuid);
            payload.put("data_json",formData);
            payload.put("wf_json",wfData);
            NetWorkMgr.INSTANCE.submitByFormBody(null,"data-service/comm-form/insert-with-wf",payload,entryInfoList,listener);
        }else{
            NetWorkMgr.INSTANCE.execCloudInsertForWorkflow(formFragment.getSubtitle(),null,formData,wfData,entryInfoList,listener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(formFragment!=null){
            // The form is refreshed on destroy as well as in back.
            formFragment.onRefresh();
        }
    }

}
