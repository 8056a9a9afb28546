/*
 * A plain data holder for one task. Every field is a String with a getter and setter, and there is
 * no validation or conversion.
 */
package com.lorsavio.lib.common.biz.workflow.bean;

/**
 * One row of the workflow task lists (to do, done, copied, started).
 */
public class TaskInfo {
    /**
     * Fields start as null, and a getter returns null until its setter has been called.
     */
    private String guid;
    private String bizKey;
    private String businessId;
    private String rootProcessInstanceId;
    private String subject;
    /**
     * State is plain text, and this class enforces no set of allowed values.
     */
    private String state;
    private String promoterName;
    private String promoterIcon;
    /**
     * Both dates are held as text with no parsing here, so their format and any date comparison
     * are left to the code that sets and reads them.
     */
    private String createDate;
    private String endDate;
    private String formGuid;

    /**
     * The getter and setter names follow the JavaBean convention, so property-based tools can map
     * each field by its name.
     */
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getRootProcessInstanceId() {
        return rootProcessInstanceId;
    }

    public void setRootProcessInstanceId(String rootProcessInstanceId) {
        this.rootProcessInstanceId = rootProcessInstanceId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPromoterName() {
        return promoterName;
    }

    public void setPromoterName(String promoterName) {
        this.promoterName = promoterName;
    }

    public String getPromoterIcon() {
        return promoterIcon;
    }

    public void setPromoterIcon(String promoterIcon) {
        this.promoterIcon = promoterIcon;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFormGuid() {
        return formGuid;
    }

    public void setFormGuid(String formGuid) {
        this.formGuid = formGuid;
    }
}
