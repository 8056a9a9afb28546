/*
 * Supplies the main page's parts as a MainPageCallback service: a new contacts fragment, the route
 * string of the work fragment, and the two status bar styles the page switches between.
 */
package com.lorsavio.lib.main.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lorsavio.lib.common.biz.main.DefaultMainCallback;
import com.lorsavio.lib.common.biz.main.MainPageCallback;
import com.lorsavio.lib.main.R;
import com.lorsavio.lib.main.fragment.ContactsFragment;
import com.lorsavio.utils.StatusBarUtil;
import com.xiaojinzi.component.anno.ServiceAnno;

/**
 * Registers this class for the MainPageCallback interface under the name main/MainActivity.
 */
@ServiceAnno(
        name = {"main/MainActivity"},
        value = {MainPageCallback.class}
)
public class MainActivity extends DefaultMainCallback {
    public MainActivity() {
    }

    public Fragment initContactsFragment() {
        return new ContactsFragment();
    }

    public String initWorkFragmentRoute() {
        return "main/common_workfragment";
    }

    public void turnToAboutMeStatusBar(Activity activity) {
        StatusBarUtil.setAboutMeStatusBar(activity);
    }

    public void turnToNormalStatusBar(Activity activity) {
        // The normal style uses the panelbg_statusbar color resource.
        StatusBarUtil.setNormalStatusBar(activity, R.color.panelbg_statusbar);
    }
}
