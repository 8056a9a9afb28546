/*
 * Hosts an older-style H5 form approval screen. onCreate loads department and config values from
 * DbEditor and the custom-workflow flag and logic from the intent, then calls initUI and
 * initFragment. initFragment obtains a DetailFragment from a serialized IWFOldFragmentCreator or
 * builds a WFFormDialogFragment, and setupUserViews then sets the title and picker behaviour from
 * that fragment. The overridden setters let the form change hints, preset users, editability and
 * copier visibility. Submission validates, caches users, and runs submitWorkflow through
 * formFragment.runSafely, which posts a params/data/wf JSON to one of two h5-form endpoints.
 */
package com.lorsavio.workflow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.util.ICreateForm;
import com.lorsavio.lib.common.biz.workflow.WFParams;
import com.lorsavio.lib.common.biz.workflow.fragment.IWFOldFragmentCreator;
import com.lorsavio.lib.common.biz.workflow.support.BaseWFFormCustomLogic;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.utils.FilePostMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.workflow.R;
import com.lorsavio.workflow.fragment.WFFormDialogFragment;
import com.lorsavio.workflow.view.UserOperateView;
import com.xiaojinzi.component.anno.RouterAnno;

import com.lorsavio.base.listener.NoDoubleClickListener;
import host.FragmentHost;
import callback.SuccessCallback;
import app.page.DetailFragment;
import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

import java.util.List;

@RouterAnno(hostAndPath ="workflow_activity/approve_start_h5form")
public class ApproveStartH5FormTypeActivity extends FragmentHost {
    public TopBar topBar;
    public View dividerView;
    /**
     * Hint views stay in their layout state until a setter makes them visible; no setter here
     * hides them again.
     */
    public TextView approvalHintView,copyHintView,bottomHintView;
    public View bottomHintLayout;
    public DetailFragment formFragment;
    public NestedScrollView scrollView;
    public UserOperateView approverView,copierView;
    /**
     * Read from the fragment's getMaxCount in setupUserViews: 1 hides both pickers, and 0 requires
     * at least one approver.
     */
    public int approveType;
    public Context context;

    /**
     * Empty strings when not stored; sent in params, and deptGuid also filters the preset-user
     * queries.
     */
    public String deptGuid,deptName;
    //是否在审批人操作中显示“我常用的审批人”
    public boolean showLoadLast;
    public boolean showCopierLoadLast;

    /**
     * The constructor default is true, and onCreate overwrites it from EXTRA_CUSTOMWF, which also
     * defaults to true. When true, submitWorkflow switches to the insert-custom-with-wf endpoint.
     */
    public boolean customWorkflow;
    /**
     * Stays null unless mobile_store_properties holds companyCode. Together with funcCode it is
     * passed to both pickers and decides whether users are preloaded.
     */
    public String companyCode=null;
    public String funcCode=null;
    /**
     * Passed to a built WFFormDialogFragment and linked to this activity in onCreate; it may be
     * null.
     */
    public BaseWFFormCustomLogic customLogic;

    public ApproveStartH5FormTypeActivity(){
        customWorkflow=true;
        companyCode =null;
        funcCode=null;
    }

