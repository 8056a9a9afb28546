/*
 * Holds one workflow task step: its task id, assignee name, opinion, start and end dates and
 * state, each with a plain getter and setter. Values are stored exactly as given, with no checks
 * or conversion.
 */
package com.lorsavio.workflow.domain;

public class TaskStepInfo {
    private String taskId;
    private String assigneeName;
    private String opinion;
    /**
     * Both dates are kept as raw strings and never parsed, so their format is whatever the setter
     * received.
     */
    private String createDate;
    private String endDate;
    /**
     * State is free text; no set of allowed values is enforced here.
     */
    private String state;
    public String getAssigneeName() {
        return assigneeName;
    }
    public String getCreateDate() {
        return createDate;
    }
    public String getEndDate() {
        return endDate;
    }
    public String getOpinion() {
        return opinion;
    }

    public String getState() {
        return state;
    }
    public String getTaskId() {
        return taskId;
    }
    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
    public void setState(String state) {
        this.state = state;
    }
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

}
