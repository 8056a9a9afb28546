/*
 * Schedules, fires and de-duplicates daily clock-in and clock-out reminders for two slots
 * (position 0 and 1) each, using one coroutine job per slot. A restart method replaces a slot's
 * job with one built by FlowUtil.getAlarmJobByFlow, whose callback runs checkAttendanceAlert. That
 * method notifies through sendAttendanceAlert on the IO dispatcher and then re-arms the slot
 * through AlarmMgr using the hour and minute stored for it. A reminder is shown only on a day
 * flagged as a workday and only once per day per slot, because the shown date is saved under a
 * per-slot key.
 */
package com.lorsavio.lib.net.attendance_alert

import android.content.Context
import com.lorsavio.base.util.NotificationHelper
import com.lorsavio.database.util.DbEditor.INSTANCE as DbEditor
import com.lorsavio.lib.net.activity.AttendanceAlertActivity
import com.lorsavio.lib.net.service.AlarmMgr
import com.lorsavio.lib.tool.util.FlowUtil
import com.lorsavio.utils.DateUtil
import com.lorsavio.utils.DebugLog
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Calendar

object AttendanceAlertMgr {
    /**
     * Key under which AttendanceAlertInfo events are posted when delayed alerts are on.
     */
    val alertEventKey = "EVENT_ALERT_TRIGGER"

    /**
     * One job per slot; the cancel and restart methods for a slot set this field back to null
     * before cancelling the old job.
     */
    private var checkInAlertJob: Job? = null
    private var checkInAlertJob2: Job? = null
    private var checkOutAlertJob: Job? = null
    private var checkOutAlertJob2: Job? = null

    /**
     * Chooses, in sendAttendanceAlert, between posting an event on alertEventKey (true) and
     * opening AttendanceAlertActivity directly (false).
     */
    @JvmStatic
    var delayAlertEnabled = true

    /**
     * Clearing the field before cancel means a concurrent restart sees no job and schedules a
     * fresh one instead of cancelling again.
     */
    fun cancelCheckInAlertJob() {
        DebugLog.debug("ForegroundService", "cancelCheckInAlertJob")
        checkInAlertJob?.let {
            checkInAlertJob = null
            it.cancel()
        }
    }

    fun cancelCheckInAlertJob2() {
        DebugLog.debug("ForegroundService", "cancelCheckInAlertJob2")
        checkInAlertJob2?.let {
            checkInAlertJob2 = null
            it.cancel()
        }
    }

    fun cancelCheckOutAlertJob() {
        DebugLog.debug("ForegroundService", "cancelCheckOutAlertJob")
        checkOutAlertJob?.let {
            checkOutAlertJob = null
            it.cancel()
        }
    }

    fun cancelCheckOutAlertJob2() {
        DebugLog.debug("ForegroundService", "cancelCheckOutAlertJob2")
        checkOutAlertJob2?.let {
            checkOutAlertJob2 = null
            it.cancel()
        }
    }

    /**
     * 考勤提醒
     */
    @JvmStatic
    fun checkAttendanceAlert(context: Context, checkIn: Boolean, position: Int,
                                     checkTimeOn: Boolean = false, runnable: Runnable? = null) {
        DebugLog.debug("ForegroundService", "checkAttendanceAlert $checkIn-$position")
        // With checkTimeOn set, the matching slot's pending job is cancelled first; a position
        // other than 0 or 1 cancels nothing but is still alerted and re-armed.
        if (checkTimeOn) {
            if (checkIn && position == 0) {
                cancelCheckInAlertJob()
            } else if (checkIn && position == 1) {
                cancelCheckInAlertJob2()
            } else if (!checkIn && position == 0) {
                cancelCheckOutAlertJob()
            } else if (!checkIn && position == 1) {
                cancelCheckOutAlertJob2()
            }
        }
        GlobalScope.launch(Dispatchers.IO) {
            sendAttendanceAlert(context, checkIn, position)
            val hour: Int
            val minute: Int
            if (checkIn) {
                // Stored times default to 9:00 for check-in and 18:00 for check-out, so an unset
                // slot 1 is re-armed at 9:00 or 18:00.
                hour = DbEditor.getInt("attendance_alarm_starthour_position_$position", 9)
                minute = DbEditor.getInt("attendance_alarm_startminute_position_$position", 0)
            } else {
                hour = DbEditor.getInt("attendance_alarm_endhour_position_$position", 18)
                minute = DbEditor.getInt("attendance_alarm_endminute_position_$position", 0)
            }
            // Runs after sendAttendanceAlert in the same coroutine, so the next alarm is set even
            // when today's alert was skipped.
            AlarmMgr.resetAttendanceAlarm(context, hour, minute, checkIn, position, true, runnable)
        }
    }

    /**
     * 执行延时提醒
     */
    fun execDelayAlert(context: Context, info: AttendanceAlertInfo) {
        // Reopens the alert screen with the same title and text as sendAttendanceAlert, reusing
        // the notification id carried in info.
        DebugLog.debug("ForegroundService", "execDelayAlert")
        AttendanceAlertActivity.start(context, "考勤提醒",
            if (info.isCheckIn) "上班时间快到了，请进行上班打卡"
            else "下班时间已经到了，请进行下班打卡", info.attendanceAlertId)
    }

