package com.lorsavio.lib.common.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Event carrying the unread message count.
 */
public class UnreadNumChangeEvent {
    /**
     * -1 means no count was given (no-arg constructor).
     */
    private int unreadNum = -1;
    public UnreadNumChangeEvent(){
    }

    public UnreadNumChangeEvent(int unreadNum){
        this.unreadNum = unreadNum;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    /**
     * Posts the event on the app's event bus. A sticky event also reaches a screen that
     * subscribes later.
     */
    public static void onUnreadNumChange(UnreadNumChangeEvent event, boolean sticky) {
        if (sticky) {
            EventBus.getDefault().postSticky(event);
        } else {
            EventBus.getDefault().post(event);
        }
    }
}
