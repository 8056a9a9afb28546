/*
 * Picks a handler for a workflow task by its biz key. A mapped key loads the named class by
 * reflection and calls onApprove on a new instance. Unmapped keys, including a null biz key, fall
 * back to ApproveDetailWorkflowAction. Two keys share the same handler class.
 */
package app.workflow.dispatch;

import app.workflow.action.WorkflowAction;
import com.lorsavio.lib.common.biz.workflow.bean.TaskInfo;
import com.lorsavio.lib.tool.BaseActivity;

import java.util.HashMap;

/**
 * 根据bizKey 的不同分发到不同的action
 *
 */
public abstract class WorkflowActionDispatcher {

    /**
     * Public and mutable, so entries can be added at run time.
     */
    public static HashMap<String, String> actionClassByBizKey;

    static {
        actionClassByBizKey = new HashMap<>();
        actionClassByBizKey.put("90C3D5D00CD11D1EE050840A06394BC5", "com.lorsavio.workflow.support.WebViewWfAction");
        actionClassByBizKey.put("03C1947B93444F6D9895C2A01D89A906", "com.lorsavio.workflow.support.FormWfAction");
        actionClassByBizKey.put("9CEEAE0DB00B6A1CE050840A06392105", "com.lorsavio.workflow.support.FormWfAction");
        actionClassByBizKey.put("AE51F0C2BADFC398E050840A06396D46", "com.lorsavio.workflow.support.WebViewFormWfAction");
    }

    public static void dispatch(BaseActivity parent, int action, TaskInfo task, int fromType) {
        String bizKey = task.getBizKey();
        String className = actionClassByBizKey.get(bizKey);
        if (className == null) {
            new ApproveDetailWorkflowAction().onApprove(parent, action, task, fromType);
        } else {
            // If loading, instantiating or casting fails, the stack trace is printed and no action
            // runs; the default action is not used as a fallback.
            try {
                ((WorkflowAction) Class.forName(className).newInstance()).onApprove(parent, action, task, fromType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
