/*
 * Single enum instance INSTANCE holds progress events in one HashMap keyed by a guid string, so
 * code that knows a guid can fetch the event another part stored.
 */
package com.lorsavio.lib.main.event;

import java.util.HashMap;
import java.util.Map;

public enum MenuUpdataStatusMgr {

    INSTANCE;

    private final Map<String, UpdataProgressChangeEvent> progressEventMap;


    MenuUpdataStatusMgr() {
        progressEventMap = new HashMap<>();
    }

    public void addProgressEvent(String guid, UpdataProgressChangeEvent event) {
        // Adding under a guid already present replaces the earlier event, and getProgressEvent
        // returns null for a guid never added or added before clear().
        progressEventMap.put(guid, event);
    }

    public void clear() {
        progressEventMap.clear();
    }

    public UpdataProgressChangeEvent getProgressEvent(String guid) {
        UpdataProgressChangeEvent event = progressEventMap.get(guid);
        return event;
    }
}
