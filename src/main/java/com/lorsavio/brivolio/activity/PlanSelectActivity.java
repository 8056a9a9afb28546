/*
 * Lets the user reorder the stores of a visit plan by dragging, then submit the new order for
 * approval. onCreate fetches the approver picker from ServiceManager, then loads the plan date and
 * store list from the intent and builds the views. The top-bar button toggles edit mode, which
 * shows the submit button and turns dragging on; cancelling restores the order the screen started
 * with. Submitting sends each store with its 1-based position, together with a workflow block that
 * lists the chosen approvers as numbered steps.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.adapter.PlanSelectAdapter;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.net.handle.NetResultParser;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;
import workflow.UserSelectView;
import workflowview.WorkflowViewService;

public class PlanSelectActivity extends BaseActivity {
    private String planDate;
    /**
     * storeList backs the adapter and holds the order that gets submitted. originalStoreList keeps
     * the starting order so that cancelling an edit can restore it.
     */
    private List storeList = new ArrayList();
    private List originalStoreList = new ArrayList();
    private ItemTouchHelper itemTouchHelper;
    private PlanSelectAdapter adapter;

    private TextView submitView;
    private RecyclerView recyclerView;
    private UserSelectView userSelectView;

    private TextView editButton;  // 编辑 / 取消
    private boolean editing = false;

    /**
     * Static entry points that only forward to the instance methods; the click listeners call
     * these.
     */
    public static void onSubmitClick(final PlanSelectActivity activity) {
        activity.submitPlan();
    }

    public static void onEditClick(final PlanSelectActivity activity) {
        activity.toggleEditMode();
    }

    private void initViews() {
        final TopBar topBar = this.findViewById(R.id.plan_select_topbar);
        topBar.setRightText("编辑");
        this.editButton = topBar.getRightTextView();

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                onEditClick(PlanSelectActivity.this);
            }
        });

        submitView = this.findViewById(R.id.plan_select_submit);
        submitView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onSubmitClick(PlanSelectActivity.this);
            }
        });

        FrameLayout containerView = findViewById(R.id.userContainer);
        // userSelectView must already be set when this runs. onCreate ensures this by fetching it
        // first and returning early when it is null.
        containerView.addView(userSelectView.initView(this));
        userSelectView.setLabelInfo("审批人");
        userSelectView.setData(1);
        userSelectView.setMaxImgCount(1);

        this.recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new PlanSelectAdapter(this, this.storeList);

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        // The touch helper is attached once here. Whether dragging is active is decided later by
        // setDragEnabled, which starts it disabled.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        adapter.setOnItemDragListener(dragListener);
        recyclerView.setAdapter(adapter);

        setDragEnabled(false);
    }

    private void submitPlan() {
        // Submitting needs at least one approver; otherwise only a toast is shown and nothing is
        // sent.
        if (userSelectView.isEmpty()) {
            CommonTools.showShortToast(this, "请选择审批人！");
            return;
        }
        showWaitDialog("提交数据中...");
        JSONObject planInfo = new JSONObject();
        planInfo.put("emp_guid", BaseApplication.getUserGuid());
        planInfo.put("plan_visit_date", planDate);

        JSONArray sortArray = new JSONArray();
        // Each store becomes one row for the detail table, with sort_index set to its list
        // position plus one, so the first store gets 1 and the second gets 2.
        for (int i = 0; i < storeList.size(); i++) {
            StoreInfo store = (StoreInfo) storeList.get(i);

            JSONObject json = new JSONObject();
            json.put("tableName", "sfa_visit_sort_apply_dt");
            json.put("tenantId", BaseApplication.getTenantId());

            JSONObject values = new JSONObject();
            values.put("store_guid", store.getGuid());
            values.put("sort_index", i + 1);
            json.put("values", values);
            sortArray.add(json);
        }

        JSONObject processInfo = new JSONObject();
        JSONObject stepsInfo = new JSONObject();
        // Approvers become steps keyed by their position, so two selected users give the keys
        // "step1" and "step2".
        for(int i=0; i<userSelectView.getAllUserInfoList().size(); i++) {
            IMUser user = (IMUser) userSelectView.getAllUserInfoList().get(i);
            JSONObject info = new JSONObject();
            info.put("userId", user.getGuid());
            info.put("userName", user.getName());
            stepsInfo.put("step"+(i+1), info);
        }

        processInfo.put("steps", stepsInfo);
        processInfo.put("bizTableName", "sfa_visit_sort_apply");
        processInfo.put("formName", "sfa_visit_sort_apply");
        processInfo.put("processKey", "tenant_1801_step1");
        processInfo.put("promoterIcon", null);
        processInfo.put("promoterId", BaseApplication.getUserGuid());
        processInfo.put("promoterName", BaseApplication.getUserName());
        processInfo.put("remark", "拜访计划顺序调整申请");

        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                CommonTools.showLongToast(PlanSelectActivity.this, "保存成功");
                back();
            }
        });
        // The plan info, the sort rows and the process block go out in one insert call. On success
        // the screen shows a toast and closes.
        NetWorkMgr.INSTANCE.execCloudInsert("sfa_visit_sort_apply", null, sortArray, planInfo, processInfo, null, parser);
    }

    private void initData() {
        planDate = getIntent().getStringExtra("param");

        // The store list is taken only when the parcel and its list are present and non-empty;
        // otherwise both lists stay empty. Both lists receive the same store objects but are
        // separate lists, so reordering storeList leaves originalStoreList in its starting order.
        DataInfo info = getIntent().getParcelableExtra("EXTRA_DATA");
        if (info != null && info.getList() != null && info.getList().size() > 0) {
            List list = info.getList();
            storeList.addAll(list);
            originalStoreList.addAll(list);
        }
    }

    public final void setDragEnabled(boolean enabled) {
        // The adapter gets the touch helper only while enabled, with panel_plan_adjust as the drag
        // handle; when disabled it receives null instead.
        adapter.enableDragItem(enabled ? itemTouchHelper : null, R.id.panel_plan_adjust, true);
    }

    public final void toggleEditMode() {
        // Leaving edit mode acts as cancel: the list is reset to the starting order and the submit
        // button is hidden, so an unsubmitted reorder is discarded.
        if(editing) {
            this.editButton.setText("编辑");
            this.editing = false;
            submitView.setVisibility(View.GONE);
            storeList.clear();
            storeList.addAll(originalStoreList);
        }
        else {
            this.editButton.setText("取消");
            this.editing = true;
            submitView.setVisibility(View.VISIBLE);
        }
        // The adapter flag, the redraw and the drag helper are all updated after the branch, so
        // the rows and the drag handling match the new mode.
        adapter.setDragEnabled(editing);
        adapter.notifyDataSetChanged();
        setDragEnabled(editing);
    }

    /**
     * Highlights the row while it is being dragged and restores a white background when it is
     * dropped. Moves themselves need no extra handling here.
     */
    private OnItemDragListener dragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#f1f1f4"));
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to the approver picker through afterSelectUser.
        userSelectView.afterSelectUser(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_select);
        userSelectView = (UserSelectView) ServiceManager.get(WorkflowViewService.class, "workflow_view/user_operate");
        // Without the picker the screen cannot be built, so it reports the error, goes back, and
        // returns before initData and initViews would use the null view.
        if (userSelectView == null) {
            alertError("界面加载失败");
            back();
            return;
        }
        initData();
        initViews();
    }
}
