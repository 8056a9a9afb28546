/*
 * Contract for a location source: init it with a callback, then start and stop requests.
 */
package com.lorsavio.locate.support;

import android.content.Context;

public interface LocationProvider {
    void init(Context appContext,LocationCallback callback);

    boolean isClientReady();

    void stopLocation();

    void startLocation();
}
