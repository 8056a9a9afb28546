/*
 * Project hooks for the main screen: contacts fragment, work tab route, and status bar styles.
 */
package com.lorsavio.lib.common.biz.main;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * 主界面的项目定制：通讯录页、工作页的路由和状态栏
 */
public interface MainPageCallback {
    Fragment initContactsFragment();

    String initWorkFragmentRoute();

    void turnToAboutMeStatusBar(Activity activity);

    void turnToNormalStatusBar(Activity activity);
}
