package com.lorsavio.lib.common.biz.workflow;

/**
 * Workflow launch parameters shared by the approval screens.
 */
public class WFParams {

    /**
     * Which users an approver picker offers: ALL opens the common contacts picker, DEPTMANAGER
     * the managers of the user's department.
     */
    public enum SelectType {
        ALL,
        DEPTMANAGER
    }
}
