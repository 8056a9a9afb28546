/*
 * Holds location settings: the interval defaults to 60000 ms and the timeout to 10000 ms, enabled
 * and continuous start false, and only interval and enabled have setters.
 */
package com.lorsavio.locate.support;

public class LocationOptions {
    public long interval = 60*1000L;
    public long timeout = 10*1000L;
    public boolean enabled ;
    public boolean continuous;

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isContinuous(){
        return continuous;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
