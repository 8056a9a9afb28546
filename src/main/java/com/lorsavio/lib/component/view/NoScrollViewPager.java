/*
 * A ViewPager whose swipe paging can be switched off with setNoScroll. While noScroll is true it
 * neither intercepts nor handles touches, so child views still receive them.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止左右滑动的ViewPager
 */

public class NoScrollViewPager extends ViewPager {
    public boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll){
            // Not intercepting leaves the gesture to the page's child views.
            return false;
        }else {
            return super.onInterceptTouchEvent(ev);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll){
            // Returning false declines the event, so a drag on the pager itself does not change
            // the page.
            return false;
        }else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * 设置是否禁止滑动
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
