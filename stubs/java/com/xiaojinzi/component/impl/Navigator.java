// Stand-in for the component router library's Navigator, which no registry serves: collects a route
// key, extras and an optional request code, then starts the activity registered for the key.
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class Navigator {

    private final Context context;
    private final Bundle bundle = new Bundle();
    private String hostAndPath;
    private Integer requestCode;

    Navigator(Context context) {
        this.context = context;
    }

    public Navigator hostAndPath(String hostAndPath) {
        this.hostAndPath = hostAndPath;
        return this;
    }

    public Navigator putString(String key, @Nullable String value) {
        bundle.putString(key, value);
        return this;
    }

    public Navigator putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public Navigator putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public Navigator putSerializable(String key, @Nullable Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public Navigator putParcelable(String key, @Nullable Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    /**
     * With a request code the activity is started for a result; null starts it plainly.
     */
    public Navigator requestCode(@Nullable Integer requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Starts the activity registered for the key with the extras. An unknown key or a target that
     * is not an activity starts nothing and is logged.
     */
    public void forward() {
        Class<?> target = Router.getTarget(hostAndPath);
        if (target == null || !Activity.class.isAssignableFrom(target)) {
            Log.e("Router", "no activity route for " + hostAndPath);
            return;
        }
        Intent intent = new Intent(context, target);
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            if (requestCode != null) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
