// Stand-in for the component router library's ModuleManager, which no registry serves. Registering
// a module by name loads, by class name, the tables written for it: the module entry
// com.xiaojinzi.component.impl.<Host>ModuleGenerated, the service table
// com.xiaojinzi.component.impl.service.<Host>ServiceGenerated and the route table
// com.xiaojinzi.component.impl.<Host>RouterGenerated. A table that is not on the class path is
// skipped with a log line.
package com.xiaojinzi.component.impl.application;

import android.app.Application;
import android.util.Log;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.application.IApplicationLifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleManager {

    private static final String TAG = "ModuleManager";
    private static final ModuleManager INSTANCE = new ModuleManager();

    private final Map<String, List<IApplicationLifecycle>> modules = new HashMap<>();
    private Application registeredFor;

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void registerArr(String... hosts) {
        for (String host : hosts) {
            register(host);
        }
    }

    public synchronized void register(String host) {
        Application application = Component.getApplication();
        if (application != registeredFor) {
            // A new application in the same process (tests start one each): its tables, and the
            // services they build, start afresh as they would in a new process.
            for (String old : new ArrayList<>(modules.keySet())) {
                unregister(old);
            }
            registeredFor = application;
        }
        if (modules.containsKey(host)) {
            return;
        }
        String name = Character.toUpperCase(host.charAt(0)) + host.substring(1);
        List<IApplicationLifecycle> tables = new ArrayList<>();
        for (String className : new String[]{
                "com.xiaojinzi.component.impl." + name + "ModuleGenerated",
                "com.xiaojinzi.component.impl.service." + name + "ServiceGenerated",
                "com.xiaojinzi.component.impl." + name + "RouterGenerated"}) {
            IApplicationLifecycle table = load(className);
            if (table != null) {
                table.onCreate(application);
                tables.add(table);
            }
        }
        modules.put(host, tables);
    }

    public synchronized void unregister(String host) {
        List<IApplicationLifecycle> tables = modules.remove(host);
        if (tables != null) {
            for (IApplicationLifecycle table : tables) {
                table.onDestroy();
            }
        }
    }

    private static IApplicationLifecycle load(String className) {
        try {
            return (IApplicationLifecycle) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no table " + className);
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }

}
