/*
 * Work tab, found by route: status bar setup and menu redraw.
 */
package com.lorsavio.lib.common.biz.main;

import android.app.Activity;

/**
 * 主界面的工作页（一个Fragment），按路由名注册
 */
public interface MainView {
    void initStatusBar(Activity activity);

    void refreshMenu();
}
