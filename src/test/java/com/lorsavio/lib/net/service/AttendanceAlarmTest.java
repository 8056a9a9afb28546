/*
 * Tests the attendance reminder chain without screens. AlarmMgr arms an alarm, the test reads the
 * alarm's pending intent back from Robolectric's alarm manager, feeds it to ForegroundService, and
 * counts the posted notifications titled 考勤提醒. The service stores the date it reminded under a
 * key, and the helper fire polls that key to know the handling is done. A second firing on the
 * same day must add no reminder. The second test arms a sign-out at position 0 and a sign-in at
 * position 1 and checks that both alarms exist with their own type and position.
 */
package com.lorsavio.lib.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import db.DbAdapter;

/** J30: the attendance alarm wakes the foreground service, which posts the clock-in reminder once a day. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceAlarmTest {
    private Context app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        AbstractBasicApplication.app = (android.app.Application) app;
        DbMgr.INSTANCE.init(new DbAdapter());
        // Sets isLocateTimeOn_1 to isLocateTimeOn_7 to true, so the outcome does not depend on the
        // weekday the test runs.
        for (int day = 1; day <= 7; day++) {
            DbEditor.INSTANCE.putPromptly("isLocateTimeOn_" + day, true);
        }
    }

    @After
    public void stop() {
        DbHelper.closeInstance();
    }

    private int reminders() {
        int count = 0;
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // String.valueOf turns a missing title into "null", which never matches.
            if ("考勤提醒".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                count++;
            }
        }
        return count;
    }

    private void fire(Intent alarm) throws InterruptedException {
        // Flags 0 and start id 1 are passed as for a first start.
        Robolectric.buildService(ForegroundService.class, alarm).create().startCommand(0, 1);
        // Polls up to 50 times, sleeping 50 ms and running 50 ms of the main looper each round,
        // until today's date is stored under the key for position 0.
        for (int i = 0; i < 50 && !DateUtil.getCurrentDate().equals(DbEditor.INSTANCE.getString("attendance_alarmed_startdate_position_0", "")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void theClockInAlarmRemindsOncePerDay() throws Exception {
        // a 9:00 sign-in is reminded 6 minutes before, here tomorrow's
        AlarmMgr.resetAttendanceAlarm(app, 9, 0, true, 0, true, null);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Only the hour and minute are checked, because the trigger's day depends on when the test
        // runs.
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(54, at.get(Calendar.MINUTE));

        // The saved intent carries what the alarm would deliver, so the service gets the same
        // extras as from a real alarm.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        fire(fired);
        assertEquals(DateUtil.getCurrentDate(), DbEditor.INSTANCE.getString("attendance_alarmed_startdate_position_0", ""));
        assertEquals(1, reminders());

        // the same alarm again the same day reminds no more
        fire(fired);
        // Keeps waiting up to about two seconds for a late second reminder, and stops early as
        // soon as the count changes.
        for (int i = 0; i < 20 && reminders() == 1; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, reminders());
    }

    @Test
    public void aMorningClockOutAndAnAfternoonClockInKeepTheirOwnAlarms() {
        // a day of two windows, 9:00-12:00 and 14:00-18:00: the 12:00 sign-out and the 14:00 sign-in are both armed
        AlarmMgr.resetAttendanceAlarm(app, 12, 0, false, 0, true, null);
        AlarmMgr.resetAttendanceAlarm(app, 14, 0, true, 1, true, null);
        Set<String> armed = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // Records each alarm by its type extra and position. A missing position would show as
            // -1.
            armed.add(fired.getStringExtra("EXTRA_TYPE") + " " + fired.getIntExtra("EXTRA_PARAM", -1));
        }
        // Both alarms remain: arming the sign-in at position 1 did not replace the sign-out at
        // position 0.
        assertEquals(new HashSet<>(Arrays.asList(
                "com.lorsavio.attendance.alarm.checkout 0", "com.lorsavio.attendance.alarm.checkin 1")), armed);
    }
}
