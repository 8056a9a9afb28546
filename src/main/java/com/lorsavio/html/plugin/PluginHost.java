package com.lorsavio.html.plugin;

import android.app.Activity;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.html.view.NativeWebView;

/**
 * What a JSModulePlugin runs against: the activity and the web view that holds the page.
 */
public interface PluginHost {
    Activity getActivity();

    AbstractBasicActivity getBasicActivity();

    NativeWebView getContainer();
}
