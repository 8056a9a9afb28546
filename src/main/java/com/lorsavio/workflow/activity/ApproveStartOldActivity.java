/*
 * Builds and submits a multi-level approval request around a business form fragment. onCreate
 * reads department info and two button flags from local storage, then wires the views before
 * hosting the fragment, which a serializable creator in the launching intent builds. The fragment
 * supplies the title, the approval mode, the form code and the payload, and the overridden setters
 * let hints and user lists be pushed onto the screen. On submit the request is checked, chosen
 * users may be cached, and postApproval runs inside fragment.runSafely, where it posts creator,
 * copier, form and per-approver step data as JSON. Activity results are routed by request code to
 * the approver picker, the copier picker or the fragment.
 */
package com.lorsavio.workflow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.workflow.WFParams;
import com.lorsavio.lib.common.biz.workflow.fragment.IWFOldFragmentCreator;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.workflow.R;
import com.lorsavio.workflow.view.UserOperateView;
import com.xiaojinzi.component.anno.RouterAnno;

import app.page.DetailFragment;
import host.FragmentHost;
import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.List;

/**
 * 通用审批上报页
 */
@RouterAnno(hostAndPath = "workflow_activity/approve_start_old")
public class ApproveStartOldActivity extends FragmentHost
{

    /**
     * Read from local storage with an empty-string default and sent unchanged as the creator's
     * department in postApproval.
     */
    public String deptGuid;
    public String deptName;
    /**
     * Both flags stay false when workflow_cfginfo is absent; they set each picker's load-last
     * button and decide whether that picker's users are cached on submit.
     */
    public boolean showLoadLastBtn;
    public boolean showCopierLoadLastBtn;

    public TopBar topBar;

    public UserOperateView approverView;
    public TextView approvalHintView;
    public UserOperateView copierView;
    public TextView copyHintView;
    public View dividerView;
    public View bottomHintLayout;
    public TextView bottomHintView;

    public DetailFragment fragment;
    public Context context;

    /**
     * Copied from fragment.getMaxCount() in bindFragmentInfo: 1 hides both pickers, and 0 makes at
     * least one approver required in submit.
     */
    public int approveType;

    @Override
    public void onCreate(Bundle savedInstanceSate)
    {
        super.onCreate(savedInstanceSate);
        setContentView(R.layout.activity_approve_start_old);
        context = this;

        deptGuid = DbEditor.INSTANCE.getString("deptGuid","");
        deptName = DbEditor.INSTANCE.getString("deptName","");

        JSONObject jObj = DbEditor.INSTANCE.getJson("workflow_cfginfo");

        if(jObj != null) {
            showLoadLastBtn = jObj.getBooleanValue("showLoadLastBtn");
            showCopierLoadLastBtn = jObj.getBooleanValue("showCopierLoadLastBtn");
        }

        // initUI must come after the flags are read, since configureAddButton uses them, and
        // before initFragment, because bindFragmentInfo writes to topBar and the pickers that
        // initUI looks up.
        initUI();
        initFragment();

    }

