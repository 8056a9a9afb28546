/*
 * Supplies the welcome page's layout, status-bar setup and start-up tick as a MainPageLauncher
 * service registered under "/bm/welcome_helper". It is not itself an Activity; the host Activity
 * is passed into each call. The host must hand over its MainTickListener through initHelper before
 * calling ready.
 */
package com.lorsavio.brivolio.project.bm.activity;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.biz.main.MainPageLauncher;
import com.lorsavio.lib.common.biz.main.MainTickListener;
import com.lorsavio.utils.StatusBarUtil;
import com.xiaojinzi.component.anno.ServiceAnno;

@ServiceAnno(
        value = MainPageLauncher.class,
        name = "/bm/welcome_helper"
)
public class BmWelcomeActivity implements MainPageLauncher {
    private MainTickListener helper;

    @Override
    public int fetchLayoutResId() {
        return R.layout.activity_welcome_bm;
    }

    @Override
    public void initHelper(@NonNull MainTickListener helper) {
        this.helper = helper;
    }

    @Override
    public void initStatusBar(Activity activity) {
        // Looks up R.id.frame in the host, so the layout from fetchLayoutResId must already be set
        // on that activity.
        StatusBarUtil.setTransparentForView(activity, activity.findViewById(R.id.frame));
    }

    @Override
    public void ready(Activity activity) {
        // Passes 3000L to the listener stored by initHelper.
        helper.onTick(3000L);
    }

}
