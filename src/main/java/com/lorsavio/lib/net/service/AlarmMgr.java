/*
 * Schedules and cancels AlarmManager alarms that start ForegroundService, each told apart by its
 * EXTRA_TYPE and PendingIntent request code. There are five kinds: the one-shot location alarm
 * (code 1), the pre-start reminder (code 2), the companion repeating alarm (code 3), and the
 * attendance check-in and check-out alarms (codes 14 and up). Matching PendingIntents ignores
 * extras, so each cancel finds its alarm by component and request code, and these codes must stay
 * the same on both sides. Most entry points do their work on AsyncTask's shared serial executor,
 * so they run one after another off the caller's thread, and their callbacks run on that
 * background thread.
 */
package com.lorsavio.lib.net.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.attendance_alert.AttendanceAlertMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;

import java.util.Calendar;

public abstract class AlarmMgr {

    public static long getNextLocateTime() {
        long nextLocateTime = computeNextLocateTime();
        return nextLocateTime;
    }

    public static void cancelAlarm(Context context) {
        cancelAlarm(context, null);
    }

    /**
     * Runs even when the cancellation throws, because the callback is invoked in finally. Both the
     * companion alarm and the main location alarm are removed.
     */
    public static void cancelAlarm(final Context context, final Runnable callback) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (am != null) {
                        Intent intent = new Intent(context, ForegroundService.class);
                        intent.putExtra("EXTRA_TYPE", "com.lorsavio.location.alarm.associated");
                        am.cancel(PendingIntent.getService(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT));

                        intent = new Intent(context, ForegroundService.class);
                        intent.putExtra("EXTRA_TYPE", "com.lorsavio.location.alarm");
                        am.cancel(PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));

