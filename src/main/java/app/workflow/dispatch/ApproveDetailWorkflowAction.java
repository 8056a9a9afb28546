/*
 * Default workflow action, which opens ApproveDetailActivity with the task's biz key, business id,
 * guid and root process instance id.
 */
package app.workflow.dispatch;

import app.workflow.action.WorkflowAction;
import com.lorsavio.lib.common.biz.workflow.bean.TaskInfo;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.workflow.activity.ApproveDetailActivity;

public class ApproveDetailWorkflowAction implements WorkflowAction {
	
@Override
public void onApprove(BaseActivity parent, int action, TaskInfo task, int fromType) {
		
		// An action of 1 maps to 1 and any other value to 0. fromType is not used, and the last
		// argument is always 1.
		ApproveDetailActivity.start(parent, task.getBizKey(),task.getBusinessId(), task.getGuid(),	task.getRootProcessInstanceId(), 
				action == 1 ? 1 : 0, 1);
	}

}
