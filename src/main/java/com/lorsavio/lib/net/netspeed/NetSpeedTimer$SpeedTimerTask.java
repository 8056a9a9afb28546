/*
 * Defines a TimerTask that stores a Context and an OnNetSpeedChangeListener given at construction,
 * so it can be scheduled on a java.util.Timer.
 */
package com.lorsavio.lib.net.netspeed;

import android.content.Context;

import java.util.TimerTask;

class NetSpeedTimer$SpeedTimerTask extends TimerTask {

    private final Context mContext;
    private final NetSpeedTimer$OnNetSpeedChangeListener listener;
    private NetSpeed mNetSpeed;

    public NetSpeedTimer$SpeedTimerTask(Context context, NetSpeed speed, NetSpeedTimer$OnNetSpeedChangeListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
