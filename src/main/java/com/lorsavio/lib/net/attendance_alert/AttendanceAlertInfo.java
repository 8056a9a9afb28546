/*
 * Plain holder of an attendance alert id, a check-in flag and a position.
 */
package com.lorsavio.lib.net.attendance_alert;

import androidx.annotation.Keep;

@Keep
public class AttendanceAlertInfo
{
    private int attendanceAlertId;
    private boolean checkIn;
    private int position;

    public int getAttendanceAlertId() {
        return attendanceAlertId;
    }

    public int getPosition() {
        return position;
    }

    public boolean isCheckIn() {
        return checkIn;
    }

    public void setAttendanceAlertId(int attendanceAlertId) {
        this.attendanceAlertId = attendanceAlertId;
    }

    public void setCheckIn(boolean checkIn) {
        this.checkIn = checkIn;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
