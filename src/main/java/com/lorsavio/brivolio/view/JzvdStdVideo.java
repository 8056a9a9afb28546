/*
 * Extends the JZVD standard player to count how many seconds were actually watched. When needTimer
 * is on, a once-per-second timer runs only while the player is in the playing state. On completion
 * the count is turned into a percentage of the video length and passed to the listener. Pausing,
 * error and reset states stop the timer; completion also resets the count.
 */
package com.lorsavio.brivolio.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

import java.util.Timer;
import java.util.TimerTask;

public class JzvdStdVideo extends JzvdStd {

    public Timer timer;
    public TimerTask timerTask;
    public boolean needTimer = false;//是否开启计时器
    public long duration = 0;//视频总时长(毫秒)
    /**
     * Counted on the Timer's thread. Seeking does not change it, and replays keep adding to it
     * until completion resets it.
     */
    public long playedSeconds = 0;//已观看秒数

    public interface OnCompletionListener {
        void onRatio(int playRatio);
    }

    public OnCompletionListener completionListener;

    public JzvdStdVideo(Context context) {
        super(context);
    }

    public JzvdStdVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        if (needTimer) {
            stopTimer();
            // The timer is stopped first so no tick lands after the ratio is computed. The count
            // is reset afterwards so the next playthrough starts from zero.
            int ratio = getPlayRatio();
            playedSeconds = 0;
            if (completionListener != null) {
                completionListener.onRatio(ratio);
            }
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (needTimer) {
            startTimer();
            if (duration == 0) {
                // The duration is read only once, on the first playing state where it is still 0,
                // and completion does not reset it.
                duration = getDuration();
            }
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (needTimer) {
            stopTimer();
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // Normal and error states stop the timer even when needTimer is off; stopTimer tolerates
        // nothing running.
        stopTimer();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        stopTimer();
    }

    public final void startTimer(){
        // A non-null task means ticking is already active, so repeated playing callbacks do not
        // schedule twice.
        if (timerTask != null) {
            return;// 已在计时
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // 1秒1次记录看过多少秒
                    playedSeconds++;
                }
            };
        }
        if (timer != null) {
            // The zero delay counts one second immediately, so each resume after a pause adds a
            // tick at once.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    public final void stopTimer(){
        if (timer != null) {
            // A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled and
            // recreated on the next start.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void setCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setNeedTimer(boolean needTimer) {
        this.needTimer = needTimer;
    }

    /**
     * Returns the watched percentage: playedSeconds times 100 divided by the duration in whole
     * seconds, at least 1. For example, 90000 ms gives 90, and 45 seconds watched gives 50. An
     * unknown duration of 0 divides by Long.MAX_VALUE, giving 0. Nothing caps the result at 100.
     */
    private int getPlayRatio() {
        long x = 0;
        if (duration == 0) {
            x = Long.MAX_VALUE;
        } else {
            x = Math.max(1, duration / 1000);// ms to s, at least 1
        }
        return (int) (playedSeconds * 100 / x);
    }
}
