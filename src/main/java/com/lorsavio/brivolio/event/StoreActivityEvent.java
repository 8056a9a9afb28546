package com.lorsavio.brivolio.event;

/**
 * Posted on the event bus when a store activity (its guid) has been filled in, so the store's
 * activity list can mark that row complete.
 */
public class StoreActivityEvent {
    private final String activityId;

    public StoreActivityEvent(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityId() {
        return activityId;
    }
}
