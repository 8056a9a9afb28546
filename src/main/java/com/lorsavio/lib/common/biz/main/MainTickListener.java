/*
 * Splash countdown; remindTime is milliseconds left before moving on.
 */
package com.lorsavio.lib.common.biz.main;

/**
 * 启动页的计时回调：remindTime毫秒后进入下一个页面
 */
public interface MainTickListener {
    void onTick(long remindTime);
}
