/*
 * Plain mutable bean holding an active flag, a guid and an integer plan config type, each reached
 * through its own getter and setter. There is no validation, and unset fields keep Java defaults
 * (false, null, 0).
 */
package com.lorsavio.lib.core.visitplan.bean;

public class VisitPlanActiveInfo {
    private boolean active;
    private String guid;
    private int planConfigType;

    public String getGuid() {
        return guid;
    }

    public int getPlanConfigType() {
        return planConfigType;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setPlanConfigType(int planConfigType) {
        this.planConfigType = planConfigType;
    }
}
