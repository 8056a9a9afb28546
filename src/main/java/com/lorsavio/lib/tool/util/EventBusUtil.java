package com.lorsavio.lib.tool.util;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: EventBus's default instance. A subscriber registered twice stays
 * registered once.
 */
public abstract class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
