/*
 * Handles a workflow task for an activity; the dispatcher creates implementations and calls them.
 */
package app.workflow.action;

import com.lorsavio.lib.common.biz.workflow.bean.TaskInfo;
import com.lorsavio.lib.tool.BaseActivity;

public interface WorkflowAction {
	public void onApprove(BaseActivity parent, int action, TaskInfo task, int fromType);
}
