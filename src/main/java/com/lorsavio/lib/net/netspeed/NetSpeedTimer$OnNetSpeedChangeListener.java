package com.lorsavio.lib.net.netspeed;

/**
 * 用于实时网速监听
 */
public interface NetSpeedTimer$OnNetSpeedChangeListener {
    /**
     * 网速实时变化
     *
     * @param speed 网速
     */
    void onSpeedChange(long speed);
}
