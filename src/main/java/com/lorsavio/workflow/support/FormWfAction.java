package com.lorsavio.workflow.support;

import android.content.Intent;

import app.workflow.action.WorkflowAction;
import com.lorsavio.lib.common.biz.workflow.bean.TaskInfo;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.workflow.activity.ApproveDetailActivity;

/**
 * Opens a task of a configured form (started from WFFormFragment) in the approval detail, with the
 * form's filled-in values shown read-only above the steps. Only action 1 (to do) can approve.
 */
public class FormWfAction implements WorkflowAction {

    @Override
    public void onApprove(BaseActivity parent, int action, TaskInfo task, int fromType) {
        // Without EXTRA_KEY the detail builds its form from EXTRA_FORMCODE and loads the values
        // of businessId.
        Intent intent = new Intent(parent, ApproveDetailActivity.class);
        intent.putExtra("EXTRA_FORMCODE", task.getFormGuid());
        intent.putExtra("param", 3);
        intent.putExtra("businessId", task.getBusinessId());
        intent.putExtra("taskId", task.getGuid());
        intent.putExtra("rootProcessInstanceId", task.getRootProcessInstanceId());
        intent.putExtra("EXTRA_TYPE", action == 1 ? 1 : 0);
        parent.startActivityForResult(intent, 1);
    }
}