    @JvmStatic
    fun restartCheckInAlertJob(context: Context, trigger: Long, delay: Long) {
        GlobalScope.launch {
            checkInAlertJob?.let {
                checkInAlertJob = null
                it.cancel()
                restartCheckInAlertJob(context, trigger, delay)
            } ?: kotlin.run {
                // This method logs only when it creates a job, while the other three restart
                // methods log before launching, so they log again on the recursive call.
                if (DebugLog.isDebugEnabled) {
                    DebugLog.logMessage("ForegroundService",
                        "restartCheckInAlertJob ${DateUtil.formatDateTimeMillis(trigger)}" +
                        "-$delay")
                }
                checkInAlertJob = FlowUtil.getAlarmJobByFlow(trigger, delay, this, {
                    checkAttendanceAlert(context, true, 0)
                })
            }
        }
    }

    @JvmStatic
    fun restartCheckInAlertJob2(context: Context, trigger: Long, delay: Long) {
        if (DebugLog.isDebugEnabled) {
            DebugLog.logMessage("ForegroundService",
                "restartCheckInAlertJob2 ${DateUtil.formatDateTimeMillis(trigger)}" +
                "-$delay")
        }
        GlobalScope.launch {
            checkInAlertJob2?.let {
                checkInAlertJob2 = null
                it.cancel()
                restartCheckInAlertJob2(context, trigger, delay)
            } ?: kotlin.run {
                checkInAlertJob2 = FlowUtil.getAlarmJobByFlow(trigger, delay, this, {
                    checkAttendanceAlert(context, true, 1)
                })
            }
        }
    }

    @JvmStatic
    fun restartCheckOutAlertJob(context: Context, trigger: Long, delay: Long) {
        if (DebugLog.isDebugEnabled) {
            DebugLog.logMessage("ForegroundService",
                "restartCheckOutAlertJob ${DateUtil.formatDateTimeMillis(trigger)}" +
                "-$delay")
        }
        GlobalScope.launch {
            checkOutAlertJob?.let {
                checkOutAlertJob = null
                it.cancel()
                restartCheckOutAlertJob(context, trigger, delay)
            } ?: kotlin.run {
                checkOutAlertJob = FlowUtil.getAlarmJobByFlow(trigger, delay, this, {
                    checkAttendanceAlert(context, false, 0)
                })
            }
        }
    }

    @JvmStatic
    fun restartCheckOutAlertJob2(context: Context, trigger: Long, delay: Long) {
        if (DebugLog.isDebugEnabled) {
            DebugLog.logMessage("ForegroundService",
                "restartCheckOutAlertJob2 ${DateUtil.formatDateTimeMillis(trigger)}" +
                "-$delay")
        }
        GlobalScope.launch {
            checkOutAlertJob2?.let {
                checkOutAlertJob2 = null
                it.cancel()
                restartCheckOutAlertJob2(context, trigger, delay)
            } ?: kotlin.run {
                checkOutAlertJob2 = FlowUtil.getAlarmJobByFlow(trigger, delay, this, {
                    checkAttendanceAlert(context, false, 1)
                })
            }
        }
    }

    /**
     * 发送考勤提醒
     */
    private fun sendAttendanceAlert(
        context: Context, checkIn: Boolean, position: Int) {
        DebugLog.debug("ForegroundService", "attendanceAlert $checkIn-$position")
        // 判断今天是否为工作日
        val day = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); a day whose flag was never stored
        // counts as not a workday.
        val isWorkDay = DbEditor.getBoolean("isLocateTimeOn_$day", false)
        DebugLog.debug("ForegroundService", "attendanceAlert isWorkDay: $isWorkDay")
        val currDate = DateUtil.getCurrentDate()
        // An empty default never equals the current date, so the first trigger for a slot always
        // passes this check.
        val alarmedDate: String = if (checkIn) {
            // 上班
            DbEditor.getString("attendance_alarmed_startdate_position_$position", "")
        } else {
            // 下班
            DbEditor.getString("attendance_alarmed_enddate_position_$position", "")
        }
        DebugLog.debug("ForegroundService", "attendanceAlert currDate: $currDate")
        DebugLog.debug("ForegroundService", "attendanceAlert alarmedDate: $alarmedDate")
        // Example: on a flagged day the first trigger finds "" and shows the alert, and saving
        // currDate at the end makes a second trigger that day skip.
        if (isWorkDay && currDate != alarmedDate) {
            // 通知栏显示提醒
            DebugLog.debug("ForegroundService", "attendanceAlert showNotification")
            val content: String = if (checkIn) {
                "上班时间快到了，请进行上班打卡"
            } else {
                "下班时间已经到了，请进行下班打卡"
            }
            // 在通知栏显示通知
            NotificationHelper.playAlertSound(context)
            // The returned id travels with the event or the activity, so the screen opened later
            // can refer to this notification.
            val attendanceAlertId = NotificationHelper.showNewNotification(context, "考勤提醒", content, null)
            if (delayAlertEnabled) {
                DebugLog.debug("ForegroundService", "checkAttendanceAlert delayAlert: true")
                // The alert screen is left to whatever observes alertEventKey, for example code
                // that calls execDelayAlert.
                LiveEventBus.get<AttendanceAlertInfo>(alertEventKey).post(
                    AttendanceAlertInfo().apply {
                        this.isCheckIn = checkIn
                        this.position = position
                        this.attendanceAlertId = attendanceAlertId
                    }
                )
            } else {
                AttendanceAlertActivity.start(context, "考勤提醒", content, attendanceAlertId)
            }
            // 当天已经通知
            val alarmedKey = if (checkIn) "attendance_alarmed_startdate_position_$position" else "attendance_alarmed_enddate_position_$position"
            // Written after the alert is shown, so an exception in the notification or event steps
            // leaves the date unsaved and a later trigger that day alerts again.
            DbEditor.putPromptly(alarmedKey, currDate)
        }
    }
}
