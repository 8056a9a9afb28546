/*
 * Approval detail screen that shows a form fragment for the business record, a timeline of process
 * steps from the workflow service, and, in approval mode, agree and disagree buttons with a remark
 * box. onCreate reads the intent extras, then initUI builds the step list and buttons,
 * initFragment adds the form and initData loads the steps and decides whether to show the approval
 * controls. submitApproval posts the decision and closes the screen with result 1000. Through
 * FragmentCallback, fragments can be shown as an overlay in frameView, and back removes that
 * overlay before it leaves the screen.
 */
package com.lorsavio.workflow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.util.ICreateForm;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.workflow.R;
import com.lorsavio.workflow.domain.TaskStepInfo;
import com.lorsavio.workflow.fragment.FragmentRegistry;
import com.lorsavio.workflow.fragment.WFDFormFragment;
import com.lorsavio.lib.component.view.RemarkView;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CommonViewHolder;
import app.config.ServiceNames;
import app.form.field.FragmentCallback;
import app.page.PageFragment;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

/**
 * 审批详情界面
 */
public class ApproveDetailActivity extends BaseActivity implements FragmentCallback {
    /**
     * Form fragment added to R.id.container, set to mode 1 with businessId as its category.
     */
    private PageFragment currentFragment;
    /**
     * Fragment shown in frameView by onFragmentDetached; while it is non-null, back closes it
     * instead of the activity.
     */
    private Fragment overlayFragment;
    private String businessId;
    private String taskId;
    private String rootProcessInstanceId;
    /**
     * Optional notification id; when it is present, a successful submit marks that notification as
     * approved.
     */
    private String msgId;
    /**
     * 0 is read-only detail and 1 is approval mode; only 1 can reveal the agree and disagree
     * controls.
     */
    private int type;
    /**
     * Backing list of the adapter; bindStepView treats index 0 as the initiator and the last index
     * as the newest step.
     */
    private List<TaskStepInfo> steps = new ArrayList<>();
    private CommonAdapter<TaskStepInfo> adapter;
    private RecyclerView recyclerView;
    private LinearLayout agreeLayout;
    private RemarkView remarkView;
    private NestedScrollView scrollView;
    private Context context;
    /**
     * Service key from ServiceNames, passed to both network managers on every call in this class.
     */
    private String serverUrl;


