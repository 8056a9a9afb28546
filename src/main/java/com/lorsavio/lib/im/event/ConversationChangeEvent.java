/*
 * Event whose changed flag is true from construction on.
 */
package com.lorsavio.lib.im.event;

public class ConversationChangeEvent {
    private boolean isChanged = true;
    public ConversationChangeEvent(){
    }

    public boolean isChanged() {
        return isChanged;
    }
}
