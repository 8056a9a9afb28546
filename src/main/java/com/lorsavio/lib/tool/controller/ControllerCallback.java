package com.lorsavio.lib.tool.controller;

import com.lorsavio.lib.component.view.TopBar;

/**
 * A screen driven by a form: its layout, its top bar, and its submit and report actions.
 */
public interface ControllerCallback {

    int getLayoutId();

    TopBar getTopBar();

    void submit();

    void report();
}