    private void initUI()
    {
        topBar = findViewById(R.id.panel_top);
        TextView submitBtn = findViewById(R.id.tv_submit);

        approverView = findViewById(R.id.approver_view);
        approvalHintView = findViewById(R.id.approvalHintView);
        copierView = findViewById(R.id.copier_view);
        copyHintView = findViewById(R.id.copyHintView);
        dividerView = findViewById(R.id.dividerView);
        bottomHintLayout = findViewById(R.id.bottomHintLayout);
        bottomHintView = findViewById(R.id.bottomHintView);

        // The pickers differ only in the second argument, null for approvers and "copier" for
        // copiers.
        approverView.configureAddButton(showLoadLastBtn, null);
        copierView.configureAddButton(showCopierLoadLastBtn, "copier");

        topBar.setTopBarClickListener(new TopBarClickListener()
        {
            @Override
            public void leftBtnClick()
            {
                back();
            }

            @Override
            public void rightBtnClick()
            {
                // With no fragment the right button does nothing.
                if (fragment != null)
                {
                    fragment.onSelected();
                }
            }
        });

        submitBtn.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View view)
            {
                submit();
            }
        });
    }

    private void initFragment(){
        // Without the extra no fragment is made, so the title and pickers stay unset and submit
        // returns at once.
        IWFOldFragmentCreator creator = (IWFOldFragmentCreator) getIntent().getSerializableExtra("EXTRA_DATA");
        if(creator != null){
            fragment = creator.createFragment(this);
        }

        if(fragment != null){
            fragment.setOwner(this);
            fragment.setPosition(0);
            bindFragmentInfo(fragment);
            // commitAllowingStateLoss lets the add go ahead even if the activity state has already
            // been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 绑定业务fragment的初始信息
     */
    private void bindFragmentInfo(DetailFragment fragment)
    {
        topBar.setTitle(fragment.getFooterText());
        // Takes its value from getMaxCount and the image limit from getColumnCount; the same limit
        // goes to both pickers.
        approveType = fragment.getMaxCount();
        int maxImgCount = fragment.getColumnCount();

        // Any other value, such as 0 or 2, shows and configures both pickers.
        if (approveType == 1)
        {
            // 隐藏审批人和抄送人信息
            approverView.setVisibility(View.GONE);
            copierView.setVisibility(View.GONE);
        }
        else
        {
            approverView.setLabelInfo("审批人");
            // Approvers are tagged 1 and copiers 2; both allow selection type ALL and get the
            // current user's id as the self id.
            approverView.setData(1);
            approverView.setMaxImgCount(maxImgCount);
            approverView.setSelectType(WFParams.SelectType.ALL.name());
            approverView.setSelfUserId(BaseApplication.getUserGuid());

            copierView.setLabelInfo("抄送人");
            copierView.setData(2);
            copierView.setMaxImgCount(maxImgCount);
            copierView.setSelectType(WFParams.SelectType.ALL.name());
            copierView.setSelfUserId(BaseApplication.getUserGuid());
        }
    }

    @Override
    public void setApprovalHint(String content)
    {
        // The hint views are only ever shown here, never hidden again.
        approvalHintView.setVisibility(View.VISIBLE);
        approvalHintView.setText(content);
    }

    @Override
    public void setApproverList(List users)
    {
        approverView.setUserList(users);
    }

    @Override
    public void setApproverCanUpdate(boolean canUpdate)
    {
        approverView.setCanUpdate(canUpdate);
    }

    @Override
    public void setBottomHint(String content)
    {
        bottomHintLayout.setVisibility(View.VISIBLE);
        bottomHintView.setText(content);
    }

    @Override
    public void setCopierList(List users)
    {
        copierView.setUserList(users);
    }

    @Override
    public void setCopierCanUpdate(boolean canUpdate)
    {
        copierView.setCanUpdate(canUpdate);
    }

    @Override
    public void setCopierVisible(boolean isVisible)
    {
        // The divider is shown and hidden together with the copier picker.
        if (isVisible)
        {
            copierView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
        else
        {
            copierView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCopyHint(String content)
    {
        copyHintView.setVisibility(View.VISIBLE);
        copyHintView.setText(content);
    }

    /**
     * 创建审批流程参数
     */
    private void submit()
    {
        // Returns silently when there is no fragment or it is still loading.
        if(fragment == null || fragment.isLoading()){
            return;
        }

        // Only mode 0 requires an approver; other values, apart from 1 which hides the picker, may
        // submit with none.
        if (approveType == 0)
        {
            if (approverView.isEmpty())
            {
                alertError("请选择审批人！");
                return;
            }
        }
        if(fragment != null){
            // The wait dialog opens before the network call starts.
            showWaitDialog("提交数据中...");
            // Users are cached only for a picker whose load-last flag is on.
            if (showLoadLastBtn)
            {
                approverView.cacheUsers();
            }

            if (showCopierLoadLastBtn)
            {
                copierView.cacheUsers();
            }
            // Captured because inside the anonymous Runnable, this refers to the Runnable.
            final ApproveStartOldActivity activity = this;
            fragment.runSafely(new Runnable() {
                @Override
                public void run() {
                    activity.postApproval();
                }
            });
        }
    }

    private void postApproval(){
        // The caption is used as the form code, both in biz.code and in each step's form field.
        String vfCode = fragment.getCaption();
        String processName = fragment.getSummary();

        JSONObject jObj = new JSONObject();
        jObj.put("creatorId", BaseApplication.getUserGuid());
        //发起人用户名
        String userName = BaseApplication.getUserName();
        jObj.put("creatorName",userName);
        jObj.put("creatorDeptId", deptGuid);
        jObj.put("creatorDeptName", deptName);
        // An empty summary falls back to the user's name plus the suffix, so a user named X gives
        // "X的申请".
        if(TextUtils.isEmpty(processName)){
            processName = userName + "的申请";
        }
        jObj.put("processChineseName", processName);
        jObj.put("processEnglishName", "processEnglishName");
        jObj.put("processCategory", "processCategory");
        //抄送人
        if(!copierView.isEmpty()){
            jObj.put("cc", copierView.getAllUserMobile());
        }

        //biz 部分
        JSONObject bizPart = new JSONObject();
        JSONObject bizData = fragment.getPayload();
        bizPart.put("code", vfCode);
        bizPart.put("steps", fragment.isEditable());
        bizPart.put("data", bizData);
        jObj.put("biz",bizPart);

        //审批环节
        JSONArray approveSteps = new JSONArray();
        // The array is attached before it is filled; the steps added below still appear because
        // the same object is filled in place.
        jObj.put("steps", approveSteps);
        // Levels count from 1 in picker order, so three approvers give "1级审批人", "2级审批人" and
        // "3级审批人".
        int i = 1;
        for(IMUser user : approverView.getAllUserInfoList()){
            JSONObject job = new JSONObject();
            approveSteps.add(job);
            job.put("form", vfCode);
            job.put("name", i + "级审批人");
            job.put("actorId", user.getGuid());
            job.put("actorName", user.getName());
            job.put("actorDeptId", user.getDeptGuid());
            job.put("actorDeptName", user.getDeptName());
            ++i;
        }


        NetResultParser netWrapper = new NetResultParser(context);
        // Only a success handler is set; on success the message is shown and the screen closes.
        netWrapper.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result)
            {
                alertSucc("上报成功");
                back();
            }
        });

        // The fragment's entries go with the request but outside the JSON body.
        List entries = fragment.getEntries();

        NetWorkMgr.INSTANCE.postJson(null,"create_multilevel_approval_process",jObj.toJSONString(),entries,netWrapper,null,true);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results other than RESULT_OK are ignored for every target.
        if (resultCode == RESULT_OK)
        {
            // Each picker's view id serves as its request code; any other code goes to the
            // fragment.
            if (requestCode == approverView.getViewId())
            {
                approverView.onActivityResult(requestCode, resultCode, intent);
            }
            else if (requestCode == copierView.getViewId())
            {
                copierView.onActivityResult(requestCode, resultCode, intent);
            }
            else
            {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onLoad also runs in back() before super.back().
        if(fragment != null){
            fragment.onLoad();
        }
    }

    @Override
    public void back() {
        if(fragment != null){
            fragment.onLoad();
        }
        super.back();
    }
}
