/*
 * Times one study session on the elapsed-realtime clock, which keeps counting in deep sleep and
 * ignores wall-clock changes; beginStudy stamps the start and endStudy returns the gap.
 */
package com.lorsavio.lib.common.util;

import android.os.SystemClock;

import com.lorsavio.utils.DebugLog;

/**
 * 培训资料的学习时段：打开图文或视频时开始，离开页面时结束
 */
public enum TrainEventMgr {
    INSTANCE;

    private long studyStart;

    public void beginStudy() {
        studyStart = SystemClock.elapsedRealtime();
    }

    /**
     * 结束本次学习，返回学习的毫秒数（没有开始过则为0）
     */
    public long endStudy() {
        if (studyStart == 0) {
            return 0;
        }
        long millis = SystemClock.elapsedRealtime() - studyStart;
        // Clearing the stamp makes a second endStudy without a new beginStudy return 0.
        studyStart = 0;
        DebugLog.debug("TrainEventMgr", "study millis:" + millis);
        return millis;
    }
}
