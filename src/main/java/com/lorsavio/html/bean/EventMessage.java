/*
 * Plain bean holding an event name, a once value and a callback function id cbFnId, all as
 * strings; once is stored as text, not a boolean.
 */
package com.lorsavio.html.bean;

public class EventMessage {
    private String eventName;
    private String once;
    private String cbFnId;

    public String getCbFnId() {
        return cbFnId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getOnce() {
        return once;
    }

    public void setCbFnId(String cbFnId) {
        this.cbFnId = cbFnId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setOnce(String once) {
        this.once = once;
    }
}