                        DebugLog.debug("AlarmMgr", "轮询服务关闭");
                    } else {
                        DebugLog.error("AlarmMgr", "cancelAlarm:am==null");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.run();
                    }
                }
            }
        });
    }

    /**
     * Only removes the code 2 reminder that resetPreAlarm set. Unlike the other async methods, it
     * has no try block and takes no callback.
     */
    public static void cancelPreAlarm(final Context context) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, ForegroundService.class);
                intent.putExtra("EXTRA_TYPE", "com.lorsavio.location.alarm.pre");
                PendingIntent pendingIntent = PendingIntent.getService(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (am != null) {
                    am.cancel(pendingIntent);
                    DebugLog.debug("AlarmMgr", "轮询服务前置提醒闹铃关闭");
                } else {
                    DebugLog.error("AlarmMgr", "cancelPreAlarm:am==null");
                }
            }
        });
    }

    /**
     * Returns a time on the SystemClock.elapsedRealtime clock, so callers must schedule it with
     * ELAPSED_REALTIME_WAKEUP, as startAlarm does through setExactAlarm with alarmClock false. A
     * missing last_dssb_time defaults to now, which gives an interval of 0 and an immediate
     * trigger.
     */
    public static long computeNextLocateTime() {
        long currTime = SystemClock.elapsedRealtime();
        long preTime = DbEditor.INSTANCE.getLong("last_dssb_time", currTime);
        int spanTime = 60000 * DbEditor.INSTANCE.getInt("locate_interval", 10);
        long interval = currTime - preTime;
        long time = currTime;
        // If the last report came less than one span ago, the trigger waits until one full span
        // after it; otherwise it is due now. Example: a span of 10 min (600000 ms) and a last
        // report 240000 ms ago give now + 360000. A stored time later than now gives a negative
        // interval and also an immediate trigger.
        if ((interval > 0) && (interval < spanTime)) {
            time = currTime + (spanTime - interval);
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage("AlarmMgr", "定时上报服务闹铃信息：");
            DebugLog.logMessage("AlarmMgr", "curr=" + currTime + ",pre=" + preTime + ",span=" + spanTime + ",interval=" + interval + ",locate=" + time);
            // Clamped for the log only; the returned time is never earlier than now anyway.
            long remainTime = time - currTime;
            if (remainTime < 0) {
                remainTime = 0;
            }
            DebugLog.logMessage("AlarmMgr", "next locate time:" + remainTime + "毫秒后");
        }
        return time;
    }

    /**
     * triggerAtMillis must use the clock chosen by alarmClock: wall-clock epoch millis for true
     * (RTC_WAKEUP), millis since boot for false. setExactAndAllowWhileIdle lets the alarm fire
     * while the device is idle in Doze. A null manager skips scheduling silently.
     */
    public static void setExactAlarm(AlarmManager am, long triggerAtMillis, PendingIntent operation, boolean alarmClock) {
        if (am != null)
            am.setExactAndAllowWhileIdle(alarmClock ? AlarmManager.RTC_WAKEUP : AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, operation);
    }

    public static void setExactAlarm(Context context, long triggerAtMillis, PendingIntent operation, boolean alarmClock) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        setExactAlarm(am, triggerAtMillis, operation, alarmClock);
    }

    /**
     * Gives each check-in and check-out slot its own request code, so the alarms never replace
     * each other: index 0 gives 14 and 15, index 1 gives 16 and 17. The index also travels in
     * EXTRA_PARAM.
     */
    public static void setAttendanceAlarm(Context context, boolean checkIn, int attendanceIndex, long triggerAtMillis) {
        int id;
        String action;
        if (checkIn) {
            id = 14 + attendanceIndex * 2;
            action = "com.lorsavio.attendance.alarm.checkin";
        } else {
            id = 15 + attendanceIndex * 2;
            action = "com.lorsavio.attendance.alarm.checkout";
        }
        Intent intent = new Intent(context, ForegroundService.class);
        intent.putExtra("EXTRA_TYPE", action);
        intent.putExtra("EXTRA_PARAM", attendanceIndex);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent operation = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Scheduled on the RTC clock, so triggerAtMillis must be wall-clock time, as
        // resetAttendanceAlarm computes it.
        setExactAlarm(context, triggerAtMillis, operation, true);
    }

    public static void startAlarm(Context context) {
        startAlarm(context, null);
    }

    /**
     * Schedules two alarms from the same elapsed-realtime base time. If they already exist,
     * FLAG_UPDATE_CURRENT and the matching request codes make them replace the old ones.
     */
    public static void startAlarm(final Context context, final Runnable callback) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int span = DbEditor.INSTANCE.getInt("locate_interval", 10);
                    if (DebugLog.debugEnabled) {
                        DebugLog.logMessage("AlarmMgr", "重启轮询服务,间隔时间(分钟):" + span);
                        DebugLog.logMessage("AlarmMgr", "action:" + "com.lorsavio.location.alarm");
                    }
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (am != null) {
                        long nextTime = getNextLocateTime();
                        Intent intent = new Intent(context, ForegroundService.class);
                        intent.putExtra("EXTRA_TYPE", "com.lorsavio.location.alarm");
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        PendingIntent operation = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmMgr.setExactAlarm(am, nextTime, operation, false);

                        //伴生service，按定位间隔重复触发
                        intent = new Intent(context, ForegroundService.class);
                        intent.putExtra("EXTRA_TYPE", "com.lorsavio.location.alarm.associated");
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        operation = PendingIntent.getService(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // The companion alarm starts 15000 ms after the one-shot alarm and then
                        // repeats every locate_interval minutes. With the default of 10, that is
                        // every 600000 ms.
                        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextTime + 15000L, span * 60 * 1000, operation);
                    } else {
                        DebugLog.error("AlarmMgr", "startAlarm:am==null");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.run();
                    }
                }
            }
        });
    }

    /**
     * Unlike the other scheduling methods, it runs synchronously on the caller's thread. The
     * callback still runs in finally, even on failure. Only indices 0 and 1 are handled; any other
     * index schedules nothing.
     */
    public static void resetAttendanceAlarm(Context context, int hour, int minute, boolean checkIn, int attendanceIndex, boolean plusDay, Runnable callback) {
        try {
            // 设置定时闹钟,用于提醒考勤
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Example: a check-in time of 09:00 gives a reminder at 08:54 today; check-out
            // reminders stay at the exact time.
            if (checkIn) {
                //考勤时间前6分钟
                calendar.add(Calendar.MINUTE, -6);
            }
            long alarmTime = calendar.getTimeInMillis();
            if (plusDay) {
                // 86400000 ms moves the reminder to the same time tomorrow. The addition is fixed
                // millis rather than a calendar day, so a daylight-saving change between today and
                // tomorrow shifts the local time by the offset.
                alarmTime += 24 * 60 * 60 * 1000;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logMessage("ForegroundService", "重设考勤提醒闹铃：alarmTime=" + DateUtil.formatDateTimeMillis(alarmTime));
            }
            long curTime = System.currentTimeMillis();
            long delayNewFinger = 60 * 1000;
            // Each of the four branches follows the same rule. When the reminder time has passed,
            // no alarm is set and the matching alert job is restarted with no delay. Otherwise an
            // exact alarm is set and the job is restarted with a 60000 ms delay.
            if (checkIn && attendanceIndex == 0) {
                //若已经到了提醒时间，则不再延迟
                if (curTime >= alarmTime) {
                    AttendanceAlertMgr.restartCheckInAlertJob(context, alarmTime, 0L);
                } else {
                    //开启考勤定时器
                    setAttendanceAlarm(context, checkIn, attendanceIndex, alarmTime);
                    AttendanceAlertMgr.restartCheckInAlertJob(context, alarmTime, delayNewFinger);
                }
            } else if (checkIn && attendanceIndex == 1) {
                if (curTime >= alarmTime) {
                    AttendanceAlertMgr.restartCheckInAlertJob2(context, alarmTime, 0L);
                } else {
                    //开启考勤2定时器
                    setAttendanceAlarm(context, checkIn, attendanceIndex, alarmTime);
                    AttendanceAlertMgr.restartCheckInAlertJob2(context, alarmTime, delayNewFinger);
                }
            } else if (!checkIn && attendanceIndex == 0) {
                //若已经到了提醒时间，则不再延迟
                if (curTime >= alarmTime) {
                    AttendanceAlertMgr.restartCheckOutAlertJob(context, alarmTime, 0L);
                } else {
                    //开启考勤定时器
                    setAttendanceAlarm(context, checkIn, attendanceIndex, alarmTime);
                    AttendanceAlertMgr.restartCheckOutAlertJob(context, alarmTime, delayNewFinger);
                }
            } else if (!checkIn && attendanceIndex == 1) {
                //若已经到了提醒时间，则不再延迟
                if (curTime >= alarmTime) {
                    AttendanceAlertMgr.restartCheckOutAlertJob2(context, alarmTime, 0L);
                } else {
                    //开启考勤2定时器
                    setAttendanceAlarm(context, checkIn, attendanceIndex, alarmTime);
                    AttendanceAlertMgr.restartCheckOutAlertJob2(context, alarmTime, delayNewFinger);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (callback != null) {
                callback.run();
            }
        }
    }

    public static void resetPreAlarm(Context context, boolean next) {
        resetPreAlarm(context, next, null);
    }

    /**
     * Reads the configured start time, defaulting to 08:30, and sets today's or, with next,
     * tomorrow's wall-clock reminder under request code 2. That is the code cancelPreAlarm uses.
     */
    public static void resetPreAlarm(final Context context, final boolean next, final Runnable callback) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbEditor dbEditor = DbEditor.INSTANCE;
                    int defaultStartHour = 8;
                    int checkinHour = dbEditor.getInt("locatealarm_starthour", defaultStartHour);
                    int defaultStartMinute = 30;
                    int checkinMinute = dbEditor.getInt("locatealarm_startminute", defaultStartMinute);

                    // 设置定时闹钟,用于提醒考勤
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, checkinHour);
                    calendar.set(Calendar.MINUTE, checkinMinute);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long times = calendar.getTimeInMillis();
                    if (next) {
                        times += 24 * 60 * 60 * 1000;
                    }
                    if (DebugLog.debugEnabled) {
                        DebugLog.logMessage("AlarmMgr", "重设轮询服务前置提醒闹铃：alarmTime=" + times + ",startHour=" + checkinHour + ",startMinute=" + checkinMinute);
                    }
                    Intent alarmIntent = new Intent(context, ForegroundService.class);
                    alarmIntent.putExtra("EXTRA_TYPE", "com.lorsavio.location.alarm.pre");
                    alarmIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    PendingIntent pendingIntent = PendingIntent.getService(context, 2, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // If next is false and today's start time has already passed, AlarmManager
                    // fires an alarm set in the past right away, so the reminder is delivered
                    // immediately.
                    AlarmMgr.setExactAlarm(context, times, pendingIntent, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.run();
                    }
                }
            }
        });
    }
}
