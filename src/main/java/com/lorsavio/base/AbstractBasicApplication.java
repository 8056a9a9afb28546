package com.lorsavio.base;

import android.app.Application;
import android.content.Context;

/**
 * Application base: holds the running application for code that has no context of its own.
 */
public abstract class AbstractBasicApplication extends Application {
    /** Set by BaseApplication.initialize when the application starts. */
    public static Application app;

    /**
     * A context carrying the app's current language resources, for code without a screen; null
     * before the application has started.
     */
    public static Context fetchLanguageContext() {
        return app;
    }
}