    /**
     *
     * @param formCode 表单code
     * @param businessId 业务id
     * @param taskId 审批任务的id（type==1时传）
     * @param rootProcessInstanceId 所属流程的id
     * @param type 0表示审批详情（只读），1表示审批界面
     * @param requestCode 如果需要返回结果，传一个唯一的请求码
     */
    public static void start(final Activity activity, final String formCode, final String businessId,
                             final String taskId, final String rootProcessInstanceId, final int type, final int requestCode) {
        // onCreate and initFragment read these extras back under the same keys. msgId is not set
        // here, so a screen opened this way skips the notification update.
        final Intent intent = new Intent(activity, ApproveDetailActivity.class);
        intent.putExtra("EXTRA_KEY", formCode);
        intent.putExtra("businessId", businessId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("rootProcessInstanceId", rootProcessInstanceId);
        intent.putExtra("EXTRA_TYPE", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Row 0 is the initiator and shows its create date, with no arrow, remark or visible state.
     * Later rows are approvers and show their opinion, end date and state. The last row gets the
     * blue circle and no connector line; the other rows get green with a line.
     */
    private void bindStepView(final CommonViewHolder holder, final TaskStepInfo step, final int position) {
        final TextView nameTextView = (TextView) holder.getView(R.id.tv_name);
        final TextView remarkTextView = (TextView) holder.getView(R.id.tv_remark);
        final TextView timeTextView = (TextView) holder.getView(R.id.tv_time);
        final TextView stateTextView = (TextView) holder.getView(R.id.tv_state);
        final ImageView arrowImageView = (ImageView) holder.getView(R.id.image1);
        final ImageView line = (ImageView) holder.getView(R.id.image2);
        final ImageView status = (ImageView) holder.getView(R.id.img_status);
        String dateStr = "";
        if (position == 0) {
            arrowImageView.setVisibility(View.INVISIBLE);
            nameTextView.setText("发起人：" + step.getAssigneeName());
            remarkTextView.setVisibility(View.GONE);
            String time = step.getCreateDate();
            // A null time leaves the date blank; otherwise the string is converted to a long and
            // formatted as yyyy-MM-dd HH:mm:ss.
            if(time!=null){
                dateStr = DateUtil.formatMillis(NumberUtils.toLongOrZero(time),"yyyy-MM-dd HH:mm:ss");
            }
            timeTextView.setText("发起时间：" + dateStr);
            stateTextView.setVisibility(View.GONE);
            stateTextView.setText(step.getState());
        }else {
            arrowImageView.setVisibility(View.VISIBLE);
            nameTextView.setText("审批人：" + step.getAssigneeName());
            remarkTextView.setText("备注：" + (TextUtils.isEmpty(step.getOpinion()) ? "" : step.getOpinion()));
            String time = step.getEndDate();
            if(time!=null){
                dateStr = DateUtil.formatMillis(NumberUtils.toLongOrZero(time),"yyyy-MM-dd HH:mm:ss");
            }
            timeTextView.setText("审批时间：" + dateStr);
            stateTextView.setVisibility(View.VISIBLE);
            stateTextView.setText(step.getState());
        }
        // Compared against the adapter's list, so the newest step fetched by initData is drawn as
        // the end of the timeline.
        if(position == (steps.size()-1)){
            status.setImageResource(R.drawable.ic_flow_blue_circle);
            line.setVisibility(View.INVISIBLE);
        }else {
            status.setImageResource(R.drawable.ic_flow_green_circle);
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends taskId, the current user's id from DbEditor and the remark text. Agree goes to
     * complete_task and disagree to withdraw_task, both with the same body. On success any linked
     * notification is marked approved, the server's result text is shown in a toast, result code
     * 1000 is set and the screen closes.
     */
    private void submitApproval(final boolean agree) {
        showWaitDialog("更新数据中...");
        String userId = DbEditor.INSTANCE.getString("userGuid","");
        JSONObject obj = new JSONObject();
        try {
            obj.put("taskId", taskId);
            obj.put("userId", userId);
            // type is always sent empty, so only the endpoint distinguishes agree from disagree.
            obj.put("type", "");
            obj.put("note", remarkView.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                if(msgId!=null){
                    NotificationsInfo.turnState(msgId,"已审批");
                }
                CommonTools.showLongToast(context, result);
                // 1000 is the result code that start's caller receives through
                // startActivityForResult.
                setResult(1000);
                back();
            }
        });
        if(agree){
            NetWorkMgr.INSTANCE.execCloudInterface(serverUrl, "workflow-service2/wf/complete_task", obj, parser);
        }else{
            NetWorkMgr.INSTANCE.execCloudInterface(serverUrl, "workflow-service2/wf/withdraw_task", obj, parser);
        }
    }

    /**
     * Fetches the steps for rootProcessInstanceId. The approval controls are shown only when type
     * is 1, the list is non-empty, the last step's taskId equals this screen's taskId and that
     * step's state is 已创建. For example, type 1 with taskId T and a last step of taskId T in state
     * 已创建 shows the buttons, while the same step in any other state hides them.
     */
    private void initData(){
        NetResultParser parser = new NetResultParser(this);
        parser.setKeepWaitDialog(true);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // An empty response returns early and leaves the controls hidden, as initUI set
                // them.
                if(TextUtils.isEmpty(result)){
                    return;
                }
                final List<TaskStepInfo> list = JSON.parseArray(result, TaskStepInfo.class);
                if(list!=null){
                    // Steps are appended rather than replaced, which is consistent because
                    // initData runs once, from onCreate.
                    steps.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                boolean needAudit = false;
                if(type == 1 && list!=null&&!list.isEmpty()){
                    TaskStepInfo current = list.get(list.size()-1);
                    String id = current.getTaskId();
                    if(taskId!=null&&taskId.equals(id)){
                       String state = current.getState();
                       if("已创建".equals(state)){
                           needAudit = true;
                       }
                    }
                }
                if(needAudit){
                    agreeLayout.setVisibility(View.VISIBLE);
                    remarkView.setVisibility(View.VISIBLE);
                }else{
                    agreeLayout.setVisibility(View.GONE);
                    remarkView.setVisibility(View.GONE);
                }
            }
        });
        NetPostMgr.INSTANCE.execCloudInterface(serverUrl, "workflow-service2/wf/process_detail?rootProcessInstanceId="+rootProcessInstanceId, false, false, parser);
    }

    /**
     * Without EXTRA_KEY, a WFDFormFragment is built from EXTRA_FORMCODE. The param extra (default
     * 1) then picks an ICreateForm from EXTRA_DATA for 1 or a file path from EXTRA_DATA for 2; any
     * other value gives the form no data. With EXTRA_KEY, FragmentRegistry creates the fragment,
     * and a null result means no form is added. The local type shadows the EXTRA_TYPE field.
     */
    private void initFragment() {
        String key = this.getIntent().getStringExtra("EXTRA_KEY");
        if (TextUtils.isEmpty(key)) {
            final int type = this.getIntent().getIntExtra("param", 1);
            final String formCode = this.getIntent().getStringExtra("EXTRA_FORMCODE");
            // setScrollView relies on initUI having already assigned scrollView.
            currentFragment = new WFDFormFragment();
            ((WFDFormFragment)currentFragment).setScrollView(scrollView);
            ((WFDFormFragment)currentFragment).setFormGuid(formCode);
            ((WFDFormFragment)currentFragment).setFormContainer2(this);
            if (type == 1) {
                ICreateForm creator = (ICreateForm) this.getIntent().getSerializableExtra("EXTRA_DATA");
                ((WFDFormFragment)currentFragment).setFormCreator(creator);
            } else if (type == 2) {
                final String dataFilePath = this.getIntent().getStringExtra("EXTRA_DATA");
                ((WFDFormFragment)currentFragment).loadFormInfoFromFile(dataFilePath);
            }
        } else {
            currentFragment = FragmentRegistry.createFragment(key);
        }
        if (currentFragment != null) {
            currentFragment.setMode(1);
            currentFragment.setCategory(businessId);
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, currentFragment);
            ft.commit();
        }
    }

    private void initUI() {
        TopBar topBar = (TopBar)findViewById(R.id.panel_top);
        agreeLayout = (LinearLayout)findViewById(R.id.layout_agress);
        scrollView = (NestedScrollView)findViewById(R.id.scrollView);
        remarkView = (RemarkView)findViewById(R.id.panel_remark);
        recyclerView = (RecyclerView)findViewById(R.id.panel_recyclerView);
        // Both approval controls start hidden, and only initData can make them visible.
        agreeLayout.setVisibility(View.GONE);
        remarkView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
               back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        // The adapter wraps the steps list itself, so initData only has to call
        // notifyDataSetChanged after appending.
        adapter = new CommonAdapter<TaskStepInfo>(this, R.layout.list_item_approve_detail, steps) {
            @Override
            public void convert(CommonViewHolder holder, TaskStepInfo step, int position) {
                bindStepView(holder, step, position);
            }
        };
        recyclerView.setAdapter(adapter);
        TextView btnDisagree = (TextView)findViewById(R.id.tv_disagree);
        // Disagree submits to withdraw_task and agree submits to complete_task, both through
        // submitApproval.
        btnDisagree.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitApproval(false);
            }
        });
        TextView btnAgress = (TextView)findViewById(R.id.tv_agress);
        btnAgress.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitApproval(true);
            }
        });
    }

    /**
     * With an overlay open, back removes it through onFragmentAttached and stays on this screen;
     * otherwise the activity closes.
     */
    @Override
    public void back() {
        if (overlayFragment != null) {
            onFragmentAttached(overlayFragment);
        } else {
            super.back();
        }
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        overlayFragment = null;
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onFragmentDetached(Fragment fragment) {
        overlayFragment = fragment;
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameView, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_detail);
        context = this;
        serverUrl = ServiceNames.getApiKey();
        // Fields must be set before the init calls, which read type, taskId, businessId and
        // rootProcessInstanceId. initUI must run before initFragment and initData because they use
        // scrollView, the adapter and the control views.
        type = getIntent().getIntExtra("EXTRA_TYPE", 0);
        taskId = getIntent().getStringExtra("taskId");
        businessId = getIntent().getStringExtra("businessId");
        rootProcessInstanceId = getIntent().getStringExtra("rootProcessInstanceId");
        msgId = getIntent().getStringExtra("msgId");
        initUI();
        initFragment();
        initData();
    }
}
