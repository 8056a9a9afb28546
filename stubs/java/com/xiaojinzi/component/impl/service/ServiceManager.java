// Stand-in for the component router library's ServiceManager, which no registry serves: services
// registered by interface and key, built on first use.
package com.xiaojinzi.component.impl.service;

import android.util.Log;

import androidx.annotation.Nullable;

import com.xiaojinzi.component.support.SingletonCallable;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {

    private static final Map<Class<?>, Map<String, SingletonCallable<?>>> services = new HashMap<>();

    /**
     * The callable's type is not checked against tClass here: the tables register whatever their
     * annotations name, and get() hands on only what is an instance of the interface asked for.
     */
    public static synchronized void register(Class<?> tClass, String name,
                                             SingletonCallable<?> callable) {
        Map<String, SingletonCallable<?>> byName = services.get(tClass);
        if (byName == null) {
            byName = new HashMap<>();
            services.put(tClass, byName);
        }
        byName.put(name, callable);
    }

    public static synchronized void unregister(Class<?> tClass, String name) {
        Map<String, SingletonCallable<?>> byName = services.get(tClass);
        if (byName != null) {
            byName.remove(name);
        }
    }

    /**
     * The service registered under tClass and name, or null when there is none or it does not
     * implement tClass.
     */
    @Nullable
    public static synchronized <T> T get(Class<T> tClass, String name) {
        Map<String, SingletonCallable<?>> byName = services.get(tClass);
        return instance(tClass, byName == null ? null : byName.get(name));
    }

    /**
     * The one service registered under tClass, whatever its key; null when there is none or more
     * than one.
     */
    @Nullable
    public static synchronized <T> T get(Class<T> tClass) {
        Map<String, SingletonCallable<?>> byName = services.get(tClass);
        if (byName == null || byName.size() != 1) {
            return null;
        }
        return instance(tClass, byName.values().iterator().next());
    }

    private static <T> T instance(Class<T> tClass, SingletonCallable<?> callable) {
        Object service = callable == null ? null : callable.get();
        if (service != null && !tClass.isInstance(service)) {
            Log.e("ServiceManager", service.getClass().getName() + " is no " + tClass.getName());
            return null;
        }
        return tClass.cast(service);
    }

}
