package com.lorsavio.lib.tool.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * The turning of loading icons.
 */
public abstract class AnimationUtil {

    /** One even turn a second about the view's centre, repeated until cancelled. */
    public static RotateAnimation createRotateAnimation() {
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
