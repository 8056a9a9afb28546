/*
 * Registered as the MainPageCallback service named main/UnicomMainActivity, it customises the
 * default main-page callback with a contacts fragment, a work-fragment route and status-bar
 * styles.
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

@ServiceAnno(value = MainPageCallback.class,name = "main/UnicomMainActivity")
public class UnicomMainActivity extends DefaultMainCallback {
    @Override
    public Fragment initContactsFragment() {
        return new ContactsFragment();
    }

    @Override
    public String initWorkFragmentRoute(){ return "main/unicom_workfragment"; }

    @Override
    public void turnToAboutMeStatusBar(Activity activity){
        StatusBarUtil.setTranslucent(activity);
    }

    @Override
    public void turnToNormalStatusBar(Activity activity) {
        // The normal bar gets the panelbg_statusbar color, while the about-me page gets a
        // translucent one instead.
        StatusBarUtil.setColor(activity, R.color.panelbg_statusbar);
    }
}