    private void initUI() {
        topBar = (TopBar) findViewById(R.id.panel_top);
        // Kept local because only its click handler is needed.
        TextView submitView=(TextView) findViewById(R.id.tv_submit);

        scrollView=(NestedScrollView)findViewById(R.id.scrollView);
        approverView=(UserOperateView)findViewById(R.id.approver_view);
        approvalHintView=(TextView)findViewById(R.id.approvalHintView);

        copierView=(UserOperateView)findViewById(R.id.copier_view);
        copyHintView=(TextView)findViewById(R.id.copyHintView);

        dividerView =findViewById(R.id.dividerView);

        bottomHintLayout= findViewById(R.id.bottomHintLayout);
        bottomHintView=(TextView)findViewById(R.id.bottomHintView);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                // The top bar's right button is delegated to the form through onSelected.
                if(formFragment!=null){
                    formFragment.onSelected();
                }
            }
        });

        submitView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                validateAndSubmit();
            }
        });
    }

    @Override
    public void setApprovalHint(String hint) {
        // Each hint setter makes its view visible, so a hint shown once stays shown.
        approvalHintView.setVisibility(View.VISIBLE);
        approvalHintView.setText(hint);
    }

    @Override
    public void setApproverList(List users) {
        approverView.setUserList(users);
    }

    @Override
    public void setApproverCanUpdate(boolean b) {
        approverView.setCanUpdate(b);
    }

    @Override
    public void setBottomHint(String msg) {
        bottomHintLayout.setVisibility(View.VISIBLE);
        bottomHintView.setText(msg);
    }

    @Override
    public void setCopierList(List users) {
        copierView.setUserList(users);
    }

    @Override
    public void setCopierCanUpdate(boolean b) {
        copierView.setCanUpdate(b);
    }

    @Override
    public void setCopierVisible(boolean b) {
        // The divider is shown and hidden together with the copier picker.
        if(b){
            copierView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }else{
            copierView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCopyHint(String hint) {
        copyHintView.setVisibility(View.VISIBLE);
        copyHintView.setText(hint);
    }

    /**
     * Runs a stored query for task_type approve in this department. A user is added only when
     * exactly one row comes back; zero or several rows add nothing.
     */
    public final void loadApprovers(){
        MivaTraResultParser listener = new MivaTraResultParser(this);
        listener.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo resultInfo) {

                List<JSONObject> dataList = resultInfo.fetchJsonListResult();
                if(dataList!=null && dataList.size()==1){
                    JSONObject data=dataList.get(0);
                    approverView.addUserFromJson(data.toJSONString());
                }
            }
        });

        QueryInfo info = new QueryInfo.Builder("2A273DD992D572B1E060A8C0DA004A8D")
                .addParameter("module_name", "attendance")
                .addParameter("task_type", "approve")
                .addParameter("dept_guid",deptGuid)
                .build();
        QueryExecutor.execute(info,listener);
    }

    /**
     * Runs the same query as loadApprovers with task_type copy and fills the copier picker under
     * the same one-row rule.
     */
    public final void loadCopiers(){
        MivaTraResultParser listener = new MivaTraResultParser(this);
        listener.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo resultInfo) {
                List<JSONObject> dataList = resultInfo.fetchJsonListResult();
                if(dataList!=null && dataList.size()==1){
                    JSONObject data=dataList.get(0);
                    copierView.addUserFromJson(data.toJSONString());
                }
            }
        });
        QueryInfo info = new QueryInfo.Builder("2A273DD992D572B1E060A8C0DA004A8D")
                .addParameter("module_name", "attendance")
                .addParameter("task_type", "copy")
                .addParameter("dept_guid",deptGuid)
                .build();
        QueryExecutor.execute(info,listener);
    }

    @Override
    public void back() {
        // The form's onLoad runs before leaving, and onDestroy calls it again.
        if(formFragment!=null){
            formFragment.onLoad();
        }
        super.back();
    }

    private void validateAndSubmit(){
        // A missing or still-loading form makes the tap do nothing.
        if(formFragment==null || formFragment.isLoading()){
            return;
        }
        // Only approveType 0 requires an approver; type 1 hides the pickers and goes straight to
        // submission.
        if(approveType==0 && approverView.isEmpty()){
            alertError("请选择审批人！");
        }else if(formFragment!=null){
            // The wait dialog and user caching happen here, and the request itself runs only when
            // the fragment executes the runnable.
            showWaitDialog("提交数据中...");
            if(showLoadLast){
                approverView.cacheUsers();
            }
            if(showCopierLoadLast){
                copierView.cacheUsers();
            }
            formFragment.runSafely(new Runnable() {
                @Override
                public void run() {
                    submitWorkflow();
                }
            });
        }
    }

    private void initFragment(){
        // The creator path takes funcCode from the creator. Otherwise funcCode comes from
        // EXTRA_TYPE and the form source from EXTRA_CONTENT.
        IWFOldFragmentCreator creator=(IWFOldFragmentCreator)this.getIntent().getSerializableExtra("EXTRA_DATA");
        if(creator!=null){
            funcCode=creator.getFuncCode();
            formFragment=creator.createFragment(this);
        }else{
            funcCode=this.getIntent().getStringExtra("EXTRA_TYPE");
            String baseValueStr=this.getIntent().getStringExtra("EXTRA_VALUE");
            JSONObject baseValue=null;
            if(!TextUtils.isEmpty(baseValueStr)){
                baseValue= JSON.parseObject(baseValueStr);
            }
            // Defaults to 1, meaning a serialized ICreateForm; 2 means an asset JSON file name.
            // Any other value sets neither.
            int type = getIntent().getIntExtra("param", 1);
            String formCode=this.getIntent().getStringExtra("EXTRA_FORMCODE");
            WFFormDialogFragment wfFormFragment=new WFFormDialogFragment();
            this.formFragment=wfFormFragment;
            wfFormFragment.setCustomLogic(customLogic);
            wfFormFragment.setScrollView(scrollView);
            wfFormFragment.setBaseValue(baseValue);
            // No form container is set on this fragment.
            wfFormFragment.setFormContainer(null);
            wfFormFragment.setFormGuid(formCode);
            if(type==1){
                ICreateForm formCreator=(ICreateForm)this.getIntent().getSerializableExtra("EXTRA_CONTENT");
                wfFormFragment.setFormCreator(formCreator);
            }else if(type==2){
                String fileName=this.getIntent().getStringExtra("EXTRA_CONTENT");
                String jsonData= FileUtils.readAssetFile(this,fileName);
                if(jsonData!=null){
                    FormInfo formInfo= JSON.parseObject(jsonData,FormInfo.class);
                    wfFormFragment.setFormInfo(formInfo);
                }
            }
        }
        // setupUserViews needs topBar and the pickers from initUI and runs before the fragment is
        // added.
        if(formFragment!=null){
            formFragment.setOwner(this);
            formFragment.setPosition(0);
            setupUserViews(formFragment);
            getSupportFragmentManager().beginTransaction().add(R.id.container,formFragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Others are matched against each picker's view id before
        // falling back to the form fragment.
        if(resultCode==RESULT_OK){
            if(requestCode==approverView.getViewId()){
                approverView.onActivityResult(requestCode, resultCode, data);
            }else if(requestCode==copierView.getViewId()){
                copierView.onActivityResult(requestCode, resultCode, data);
            }else if(formFragment!=null){
                formFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_start_old);
        context=this;
        deptGuid= DbEditor.INSTANCE.getString("deptGuid","");
        deptName= DbEditor.INSTANCE.getString("deptName","");
        JSONObject json = DbEditor.INSTANCE.getJson("workflow_cfginfo");
        if(json!=null){
            showLoadLast=json.getBooleanValue("showLoadLastBtn");
            showCopierLoadLast=json.getBooleanValue("showCopierLoadLastBtn");
        }
        // Without stored properties, companyCode stays null and the preload branch in
        // setupUserViews cannot match.
        JSONObject storeJson = DbEditor.INSTANCE.getJson("mobile_store_properties");
        if(storeJson!=null){
            companyCode =storeJson.getString("companyCode");
        }
        customWorkflow = this.getIntent().getBooleanExtra("EXTRA_CUSTOMWF",true);
        customLogic = (BaseWFFormCustomLogic) this.getIntent().getSerializableExtra("EXTRA_CUSTOMLOGIC");
        // Custom logic gets a link back to this activity before the fragment is built with it.
        if(customLogic !=null){
            customLogic.setLinkActivity(this);
        }
        // initUI must precede initFragment because setupUserViews uses topBar and the pickers.
        initUI();
        initFragment();
    }

    /**
     * Builds a request shaped as params, data and wf. data is the form payload, and form_guid is
     * taken from the fragment's getHeaderText.
     */
    public final void submitWorkflow(){
        String functionCaption = formFragment.getSummary();
        String justifyFlag=formFragment.getHeaderText();

        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        JSONObject wf = new JSONObject();
        JSONObject data = formFragment.getPayload();
        json.put("params", params);
        json.put("data", data);
        json.put("wf", wf);
        params.put("tenant_id", BaseApplication.getTenantId());
        params.put("emp_guid", BaseApplication.getUserGuid());
        String empName = BaseApplication.getUserName();
        params.put("emp_name",empName);
        params.put("dept_guid",deptGuid);
        params.put("dept_name",deptName);
        params.put("form_guid",justifyFlag);
        // An empty summary yields the user name followed by the fixed suffix as the process name.
        if(TextUtils.isEmpty(functionCaption)){
            wf.put("process_chinese_name",empName+"的申请");
        }else{
            wf.put("process_chinese_name",functionCaption);
        }

        // ccs is present only when copiers were chosen, with one name/guid object per copier.
        if(!copierView.isEmpty()){
            JSONArray ccs=new JSONArray();
            wf.put("ccs", ccs);
            List<IMUser> userList = copierView.getAllUserInfoList();
            for(IMUser u:userList){
                JSONObject copyItem = new JSONObject();
                ccs.add(copyItem);
                copyItem.put("name", u.getName());
                copyItem.put("guid",u.getGuid());
            }
        }

        // steps is always present, with one actorId/actorName entry per approver in picker order.
        // It is empty when the pickers are hidden.
        JSONArray steps=new JSONArray();
        wf.put("steps", steps);
        List<IMUser> userList = approverView.getAllUserInfoList();
        for(IMUser u:userList){
            JSONObject copyItem = new JSONObject();
            steps.add(copyItem);
            copyItem.put("actorId", u.getGuid());
            copyItem.put("actorName",u.getName());
        }

        String API = "data-service/h5-form/biz/insert-with-wf";
        NetResultParser listener=new NetResultParser(context);
        listener.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resultInfo) {
                alertSucc("上报成功");
                back();
            }
        });
        List entryInfoList = formFragment.getEntries();
        // The default endpoint is replaced whenever customWorkflow is true.
        if(customWorkflow){
            API="data-service/h5-form/biz/insert-custom-with-wf";
        }
        // Entries returned by getEntries are sent as H5 form files alongside the JSON.
        NetWorkMgr.INSTANCE.execCloudInterface(API,json,entryInfoList, FilePostMgr.FILETYPE_H5FORM,listener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(formFragment!=null){
            formFragment.onLoad();
        }
    }

    public final void setupUserViews(DetailFragment formFragment){
        // An empty footer text falls back to the host's title field, and the result becomes the
        // top bar title.
        String fnCaption=formFragment.getFooterText();
        if(TextUtils.isEmpty(fnCaption)){
            fnCaption=this.title;
        }
        topBar.setTitle(fnCaption);
        // The copier key is "copier" plus the caption, e.g. caption "Leave" gives "copierLeave".
        // The approver key is the caption itself, or null when there is no caption.
        String copierBadgeText="copier";
        if(fnCaption!=null){
            copierBadgeText=copierBadgeText+fnCaption;
            approverView.configureAddButton(showLoadLast,fnCaption);
        }else{
            approverView.configureAddButton(showLoadLast,null);
        }
        copierView.configureAddButton(showCopierLoadLast,copierBadgeText);

        approveType=formFragment.getMaxCount();

        // columnCount caps how many users each picker accepts.
        int columnCount = formFragment.getColumnCount();
        if(approveType==1){
            approverView.setVisibility(View.GONE);
            copierView.setVisibility(View.GONE);
        }else{
            approverView.setLabelInfo("审批人");
            approverView.setData(1);
            approverView.setMaxImgCount(columnCount);
            approverView.setSelectType(WFParams.SelectType.ALL.name());
            approverView.setSelfUserId(BaseApplication.getUserGuid());
            // The approver picker passes true and the copier picker false, along with the same
            // company and function codes.
            approverView.setSelectParams(true,companyCode,funcCode);

            copierView.setLabelInfo("抄送人");
            copierView.setData(2);
            copierView.setMaxImgCount(columnCount);
            copierView.setSelectType(WFParams.SelectType.ALL.name());
            copierView.setSelfUserId(BaseApplication.getUserGuid());
            copierView.setSelectParams(false,companyCode,funcCode);

            // Both preset queries run only for company code "dljy" with funcCode "AttendanceMgr"
            // and visible pickers.
            if("dljy".equals(companyCode) && "AttendanceMgr".equals(funcCode)){
                loadApprovers();
                loadCopiers();
            }
        }
    }
}
