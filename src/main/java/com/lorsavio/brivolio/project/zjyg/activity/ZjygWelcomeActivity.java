/*
 * Supplies the layout, status bar fitting and entrance animation for a welcome page, registered as
 * a MainPageLauncher service; the hosting activity is passed into each call rather than held here.
 * The host must call initHelper before ready, because ready uses the stored MainTickListener.
 * After starting the image fades, ready requests a 3000 ms tick from that helper.
 */
package com.lorsavio.brivolio.project.zjyg.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.biz.main.MainPageLauncher;
import com.lorsavio.lib.common.biz.main.MainTickListener;
import com.lorsavio.utils.StatusBarUtil;
import com.xiaojinzi.component.anno.ServiceAnno;

@ServiceAnno(
        name = {"/zjyg/welcome_helper"},
        value = {MainPageLauncher.class}
)
public class ZjygWelcomeActivity implements MainPageLauncher {
    private MainTickListener helper;

    private void initUI(Activity activity) {
        ImageView panel_jrtx = (ImageView) activity.findViewById(R.id.panel_jrtx);
        ImageView panel_jzwj = (ImageView) activity.findViewById(R.id.panel_jzwj);
        ImageView panel_logo = (ImageView) activity.findViewById(R.id.panel_logo);
        // The three images fade in one after another: each fade lasts 1000 ms and the start
        // offsets of 0, 1000 and 2000 ms chain them, so the last finishes at 3000 ms, the same
        // span as the tick requested in ready.
        AlphaAnimation anim_jrtx = new AlphaAnimation(0.0F, 1.0F);
        anim_jrtx.setDuration(1000L);
        panel_jrtx.startAnimation(anim_jrtx);
        AlphaAnimation anim_jzwj = new AlphaAnimation(0.0F, 1.0F);
        anim_jzwj.setDuration(1000L);
        anim_jzwj.setStartOffset(1000L);
        panel_jzwj.startAnimation(anim_jzwj);
        AlphaAnimation anim_logo = new AlphaAnimation(0.0F, 1.0F);
        anim_logo.setDuration(1000L);
        anim_logo.setStartOffset(2000L);
        panel_logo.startAnimation(anim_logo);
    }

    @Override
    public int fetchLayoutResId() {
        return R.layout.activity_welcome_zjyg;
    }

    @Override
    public void initHelper(@NonNull MainTickListener helper) {
        this.helper = helper;
    }

    @Override
    public void initStatusBar(Activity activity) {
        View view = activity.findViewById(R.id.panel_frame);
        StatusBarUtil.fitStatusBarView(activity, view);
        StatusBarUtil.setStatusBarStyle(activity, null);
    }

    @Override
    public void ready(Activity activity) {
        this.initUI(activity);
        // Throws NullPointerException if initHelper has not stored a helper yet.
        this.helper.onTick(3000L);
    }
}
