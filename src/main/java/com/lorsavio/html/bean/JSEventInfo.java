/*
 * Plain bean pairing an event name with a function id fnid, both strings, through getters and
 * setters.
 */
package com.lorsavio.html.bean;

public class JSEventInfo {
	 private String fnid;

    private String eventName;
    
    public String getEventName() {
        return eventName;
    }

    public String getFnid() {
        return fnid;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setFnid(String fnid) {
        this.fnid = fnid;
    }
}
