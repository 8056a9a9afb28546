/*
 * Lets a provider read its owner's mode, interval and stored location, and return results, log
 * lines and timeout requests.
 */
package com.lorsavio.locate.support;

import com.lorsavio.locate.bean.LocationInfo;

public interface LocationCallback {
    boolean isContinuous();
    boolean useDeviceSensors();
    long getInterval();
    void log(String log);
    void scheduleTimeout();
    void stopLocating();
    LocationInfo getLastLocation();
    void publishResult(LocationInfo info, boolean isLocating);
}
