package com.lorsavio.lib.common.biz.main;

/**
 * Service type of the main screen's work pages: a main activity looks its page up by this type
 * and the route name that it gives.
 */
public interface MainView {
}
import android.app.Activity;
 * 主界面的工作页（一个Fragment），按路由名注册
    void initStatusBar(Activity activity);
    void refreshMenu();
