// Stand-in for the component router library's entry point, which no registry serves: keeps the
// application that module registration and navigation work in.
package com.xiaojinzi.component;

import android.app.Application;

public class Component {

    private static Config config;
    private static boolean debug;

    public static void init(boolean isDebug, Config config) {
        Component.debug = isDebug;
        Component.config = config;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Application getApplication() {
        if (config == null) {
            throw new IllegalStateException("Component.init has not been called");
        }
        return config.getApplication();
    }

}
