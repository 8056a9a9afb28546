package workflowview;

/**
 * Key under which the workflow module registers its views ("workflow_view/..."). Callers cast the
 * service to the view they ask for, e.g. workflow.UserSelectView.
 */
public interface WorkflowViewService {
}
