// Stand-in for the component router library's fragment navigation, which no registry serves:
// creates the fragment registered for a route key.
package com.xiaojinzi.component.impl;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FragmentNavigator {

    private final String hostAndPath;

    FragmentNavigator(String hostAndPath) {
        this.hostAndPath = hostAndPath;
    }

    /**
     * A new instance of the fragment registered for the key, or null when no table registers a
     * fragment under it.
     */
    @Nullable
    public Fragment navigate() {
        Class<?> target = Router.getTarget(hostAndPath);
        if (target == null || !Fragment.class.isAssignableFrom(target)) {
            Log.e("Router", "no fragment route for " + hostAndPath);
            return null;
        }
        try {
            return (Fragment) target.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + target.getName(), e);
        }
    }

}
