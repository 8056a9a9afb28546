package com.lorsavio.lib.im.event;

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
}
