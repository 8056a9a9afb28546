// Stand-in for the component router library's Router, which no registry serves. It holds the routes
// that the modules' route tables register (key "host/path" to the class it reaches) and starts
// navigations: with(context) to an activity, with(key) to a fragment.
package com.xiaojinzi.component.impl;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class Router {

    private static final Map<String, Class<?>> routes = new HashMap<>();

    public static synchronized void register(String hostAndPath, Class<?> target) {
        routes.put(hostAndPath, target);
    }

    public static synchronized void unregister(String hostAndPath) {
        routes.remove(hostAndPath);
    }

    /**
     * The class registered under hostAndPath, or null when no table holds that route.
     */
    @Nullable
    public static synchronized Class<?> getTarget(String hostAndPath) {
        return routes.get(hostAndPath);
    }

    public static Navigator with(Context context) {
        return new Navigator(context);
    }

    public static FragmentNavigator with(String hostAndPath) {
        return new FragmentNavigator(hostAndPath);
    }

}
