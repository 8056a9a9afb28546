// Stand-in for the component router library's Config, which no registry serves: the settings that
// Component.init takes, here only the application.
package com.xiaojinzi.component;

import android.app.Application;

public class Config {

    private final Application application;

    private Config(Builder builder) {
        this.application = builder.application;
    }

    public Application getApplication() {
        return application;
    }

    public static Builder with(Application application) {
        return new Builder(application);
    }

    public static class Builder {

        private final Application application;

        private Builder(Application application) {
            this.application = application;
        }

        public Config build() {
            return new Config(this);
        }

    }

}
