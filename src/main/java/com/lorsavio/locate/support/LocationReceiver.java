/*
 * Receives one published location result per onReceive call.
 */
package com.lorsavio.locate.support;

import com.lorsavio.locate.bean.LocationInfo;

public interface LocationReceiver {
    void onReceive(LocationInfo object);
}
