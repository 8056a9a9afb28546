/*
 * Project splash screen: layout, status bar, and a tick listener to continue.
 */
package com.lorsavio.lib.common.biz.main;

import android.app.Activity;

/**
 * 项目定制的启动页：提供布局和状态栏，准备好后通过MainTickListener继续
 */
public interface MainPageLauncher {
    int fetchLayoutResId();

    void initHelper(MainTickListener helper);

    void initStatusBar(Activity activity);

    void ready(Activity activity);
}
